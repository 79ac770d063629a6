/*
 * Callback interface reporting a long click on a view together with its position.
 */
package com.norrano.yiyuanwatch.push;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
