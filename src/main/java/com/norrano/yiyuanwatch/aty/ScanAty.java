/*
 * Scans QR codes with the camera and turns a recognized code into a device IMEI, which is handed
 * to InputImeiAty. When that screen returns OK, its data is passed back to this screen's caller
 * and this screen closes. The camera runs from onStart to onStop, and spotting runs from onResume
 * to onPause. Spotting is also restarted after each decoded code so the user can keep scanning.
 * The scanner delegate is attached in onCreate only if the camera permission is already held, and
 * otherwise after the permission reply.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.net.URL;

public class ScanAty extends AppCompatActivity implements QRCodeView.Delegate, View.OnClickListener {

  private QRCodeView qrView;
  private Toolbar toolbar;
  private TextView inputTipView;
  private TextView albumView;
  private TextView manualInputView;

  private AsyncTask<Void, Void, String> scanTask;
  private AlertDialog loadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131427428);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setTitle(getString(2131689875));
    qrView = (ZXingView) findViewById(R.id.zxingview);
    // On Android 6 and later without the camera grant, camera and vibrate are requested under code
    // 1, and no scan results arrive until onRequestPermissionsResult attaches the delegate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, 1);
    } else {
      qrView.setDelegate(this);
    }
    inputTipView = findViewById(R.id.input_tip);
    albumView = findViewById(R.id.album_tip);
    manualInputView = findViewById(R.id.manual_input);
    inputTipView.setOnClickListener(this);
    albumView.setOnClickListener(this);
    manualInputView.setOnClickListener(this);
    loadingDialog = DialogFactory.createWaitDialog(this);
  }

  @Override
  protected void onDestroy() {
    // The scanner view is released first, then any pending task is cancelled with interruption,
    // and any exception from the cancel is only logged.
    qrView.onDestroy();
    if (scanTask != null) {
      try {
        scanTask.cancel(true);
      } catch (Exception e) {
        e.printStackTrace();
      }
      scanTask = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
    qrView.startCamera();
    qrView.showScanRect();
  }

  @Override
  protected void onStop() {
    qrView.stopCamera();
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    qrView.stopSpot();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 1) {
      // Each returned permission is checked on its own. A denied camera shows an explanation
      // dialog, and every other entry (a granted camera or the vibrate entry) attaches the
      // delegate.
      for (int i = 0; i < permissions.length; i++) {
        if (TextUtils.equals(permissions[i], Manifest.permission.CAMERA)
            && grantResults[i] == PackageManager.PERMISSION_DENIED) {
          MessageDialog dialog = new MessageDialog(this);
          dialog.setTitleText(getString(2131689913));
          dialog.setMessageText(getString(2131689622));
          dialog.setPositiveButton(getString(2131689643), null);
          dialog.show();
        } else {
          qrView.setDelegate(this);
        }
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    qrView.startSpot();
  }

  @Override
  public void onScanQRCodeSuccess(String result) {
    // Text made only of digits with length 14 or 15 is taken as an IMEI as it stands. For example,
    // a 15-digit code goes straight to InputImeiAty, while a 16-digit code falls through to URL
    // parsing and fails there.
    boolean isDigits = TextUtils.isDigitsOnly(result);
    if (isDigits && (result.length() == 14 || result.length() == 15)) {
      Intent intent = new Intent(this, InputImeiAty.class);
      intent.putExtra("imei", result);
      startActivityForResult(intent, 1);
    } else {
      try {
        // Any other text must parse as a URL. A malformed one throws into the catch, which shows
        // the same toast as a URL without the expected prefix.
        URL url = new URL(result);
        String query = url.getQuery();
        if (result.contains("http://qrcode.example/?")) {
          // The query is split into key=value pairs, so a query of oem=a&imei=123 yields the IMEI
          // 123. A later duplicate key overwrites an earlier one. A pair with nothing after '='
          // makes temps[1] throw into the catch.
          String[] parts = query.split("&");
          if (parts != null) {
            int count = parts.length;
            String part;
            String oem = null, imei = null;
            for (int i = 0; i < count; i++) {
              part = parts[i];
              if (part.contains("=")) {
                String[] temps = part.split("=");
                if (TextUtils.equals(temps[0], "oem")) {
                  oem = temps[1];
                } else if (TextUtils.equals(temps[0], "imei")) {
                  imei = temps[1];
                }
              }
            }
            // When no imei pair is found, nothing opens and no message is shown.
            if (!TextUtils.isEmpty(imei)) {
              Intent intent = new Intent(this, InputImeiAty.class);
              intent.putExtra("imei", imei);
              startActivityForResult(intent, 1);
            }
          }
        } else {
          Toast.makeText(this, 2131689774, Toast.LENGTH_SHORT).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this, 2131689774, Toast.LENGTH_SHORT).show();
      }
    }
    // Vibration and the spot restart follow every decoded result, accepted or not.
    vibrate();
    qrView.startSpot();
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    vibrator.vibrate(200);
  }

  @Override
  public void onScanQRCodeOpenCameraError() {
    MessageDialog dialog = new MessageDialog(this);
    dialog.setTitleText("失败提示");
    dialog.setMessageText("打开照相机失败，请查看是否给予了权限。");
    dialog.setPositiveButton("确定", null);
    dialog.show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an accepted IMEI entry (request 1 with RESULT_OK) forwards its data and closes this
    // screen; a cancelled entry leaves the scanner running.
    if (requestCode == 1 && resultCode == RESULT_OK) {
      setResult(RESULT_OK, data);
      finish();
    }
  }

  @Override
  public void onClick(View v) {
    // Only the manual-input view is acted on here; it opens the IMEI screen without an imei extra,
    // so the user types the value.
    if (v.getId() == R.id.manual_input) {
      startActivityForResult(new Intent(this, InputImeiAty.class), 1);
    }
  }
}
