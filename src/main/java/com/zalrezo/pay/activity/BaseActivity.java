/*
 * Shared setup for the pay activities. onCreate removes the title bar, adds the full-screen flag
 * when PayConstants.FULL_SCREEN is set, and locks orientation to landscape or portrait from
 * PayConstants.CURRENT_SCREEN_TYPE. It then registers the activity in ActivityStack under its
 * simple class name, and onDestroy removes that entry.
 */
package com.zalrezo.pay.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zalrezo.pay.constants.PayConstants;
import com.zalrezo.pay.manager.ActivityStack;
import com.zalrezo.pay.model.ScreenType;

/**
 * activity基类
 */
public class BaseActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which subclasses call after
        // super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (PayConstants.FULL_SCREEN)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            if (PayConstants.CURRENT_SCREEN_TYPE == ScreenType.SCREEN_LAND) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The key is the simple class name, so two live instances of one class share one key.
        ActivityStack.getInstance().addActivity(this.getClass().getSimpleName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(
                this.getClass().getSimpleName());
    }
}
