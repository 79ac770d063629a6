/*
 * Handles InfoAty's photo popup menu: item 0 takes a photo, item 1 picks from the gallery, other
 * positions do nothing, and the popup is dismissed after any click.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class InfoItemClickListener implements AdapterView.OnItemClickListener {

    private final InfoAty activity;

    InfoItemClickListener(InfoAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The image directory is created first if missing; whether mkdirs succeeds is not checked.
        if (!new File(activity.imageDir).isDirectory()) {
            new File(activity.imageDir).mkdirs();
        }
        if (position == 0) {
            // Runtime checks apply only from API 23; when the permission is missing, a request
            // goes out under code 2 for the camera or code 1 for storage, and no action starts on
            // this click.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
            } else {
                activity.takePhoto();
            }
        } else if (position == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Only read access is checked, but read and write are requested together.
                activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                activity.pickFromGallery();
            }
        }
        activity.popupMenu.dismiss();
    }
}
