/*
 * Checks the splash screen's update flow against the local server, whose offered version is set
 * through a debug endpoint before each start. The test names treat 1 as the app's own version.
 * Offering 2 shows the update dialog; accepting it downloads the APK to external storage and opens
 * a package installer on it, and a failed save shows download_failed. Offering 1 or a non-numeric
 * value lets the splash finish and start LoginAty. tearDown sets the offer back to 1 for later
 * tests.
 */
package com.norrano.yiyuanwatch.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.Interface;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.LoginAty;
import com.norrano.yiyuanwatch.aty.SplashAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** The splash screen's update check against the stand-in's update endpoint. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where the APK is saved; the success test reads it back and the failure test blocks it with a
     * directory.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "yiyuan/yiyuan.apk");

    @After
    public void tearDown() throws Exception {
        // Puts the offered version back to 1 even when a test fails.
        offerVersion(1);
    }

    /**
     * Takes Object so both numbers and the string "new" can be offered; the value goes into the
     * URL unencoded.
     */
    private static void offerVersion(Object version) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MapTestSupport.SERVER + "debug/update?version=" + version).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
    }

    private SplashAty startSplash(Object offered) throws Exception {
        offerVersion(offered);
        // Points the SDK at the local server before the splash starts its check.
        Interface.init(app, MapTestSupport.SERVER);
        // Write permission is granted because the APK is saved under external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(SplashAty.class).setup().get();
    }

    /** Waits for the update dialog and taps Update. */
    private void acceptUpdate() throws Exception {
        // Waits for a showing AlertDialog, checks that its message is dialog_update_message, then
        // taps the positive button.
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.dialog_update_message), message.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // a package installer, and the app allowed to use it
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/vnd.android.package-archive");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity with an ACTION_VIEW filter for the APK type, so the install intent
        // resolves; setCanRequestPackageInstalls lets the app request installs.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);

        startSplash(2);
        acceptUpdate();
        final Intent[] install = new Intent[1];
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Each round takes one recorded start and discards it unless its action is
                // ACTION_VIEW.
                install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The data is a content URI under the app's package authority, with the path relative to
        // external storage, not a file URI.
        assertEquals("content://com.norrano.yiyuanwatch/yiyuan/yiyuan.apk", install[0].getData().toString());
        // The saved file must hold exactly what the server serves for version 2.
        assertEquals("stand-in apk 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void failingDownloadSaysSo() throws Exception {
        // the APK can't be saved: a folder stands where it goes
        assertTrue(apk.mkdirs());
        startSplash(2);
        acceptUpdate();
        final String failed = app.getString(R.string.download_failed);
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return failed.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void sameVersionGoesOnToLogIn() throws Exception {
        // Offering the same version shows no dialog, and the splash finishes on its own.
        final SplashAty splash = startSplash(1);
        MapTestSupport.waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return splash.isFinishing();
            }
        });
        // The next recorded start must be LoginAty.
        assertEquals(LoginAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadableReplyGoesOnToLogIn() throws Exception {
        // "new" is not a number, and the splash still goes on to log in. The method reference
        // binds to the splash that startSplash returned, so startSplash runs only once.
        MapTestSupport.waitFor(startSplash("new")::isFinishing);
        assertEquals(LoginAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
