/*
 * A dialog built from the beltato_dialog_coin_record layout that asks CoinRecordTask for records
 * in its constructor. The range runs from 90 days before now to today. On success the list gets an
 * ArrayAdapter whose rows show Record.toString; on failure the empty view shows an error text.
 * Because the query starts in the constructor, it runs even if the dialog is never shown.
 */
package com.zalrezo.pay.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltato.supersdk.utils.resloader.ReflectResource;
import com.zalrezo.pay.model.response.KPCoinRecordBean;
import com.zalrezo.pay.request.CoinRecordTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Lists the user's coin records of the last 90 days (from CoinRecordTask). */
public class CoinRecordDialog extends Dialog {
	public interface CoinRecordCallback {
		void onSuccess(KPCoinRecordBean bean);

		void onFailure();
	}

	/**
	 * 90 days in milliseconds; the long literal keeps the product from overflowing int, since 90 ×
	 * 86,400,000 = 7,776,000,000.
	 */
	private static final long DAYS_90 = 90L * 24 * 3600 * 1000;

	public CoinRecordDialog(Context context) {
		super(context);
		final ReflectResource res = ReflectResource.getInstance(context);
		final View contentView = res.getLayoutView("beltato_dialog_coin_record");
		// Android requires requestWindowFeature before setContentView and throws otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(contentView);
		final ListView list = (ListView) res.getWidgetView(contentView, "beltato_coin_record_list");
		final TextView empty = (TextView) res.getWidgetView(contentView, "beltato_coin_record_empty");
		// The empty view shows until records arrive, and it stays when the list is empty or no
		// adapter is set.
		list.setEmptyView(empty);
		res.getWidgetView(contentView, "beltato_coin_record_close").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Locale.US keeps the digits ASCII; if today is day D, the range is sent as D minus 90
		// days to D, both in yyyy-MM-dd form.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		long now = System.currentTimeMillis();
		new CoinRecordTask(context).queryRecords(day.format(new Date(now - DAYS_90)), day.format(new Date(now)), "1", "50",
				new CoinRecordCallback() {
					@Override
					public void onSuccess(KPCoinRecordBean bean) {
						// A null bean or a null record list leaves the empty view in place with
						// its text unchanged.
						if (bean != null && bean.getRecords() != null) {
							list.setAdapter(new ArrayAdapter<KPCoinRecordBean.Record>(getContext(),
									android.R.layout.simple_list_item_1, bean.getRecords()));
						}
					}

					@Override
					public void onFailure() {
						empty.setText(ReflectResource.getInstance(getContext()).getString("beltato_coin_record_fail"));
					}
				});
	}
}
