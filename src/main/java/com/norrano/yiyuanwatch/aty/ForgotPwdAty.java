/*
 * Opens the same password-reset screen as FlavorForgotPwdAty, with no added behaviour.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;

public class ForgotPwdAty extends FlavorForgotPwdAty {

    private String emptyText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
