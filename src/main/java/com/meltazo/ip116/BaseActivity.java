package com.meltazo.ip116;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that Meltazo tracks while it lives, so that Meltazo.finishActivity() can close it.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Meltazo.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        Meltazo.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
