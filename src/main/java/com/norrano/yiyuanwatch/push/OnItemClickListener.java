/*
 * Callback interface reporting a click on a view together with its position.
 */
package com.norrano.yiyuanwatch.push;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
