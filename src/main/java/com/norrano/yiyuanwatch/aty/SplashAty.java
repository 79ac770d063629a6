/*
 * Startup screen that starts YiyuanService, obtains external storage write permission, and checks
 * the network. Once the network is available, it sends message 2 to SplashHandler for the next
 * step. The update check, the APK download into the yiyuan folder, and auto-login with saved
 * credentials are non-private methods; helper callbacks and listeners receive this activity.
 * onActivityResult handles three requests: the return from network settings, the unknown-sources
 * install grant on newer systems, and an update that was not installed, which ends in an exit
 * dialog.
 */
package com.norrano.yiyuanwatch.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.service.YiyuanService;
import com.norrano.yiyuanwatch.util.DialogFactory;
import com.norrano.yiyuanwatch.util.FileDownloader;
import com.norrano.yiyuanwatch.util.LocaleUtil;
import com.norrano.yiyuanwatch.util.NetworkUtils;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.io.File;

public class SplashAty extends PlaceholderAty {
    private TextView titleText;
    private TextView messageText;
    /**
     * Cancelling this dialog goes to SplashCancelListener.
     */
    AlertDialog progressDialog;

    /**
     * Downloads land in a yiyuan folder on external storage, which is why write permission is
     * requested first.
     */
    private String yiyuanDir = Environment.getExternalStorageDirectory() + "/yiyuan/";
    /**
     * The same path is handed to downloads and used to build the install intent for request 10086.
     */
    final String apkPath = yiyuanDir + "yiyuan.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_splash);

        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.message);
        progressDialog = DialogFactory.createLoadingDialog(this);
        progressDialog.setOnCancelListener(new SplashCancelListener(this));

        startService(new Intent(this, YiyuanService.class));

        // Before API 23 (M), permissions are granted at install time, so the network check runs at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            checkNetworkOrExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 also names the storage permission request, but that result arrives in
        // onRequestPermissionsResult. Here it re-runs the network check, so each return from
        // settings checks again.
        if (requestCode == 1) { // 网络设置请求码
            checkNetworkOrExit();
        } else if (requestCode == 10086) { // 安装请求码
            // On O and later, the APK is opened through the FileProvider with read permission only
            // after the unknown-sources grant, and only if some activity handles the package
            // archive type. Below O, nothing happens here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 先获取是否有安装未知来源应用的权限
                if (getPackageManager().canRequestPackageInstalls()) {
                    // 安装应用
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(this, "com.norrano.yiyuanwatch", new File(apkPath)),
                            "application/vnd.android.package-archive");
                    if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "检测到未给与安装权限，将退出", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else if (requestCode == 1024) {
            // Request 1024 shows a non-cancelable dialog whose only button goes to
            // ExitOnClickListener.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("未安装新版软件，将退出");
            builder.setPositiveButton("确定", new ExitOnClickListener(this));
            builder.setCancelable(false);
            builder.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty grantResults array, as from an interrupted request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkNetworkOrExit();
            } else {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setTitleText(getString(R.string.permission_dialog_title));
                dialog.setMessageText(getString(R.string.permission_external_storage_denied));
                dialog.setPositiveButton(getString(R.string.ok), new SplashFinishListener(this));
                dialog.show();
            }
        }
    }

    // 网络可用则进入下一步，否则提示用户
    private void checkNetworkOrExit() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Message 2 goes to SplashHandler, which chooses the next step.
            handler.sendEmptyMessage(2);
        } else {// 当前没有打开,提示用户打开
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.permission_dialog_title);
            builder.setMessage(R.string.network_disconnect);
            builder.setPositiveButton(R.string.permission_location_ok, new OpenSettingsClickListener(this));
            builder.create().show();
        }
    }

    // 检查软件更新
    final void checkUpdate() {
        Http.checkUpdate("https://203.0.113.10:85/appupdate/app_yiyuan.php", new VersionCheckCallback(this));
    }

    // 使用本地保存的手机号和密码进行自动登录
    final void autoLogin() {
        // Auto-login needs all three saved values to be non-empty; otherwise the login screen
        // opens and the splash closes. The saved country code is only checked, while login sends
        // LocaleUtil's current code.
        String phone = PrefsHelper.getInstance(this).getString("__userphone", "");
        String password = PrefsHelper.getInstance(this).getString("__password", "");
        String cc = PrefsHelper.getInstance(this).getString("__cc", "");

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(cc)) {
            startActivity(new Intent(this, LoginAty.class));
            finish();
        } else {
            Http.login(phone, password, LocaleUtil.getCountryCode(), new SplashLoginCallback(this));
        }
    }

    void startDownload(int version, String url, String file) {
        // While a download is running, later calls return without effect, so a repeated prompt
        // does not start a second download.
        if (downloadTask != null && downloadTask.isDownloading())
            return;

        // 启动下载任务
        File f = new File(yiyuanDir);
        // Creates the whole yiyuan folder chain when it is absent or exists as a plain file path.
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
        // Each call replaces downloadTask. The listener receives the target file so it can act on
        // it once the download ends.
        downloadTask = new FileDownloader(url, file);
        downloadTask.setListener(new FileDownloadListener(this, file));
        downloadTask.start();
    }

    FileDownloader downloadTask;

    // 处理类
    Handler handler = new SplashHandler(this);
}
