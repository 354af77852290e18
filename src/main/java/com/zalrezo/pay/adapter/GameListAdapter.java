/*
 * Shows NewGameInfo items as list rows. Each row is inflated from the kp_item_game layout through
 * ReflectResource and given the game's name. Its icon is loaded asynchronously by the Universal
 * Image Loader from the game's icon address.
 */
package com.zalrezo.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.pay.model.response.NewGameInfo;
import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GameListAdapter extends BaseListAdapter<NewGameInfo> {

	public GameListAdapter(List<NewGameInfo> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReflectResource res = ReflectResource.getInstance(mContext);
		// A fresh row comes from the layout on each call; its widgets are looked up by their
		// resource names.
		View v = res.getLayoutView("kp_item_game");
		NewGameInfo game = list.get(position);
		((TextView) res.getWidgetView(v, "kp_game_name")).setText(game.getGamename());
		ImageLoader.getInstance().displayImage(game.getGameicon(), (ImageView) res.getWidgetView(v, "kp_game_icon"));
		return v;
	}
}
