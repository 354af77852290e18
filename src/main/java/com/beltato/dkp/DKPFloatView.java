/*
 * Passes float-view show and close requests for a context unchanged to the DKPSDK singleton.
 */
package com.beltato.dkp;

import android.content.Context;

import com.beltato.supersdk.face.IFloatView;

public class DKPFloatView implements IFloatView {

    public void showFloatView(Context context) {
        DKPSDK.getInstance().showFloatView(context);
    }

    @Override
    public void closeFloatView(Context context) {
        DKPSDK.getInstance().closeFloatView(context);
    }

}
