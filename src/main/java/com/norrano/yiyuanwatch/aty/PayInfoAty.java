/*
 * Shows a payment information screen with a fixed title, binds its info text and action button,
 * and reads the "contact" Parcelable from the launching intent.
 */
package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;

public class PayInfoAty extends PlaceholderAty {
    private TextView infoText;
    private Button actionButton;
    private ObjectEntity.Contact contact;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.setContentView(2131427421);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setTitle("支付信息");

        this.infoText = (TextView) this.findViewById(R.id.info_text);
        this.actionButton = (Button) this.findViewById(R.id.action_button);

        // The launching intent must carry "contact"; without it the getImei call below throws a
        // NullPointerException.
        this.contact = getIntent().getParcelableExtra("contact");
        contact.getImei();
    }
}
