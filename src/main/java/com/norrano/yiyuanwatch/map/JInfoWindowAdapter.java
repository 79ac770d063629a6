/*
 * Supplies one shared info-window view for every map marker. The constructor inflates the layout
 * once and caches its icon and text views. getInfoWindow returns that view whatever the marker,
 * and getInfoContents returns null. Callers fill the view through update, either with numbers or
 * with a history position whose strings are parsed and capped first.
 */
package com.norrano.yiyuanwatch.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.norrano.yiyuansdk.server.app.entity.HisposEntity;
import com.norrano.yiyuanwatch.R;

/**
 * 位置弹窗适配器
 */

public class JInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private View infoView;

    private ImageView ivPtype;
    private TextView tvPtype;

    private TextView tvDate;

    private ImageView ivBattery;
    private TextView tvBattery;

    public JInfoWindowAdapter(Context context) {
        infoView = LayoutInflater.from(context).inflate(R.layout.amap_infowindow, null);
        ivPtype = (ImageView) infoView.findViewById(R.id.infowindow_ptype_icon);
        tvPtype = (TextView) infoView.findViewById(R.id.infowindow_ptype_text);

        tvDate = (TextView) infoView.findViewById(R.id.infowindow_date_text);

        ivBattery = (ImageView) infoView.findViewById(R.id.infowindow_battery_icon);
        tvBattery = (TextView) infoView.findViewById(R.id.infowindow_battery_text);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 更新弹窗
     * ptype 位置类型
     * time    日期时间
     * battery 电池电量
     */
    public void update(int ptype, String time, int battery) {
        // The ptype value becomes the location icon's drawable level. Text is set only for 0, 1
        // and 2, so any other value leaves the previous text showing.
        ivPtype.getDrawable().setLevel(ptype);
        if (0 == ptype) {
            tvPtype.setText(R.string.ptype_gps);
        } else if (1 == ptype) {
            tvPtype.setText(R.string.ptype_base);
        } else if (2 == ptype) {
            tvPtype.setText(R.string.ptype_wifi);
        }

        tvDate.setText(time);

        ivBattery.getDrawable().setLevel(battery);
        // The same number sets the battery icon's level and the label; for example, 85 shows as
        // "85%".
        tvBattery.setText(battery + "%");
    }

    public void update(HisposEntity.Position position) {
        String ptype = position.getPtype();
        String date = position.getTime();
        String battery = position.getBattery();

        // A null or unparseable ptype falls back to 0, and values above 2 become 2, so "5" shows
        // as type 2. Negative values pass through unchanged.
        int intPtype = 0;
        try{
            intPtype = Integer.parseInt(ptype);
        } catch (NumberFormatException e) {
        }

        if (intPtype > 2) {
            intPtype = 2;
        }


        // Battery follows the same pattern: a bad string gives 0 and anything over 100 is capped,
        // so "130" becomes 100.
        int intBattery = 0;
        try {
            intBattery = Integer.parseInt(battery);
        } catch (NumberFormatException e) {
        }
        if (intBattery > 100) {
            intBattery = 100;
        }
        update(intPtype, date, intBattery);
    }
}
