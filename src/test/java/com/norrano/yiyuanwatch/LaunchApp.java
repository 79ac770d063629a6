/*
 * Launches the app under Robolectric with native graphics and follows every activity the current
 * screen starts. It stops once no new screen has appeared for 3 s, or after 30 s in all. The last
 * screen is then drawn into a PNG and its class is printed.
 */
package com.norrano.yiyuanwatch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norrano.yiyuanwatch.aty.SplashAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program on this machine with Robolectric as the host: App and the launcher SplashAty
 * from the manifest, then each screen the app starts in turn until it settles. Saves the screen
 * reached to target/launch.png and prints its activity. Not a test (no *Test name): run it with
 * mvn -B test -Dtest=LaunchApp, with the server stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // the user allows storage when the splash screen asks
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs the activity through create, start and resume, as a launch would.
        Activity shown = Robolectric.buildActivity(SplashAty.class).setup().get();
        // Each new screen resets settled to 3 s ahead, while end caps the whole run at 30 s.
        long settled = System.currentTimeMillis() + 3000;
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < settled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // getNextStartedActivity removes the intent it returns. Only intents that name a
            // component are followed; any others are dropped.
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // asSubclass throws if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                settled = System.currentTimeMillis() + 3000;
            }
        }
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if that
        // width or height is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        // mkdirs creates target first, so the FileOutputStream below can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Activity shown: " + shown.getClass().getName() + " (screen saved to " + png.getPath() + ")");
    }
}
