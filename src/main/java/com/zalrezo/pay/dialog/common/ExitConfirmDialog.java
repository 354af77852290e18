package com.zalrezo.pay.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks whether to leave the pay screen: "放弃支付" runs the exit listener, "继续支付" only closes. */
public class ExitConfirmDialog extends Dialog {
	public interface ExitListener {
		void onExit();
	}

	private ExitListener exitListener;
	private CharSequence message;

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

	public void customShow() {
		Context ctx = getContext();
		int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(ctx);
		text.setText(TextUtils.isEmpty(message) ? "确定放弃本次支付吗?" : message);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(ctx);
		root.addView(buttons);
		Button exit = button(buttons, android.R.id.button2, "放弃支付");
		button(buttons, android.R.id.button1, "继续支付");
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (exitListener != null) {
					exitListener.onExit();
				}
			}
		});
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
		parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}
}
