package com.norrano.yiyuanwatch.aty;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Makes a span of text open the terms of service screen when tapped.
 */
class TermsClickableSpan extends ClickableSpan {
    final RegisterAty activity;

    TermsClickableSpan(RegisterAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, TermsOfServiceAty.class);
        activity.startActivity(intent);
    }
}
