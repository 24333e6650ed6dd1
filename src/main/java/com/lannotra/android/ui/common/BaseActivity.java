package com.lannotra.android.ui.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lannotra.android.api.API;

/**
 * Base for the activities: sets the layout given by getLayoutId and hands out the API.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set right after super, so a subclass can find its views once its own super
        // call returns.
        setContentView(getLayoutId());
    }

    public API getApi() {
        // All callers share the same single instance.
        return API.getInstance();
    }
}
