/*
 * Builds a confirm dialog entirely in code: callers create it, set an optional message, listener
 * and extra view, then call customShow, which lays out the question, the extra view and two
 * equal-width buttons. Both buttons dismiss the dialog; only the confirm button also runs the exit
 * listener. The setters must come before customShow, since the layout is built from them there.
 */
package com.zalrezo.pay.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltato.supersdk.utils.resloader.ReflectResource;

/** Asks whether to leave (the pay screen, or the game): confirming runs the exit listener, cancelling only closes. */
public class ExitConfirmDialog extends Dialog {
	public interface ExitListener {
		void onExit();
	}

	private ExitListener exitListener;
	private CharSequence message;
	private View extraView;

	private ExitConfirmDialog(Context context) {
		super(context);
	}

	public static ExitConfirmDialog create(Context context) {
		return new ExitConfirmDialog(context);
	}

	/** An empty message asks the plain question. */
	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public void setExitListener(ExitListener listener) {
		exitListener = listener;
	}

	/** A view shown below the question, such as the exit adverts. */
	public void setExtraView(View view) {
		extraView = view;
	}

	public void customShow() {
		Context ctx = getContext();
		// Converts 16 dp to pixels, so at density 2.0 the padding is 32 px on every side.
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(ctx);
		text.setText(TextUtils.isEmpty(message) ? "确定放弃本次支付吗?" : message);
		root.addView(text);
		if (extraView != null) {
			root.addView(extraView);
		}
		LinearLayout buttons = new LinearLayout(ctx);
		root.addView(buttons);
		ReflectResource res = ReflectResource.getInstance(ctx);
		// The confirm button is added first; button() gives it a plain dismissing listener, which
		// the listener set below replaces with one that dismisses and then calls the exit
		// listener.
		Button exit = button(buttons, android.R.id.button2, res.getString("kp_sure"));
		button(buttons, android.R.id.button1, res.getString("kp_cancel"));
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (exitListener != null) {
					exitListener.onExit();
				}
			}
		});
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(root);
		show();
	}

	private Button button(LinearLayout parent, int id, String text) {
		Button b = new Button(getContext());
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Width 0 with weight 1 makes the two buttons split the row equally whatever their text
		// length.
		parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}
}
