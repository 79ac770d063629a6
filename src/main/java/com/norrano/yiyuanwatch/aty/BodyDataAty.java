/*
 * Displays the body data layout and adds no behavior beyond its parent activity.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;

import com.norrano.yiyuanwatch.R;

public class BodyDataAty extends PlaceholderAty {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_body_data);
    }
}
