/*
 * Shows a watch contact's IMEI, name and expiry state, then loads the available payment types from
 * a fixed pay-type URL through PayTypeCallback. createPayOption builds a radio button tagged with
 * one pay type. Checking a button stores that tag and enables the pay button, and pressing pay
 * requests form data for the contact's IMEI and that type through PayInfoCallback.
 */
package com.norrano.yiyuanwatch.aty;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.util.DialogFactory;

public class ToPayAty extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    android.support.v7.app.AlertDialog progressDialog;

    RadioGroup payTypeGroup;
    private ImageView logoView;
    private TextView nameView;
    private TextView imeiView;
    private TextView expDateLabel;
    private TextView expDateView;
    private TextView noExpView;
    private Button payButton;
    private ObjectEntity.Contact contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427449);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(2131689635);

        progressDialog = DialogFactory.createWaitDialog(this);

        payTypeGroup = (RadioGroup) findViewById(R.id.pay_type_group);
        logoView = (ImageView) findViewById(R.id.logo);
        nameView = (TextView) findViewById(R.id.name);
        imeiView = (TextView) findViewById(R.id.imei);
        expDateLabel = (TextView) findViewById(R.id.exp_label);
        expDateView = (TextView) findViewById(R.id.exp_date);
        noExpView = (TextView) findViewById(R.id.no_exp_info);
        payButton = (Button) findViewById(R.id.pay);
        payButton.setOnClickListener(this);

        // Every request needs the contact's IMEI, so the screen closes without one.
        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }

        String payTypeUrl = "http://pay.example/paytypevoip.php";
        if (TextUtils.isEmpty(payTypeUrl)) {
            finish();
            return;
        }

        // Prefixing "" shows "null" as text when the IMEI or name is null.
        imeiView.setText("" + contact.getImei());

        nameView.setText("" + contact.getOname());

        // Only Isexp "0" shows the expiry date and its label; any other value, including null,
        // shows the no-expiry text instead.
        if (TextUtils.equals(contact.getIsexp(), "0")) {
            expDateView.setVisibility(View.VISIBLE);
            expDateLabel.setVisibility(View.VISIBLE);
            noExpView.setVisibility(View.GONE);
            expDateView.setText(contact.getExp());
        } else {
            expDateView.setVisibility(View.GONE);
            expDateLabel.setVisibility(View.GONE);
            noExpView.setVisibility(View.VISIBLE);
        }
        progressDialog.show();
        Http.getPayType(payTypeUrl, new PayTypeCallback(this));

    }

    /**
     * The pay type travels as the view tag, and onCheckedChanged casts it back to String.
     * Full-width layout parameters stack the options in the group.
     */
    android.support.v7.widget.AppCompatRadioButton createPayOption(String payType, String label) {
        android.support.v7.widget.AppCompatRadioButton radioButton = new android.support.v7.widget.AppCompatRadioButton(this);
        radioButton.setText(label);
        radioButton.setTag(payType);
        radioButton.setTextColor(Color.RED);
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioButton.setOnCheckedChangeListener(this);
        return radioButton;
    }

    /**
     * Null until an option is checked; onClick sends nothing while it is empty.
     */
    private String selectedPayType;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events are ignored, so the field always holds the type of the most recently
        // checked option.
        if (isChecked) {
            this.selectedPayType = (String) buttonView.getTag();
            payButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // The wait dialog is shown only when a request is actually sent.
        if (!TextUtils.isEmpty(selectedPayType)) {
            progressDialog.show();
            Http.getFormPayData("http://pay.example/pay.php", contact.getImei(), selectedPayType, new PayInfoCallback(this));
        }
    }
}
