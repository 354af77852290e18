/*
 * Wraps the caller's auth callback so that on success it is told first and then the guide is
 * shown, while a failure is only passed on.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.callback.KPAuthCallBack;
import com.beltato.supersdk.face.IAuth;

public class DKPAuth implements IAuth {

	@Override
	public void auth(final Context context, final KPAuthCallBack kpauthCallBack) {

		KPAuthCallBack authCallBack = new KPAuthCallBack() {
			@Override
			public void onAuthSuccess() {
				kpauthCallBack.onAuthSuccess();
				// Success has already been reported, so an error while showing the guide is only
				// printed and never reaches the caller.
				try {
					DKPSDK.getInstance().showGuide(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAuthFailed() {
				kpauthCallBack.onAuthFailed();
			}
		};

		DKPSDK.getInstance().auth(context, authCallBack);
	}

}
