package com.norrano.yiyuanwatch.aty;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.norrano.yiyuansdk.push.entity.CommandEntity;
import com.norrano.yiyuansdk.push.entity.PushEntity;
import com.norrano.yiyuansdk.push.entity.PushType;
import com.norrano.yiyuansdk.server.app.entity.DeviceSettingEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.DialogFactory;

/**
 * The watch's switches ("contact"): heart rate, call filter, step counting, defense and fall-down
 * detection, each saved at once as its setting ("1" on, "0" off), plus the button that turns the
 * watch off.
 */
public class DeviceControlAty extends BaseAty implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    CompoundButton rateSwitch, filterSwitch, stepSwitch, defenseSwitch, fallDownSwitch;
    Button closeView;
    AlertDialog progressDialog;
    private ObjectEntity.Contact contact;

    private void applySwitch(CompoundButton button, String value) {
        button.setOnCheckedChangeListener(null);
        button.setChecked("1".equals(value));
        button.setOnCheckedChangeListener(this);
    }

    final void applySettings(DeviceSettingEntity.DeviceSetting setting) {
        applySwitch(rateSwitch, setting.getRateswitch());
        applySwitch(filterSwitch, setting.getFilterswitch());
        applySwitch(stepSwitch, setting.getStepswitch());
        applySwitch(defenseSwitch, setting.getDefenseswitch());
        applySwitch(fallDownSwitch, setting.getFalldownswitch());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String name;
        if (buttonView == rateSwitch) {
            name = "rateswitch";
        } else if (buttonView == filterSwitch) {
            name = "filterswitch";
        } else if (buttonView == stepSwitch) {
            name = "stepswitch";
        } else if (buttonView == defenseSwitch) {
            name = "defenseswitch";
        } else if (buttonView == fallDownSwitch) {
            name = "falldownswitch";
        } else {
            return;
        }
        Http.setParam(contact.getImei(), "", name, isChecked ? "1" : "0", new DeviceControlResultCallback(this, name));
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            PushEntity pushEntity = new PushEntity();
            pushEntity.setPushtype(PushType.command.getName());
            CommandEntity entity = Http.createBaseCommandEntity();
            if (entity == null) return;
            entity.setCmd("shutdown");
            entity.setTime(System.currentTimeMillis() + "");
            pushEntity.setContent(entity.toString());
            Http.sendDataToWatch(contact.getImei(), pushEntity.toString(), "normal",
                    new DeviceControlResultCallback(this, "close"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_device_control);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_device_switch);

        rateSwitch = (CompoundButton) findViewById(R.id.rate_switch);
        filterSwitch = (CompoundButton) findViewById(R.id.filter_switch);
        stepSwitch = (CompoundButton) findViewById(R.id.step_switch);
        defenseSwitch = (CompoundButton) findViewById(R.id.defense_switch);
        fallDownSwitch = (CompoundButton) findViewById(R.id.fall_down_switch);
        closeView = (Button) findViewById(R.id.close_button);
        closeView.setOnClickListener(this);

        contact = getIntent().getParcelableExtra("contact");
        if (contact == null) {
            finish();
            return;
        }
        progressDialog = DialogFactory.createWaitDialog(this);
        progressDialog.show();
        Http.queryDeviceSetting(contact.getImei(), new DeviceControlCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
