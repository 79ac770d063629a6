/*
 * Base activity giving subclasses a protected countryCode that starts as "+86".
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;

public class RegionAwareAty extends BaseAty {
    protected String countryCode = "+86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
