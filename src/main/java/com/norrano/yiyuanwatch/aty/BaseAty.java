package com.norrano.yiyuanwatch.aty;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens. Each screen sets its own toolbar as the action bar.
 */
public class BaseAty extends AppCompatActivity {
    /**
     * Dialling code used when no region has been saved (the same default as RegionAwareAty).
     */
    protected String defaultRegionCode = "+86";

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
