/*
 * Shows the screen that confirms a completed recharge. A boolean intent extra hides the voucher
 * tip for platform-coin payments. Both the return button and the back key report success to the
 * game's pay callback, and the record button opens the payment-history dialog. The steps in
 * onCreate run in order: the extra is read before the views are set up, and the views are found
 * before listeners are attached.
 */
package com.zalrezo.pay.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.pay.manager.DialogManager;
import com.zalrezo.pay.manager.PayManager;
import com.beltato.supersdk.utils.ScreenUtils;
import com.beltato.supersdk.utils.resloader.ReflectResource;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener{

	private View contentView; 
	private TextView tvReturn;
	private TextView tvRecard;
	private LinearLayout lyTip;
	private boolean isKPCoinPay=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		contentView = ReflectResource.getInstance(RechargeSuccessActivity.this).getLayoutView("pay_vouchers_success_layout");
		setContentView(contentView);
		int padding=ScreenUtils.dip2px(this, 16);
		getWindow().getDecorView().setPadding(padding,padding,padding,padding);
		
		initData();
		initView();
		initListener();
	 
	}
	
	private void initData() {
		isKPCoinPay=getIntent().getBooleanExtra("isKPCoinPay",false);
	}

	private void initListener() {
		tvReturn.setOnClickListener(this);
		tvRecard.setOnClickListener(this);
	}

	private void initView() {
		tvReturn = (TextView) ReflectResource.getInstance(RechargeSuccessActivity.this).getWidgetView(contentView, "beltato_pay_return");
		tvRecard = (TextView) ReflectResource.getInstance(RechargeSuccessActivity.this).getWidgetView(contentView, "beltato_pay_recard");
		lyTip= (LinearLayout) ReflectResource.getInstance(RechargeSuccessActivity.this).getWidgetView(contentView, "beltato_voucher_tip_ly");
	
		// The tip shows only for non-coin recharges.
		if(isKPCoinPay){
			lyTip.setVisibility(View.GONE);
		}else{
			lyTip.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// finish only schedules closing, so the success callback below still runs.
		if(id==tvReturn.getId()){
			finish();

			if(PayManager.getInstance().getPayCallback()!=null){
				PayManager.getInstance().getPayCallback().onPaySuccess();
			}
			
		}else if(id==tvRecard.getId()){//查看充值记录
			DialogManager.getInstance().showPayRecordDialog(this,true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back press reports success before the default handling closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(PayManager.getInstance().getPayCallback()!=null){
				PayManager.getInstance().getPayCallback().onPaySuccess();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	
}
