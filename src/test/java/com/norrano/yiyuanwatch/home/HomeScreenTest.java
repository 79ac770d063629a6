/*
 * Robolectric tests that drive the main screen against the local test server, each time as a
 * freshly registered phone number with two watches bound. The @Before step registers and logs in
 * through Http, writes the saved phone, country code and password that the app reads, binds both
 * watches, and only then builds MainAty. @After logs in again with pwd and deletes both bindings,
 * because some tests log out or change the password. Helpers pick a tab's view by fragment class
 * name, search view trees for text, take started screens from Robolectric's queue, and call the
 * server's debug paths to change data or send pushes.
 */
package com.norrano.yiyuanwatch.home;

import static com.norrano.yiyuanwatch.map.MapTestSupport.await;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.EmptyEntity;
import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuansdk.server.app.net.ApiClient;
import com.norrano.yiyuansdk.server.app.net.Http;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.app.App;
import com.norrano.yiyuanwatch.aty.AboutAty;
import com.norrano.yiyuanwatch.aty.ChangePwdAty;
import com.norrano.yiyuanwatch.aty.EventPositionMapAty;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.aty.InfoAty;
import com.norrano.yiyuanwatch.aty.LoginAty;
import com.norrano.yiyuanwatch.aty.MainAty;
import com.norrano.yiyuanwatch.aty.SelectImageAty;
import com.norrano.yiyuanwatch.aty.SplashAty;
import com.norrano.yiyuanwatch.contacts.MessageFragment;
import com.norrano.yiyuanwatch.function.FunctionTestSupport;
import com.norrano.yiyuanwatch.map.MapTestSupport.Result;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.util.PrefsHelper;
import com.norrano.yiyuanwatch.util.TimeFormatter;

import net.wecare.refreshloadmore.recyclerview.LoadMoreRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The home screen's jobs against the server stand-in, logged in as LoginAty leaves it, two watches
 * bound.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static final String IMEI1 = "863000000000001";
    static final String IMEI2 = "863000000000002";
    /**
     * A random 9-digit tail keeps numbers apart between runs: a nanoTime remainder of 23456789
     * gives 123456789 and the phone +8613123456789.
     */
    String phone = "+8613" + (System.nanoTime() % 900000000L + 100000000L);
    ActivityController<? extends Activity> homeScreen;
    FragmentActivity home;
    String pwd = "secret1";

    @Before
    public void logInWithTwoWatches() throws Exception {
        Class<? extends Activity> main = MainAty.class;
        // "0" is the success result asserted throughout. register always uses secret1, so the
        // login here must pass the same password.
        assertEquals("0", call("register", null).getResult());
        assertEquals("0", call("login", "secret1").getResult());
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("__userphone", phone);
        prefs.putString("__cc", "+86");
        prefs.putString("__password", "secret1");
        call("bind", IMEI1);
        call("bind", IMEI2);
        // Built only after both bindings, so the first load lists both watches. home is set last,
        // and @After uses it to tell whether setup got this far.
        homeScreen = Robolectric.buildActivity(main).setup();
        home = (FragmentActivity) homeScreen.get();
    }

    /** Leaves the watches free for other tests (logging in again: some jobs end the session). */
    @After
    public void unbindWatches() throws Exception {
        if (home != null) {
            // Logs in again before deleting, since logging out or a login from another client ends
            // this session; pwd follows any password change.
            call("login", pwd);
            call("delete", IMEI1);
            call("delete", IMEI2);
        }
    }

    @Test
    public void homeTabListsBothWatchesWithNameAndTime() throws Exception {
        RecyclerView list = tabView(0, "ContactsFragment", R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        ObjectEntity objects = new Gson().fromJson(
                PrefsHelper.getInstance(home).getString("__objects", ""), ObjectEntity.class);
        for (int i = 0; i < 2; i++) {
            // List rows line up with the saved objects from index 1, so row 0 is entry 1 and row 1
            // is entry 2. Each row's time must equal TimeFormatter's text for that watch's
            // position time.
            ObjectEntity.Contact watch = objects.getObjectlist().get(i + 1);
            assertEquals(watch.getOname(), text(list.getChildAt(i), R.id.position_name));
            assertEquals(TimeFormatter.formatTimeAgo(home, watch.getPosition().getTime()),
                    text(list.getChildAt(i), R.id.position_time));
        }
    }

    @Test
    public void messagesTabListsAlarmsAndLoadsMore() throws Exception {
        LoadMoreRecyclerView list = tabView(2, "MessageFragment", R.id.recyclerView);
        // The three alarms fit the screen, so the list at once asks for older ones: there are
        // none, and its end says so.
        waitFor(() -> hasText(list, home.getString(R.string.no_more_data)));
        // Exactly the three alarms, with nothing added by the empty load of older ones.
        assertEquals(3, list.getRecyclerView().getAdapter().getItemCount());
        waitFor(() -> hasText(list, "SOS alarm"));
    }

    @Test
    public void anErrorAnsweredAfterTheHomeScreenClosedIsDropped() throws Exception {
        LoadMoreRecyclerView list = tabView(2, "MessageFragment", R.id.recyclerView);
        waitFor(() -> hasText(list, home.getString(R.string.no_more_data)));
        // Overwrites the static sid by reflection, so the next request carries an invalid session
        // and is answered with an error.
        Field sid = ApiClient.class.getDeclaredField("sid");
        sid.setAccessible(true);
        sid.set(null, "expired");
        list.setRefreshing(true);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) ((MessageFragment) f).onRefresh();
        }
        // The screen is destroyed while the refresh is still pending. The indicator must then
        // stop, and nothing may fail when the error arrives after destroy.
        homeScreen.pause().stop().destroy();
        waitFor(() -> !list.isRefreshing());
    }

    @Test
    public void alarmWithPositionOpensOnTheMap() throws Exception {
        LoadMoreRecyclerView list = tabView(2, "MessageFragment", R.id.recyclerView);
        waitFor(() -> list.getRecyclerView().getChildCount() > 0);
        // Taps the first alarm. The map screen built from the started intent must not finish
        // itself, which it does when started without a position.
        list.getRecyclerView().getChildAt(0).performClick();
        Intent intent = nextStarted(EventPositionMapAty.class);
        assertFalse(Robolectric.buildActivity(EventPositionMapAty.class, intent).setup().get().isFinishing());
    }

    @Test
    public void settingsOpenAboutAndChangePassword() throws Exception {
        RecyclerView menu = tabView(3, "SettingsFragment", R.id.rv_list);
        // Settings has four entries: avatar at 0, About at 1, change password at 2 and Log out at
        // 3.
        waitFor(() -> menu.getChildCount() == 4);
        menu.getChildAt(1).performClick();
        AboutAty about = Robolectric.buildActivity(AboutAty.class, nextStarted(AboutAty.class)).setup().get();
        assertEquals(home.getString(R.string.about_version, "1.0"),
                ((TextView) about.findViewById(R.id.version)).getText().toString());

        menu.getChildAt(2).performClick();
        ChangePwdAty change = Robolectric.buildActivity(ChangePwdAty.class, nextStarted(ChangePwdAty.class)).setup().get();
        ((TextView) change.findViewById(R.id.change_pwd_old_input)).setText("wrong1");
        ((TextView) change.findViewById(R.id.change_pwd_new_input)).setText("secret2");
        change.findViewById(R.id.change_pwd_submit).performClick();
        // The wrong old password must produce the toast that ErrorMessages maps from this server
        // reason; the right one must then succeed.
        String reason = ErrorMessages.getErrorMessage(change, "user or password wrong");
        waitFor(() -> reason.equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) change.findViewById(R.id.change_pwd_old_input)).setText("secret1");
        change.findViewById(R.id.change_pwd_submit).performClick();
        waitFor(() -> change.getString(2131689631).equals(ShadowToast.getTextOfLatestToast()));
        // Recorded before the login check, so @After logs in with the new password even if that
        // check fails.
        pwd = "secret2";
        assertEquals("0", call("login", pwd).getResult());
    }

    /** The avatar entry that says gallery opens the gallery, and its picture from Pictures/ goes to the crop. */
    @Test
    public void settingsAvatarFromTheGalleryGoesOnToTheCrop() throws Exception {
        RecyclerView menu = tabView(3, "SettingsFragment", R.id.rv_list);
        waitFor(() -> menu.getChildCount() == 4);
        menu.getChildAt(0).performClick();
        // The Settings fragment is taken as the fourth fragment by position; the popup sits in its
        // private popupMenu field.
        Fragment settings = home.getSupportFragmentManager().getFragments().get(3);
        java.lang.reflect.Field field = settings.getClass().getDeclaredField("popupMenu");
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(settings);
        int gallery = 0;
        // Searches the items for gallery without regard to case, so the test does not depend on
        // item order.
        while (!popup.getListView().getAdapter().getItem(gallery).toString().toLowerCase().contains("gallery")) {
            gallery++;
        }
        // Storage and camera are granted before the tap, so the test does not stop at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        popup.performItemClick(gallery);
        Activity select = Robolectric.buildActivity(SelectImageAty.class, nextStarted(SelectImageAty.class)).setup().get();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Writes a real 64 by 64 PNG into the external Pictures folder, so the returned Uri points
        // to an existing file.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File picture = new File(pictures, "kid.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        forgetFileProviderRoots();
        // Hands back a file Uri as the gallery's answer; the crop intent that follows must carry a
        // Uri with the content scheme instead.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("content", crop.getData().getScheme());
    }

    /** The camera asks for storage too, and its photo folder, not made before the grant, is made after it. */
    @Test
    public void avatarFromTheCameraGetsItsFolderAfterTheGrant() throws Exception {
        ObjectEntity.Contact watch = new Gson().fromJson(PrefsHelper.getInstance(home)
                .getString("__objects", ""), ObjectEntity.class).getObjectlist().get(1);
        SelectImageAty select = Robolectric.buildActivity(SelectImageAty.class,
                new Intent(home, SelectImageAty.class).putExtra("contact", watch)).setup().get();
        // The permissions the screen asked for at start; write-storage must be among them.
        String[] asked = shadowOf(select).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
        File folder = new File(Environment.getExternalStorageDirectory(), "jiajia/files");
        // Removes the folder so that its existence afterwards comes from the grant handling.
        // File.delete succeeds only on an empty folder.
        folder.delete();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        forgetFileProviderRoots();
        // Request code 2 with a zero-filled array reports every permission as granted, since
        // PERMISSION_GRANTED is 0.
        select.onRequestPermissionsResult(2, asked, new int[asked.length]);
        assertTrue(folder.isDirectory());
    }

    /** FileProvider keeps the roots it read first, which lie under an earlier test's storage folder. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reads the static cache by reflection and empties it, so the next FileProvider lookup
        // reads its roots again from this test's storage.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Taps Log out, the last Settings entry, which opens the login screen. */
    private void logOutFromSettings() throws Exception {
        RecyclerView menu = tabView(3, "SettingsFragment", R.id.rv_list);
        waitFor(() -> menu.getChildCount() == 4);
        menu.getChildAt(3).performClick();
        // Takes started screens off the queue until the login screen shows up.
        nextStarted(LoginAty.class);
    }

    @Test
    public void logOutReturnsToLoginAndStaysLoggedOut() throws Exception {
        logOutFromSettings();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        post("debug/update?version=1", ""); // no newer app, so the splash goes on to log in
        // The splash must route to login again, showing that no session survived the logout.
        Robolectric.buildActivity(SplashAty.class).setup();
        nextStarted(LoginAty.class);
    }

    @Test
    public void updatelocationPushReloadsTheList() throws Exception {
        pushedPlaceShowsInTheList();
    }

    @Test
    public void pushesArriveAgainAfterLoggingOutAndIn() throws Exception {
        logOutFromSettings();
        // The old screen is destroyed before the new login and the new MainAty, so the push must
        // reach the second screen.
        homeScreen.pause().stop().destroy();
        assertEquals("0", call("login", "secret1").getResult());
        homeScreen = Robolectric.buildActivity(MainAty.class).setup();
        home = (FragmentActivity) homeScreen.get();
        pushedPlaceShowsInTheList();
    }

    /** The watch menu, opened from the list, passes on the name saved in Watch info when opened again. */
    @Test
    public void watchMenuOpensWatchInfoWithTheSavedName() throws Exception {
        RecyclerView list = tabView(0, "ContactsFragment", R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        ActivityController<FunctionAty> watchMenu = Robolectric.buildActivity(FunctionAty.class,
                nextStarted(FunctionAty.class)).setup();
        InfoAty info = watchInfo(watchMenu.get());
        // The last five digits of the phone, e.g. Tom56789 for +8613123456789, so a name left by
        // another run cannot pass the check.
        String name = "Tom" + phone.substring(9);
        ((EditText) info.findViewById(R.id.info_name_input)).setText(name);
        Menu save = ((android.support.v7.widget.Toolbar) info.findViewById(R.id.toolbar)).getMenu();
        // Runs the toolbar's first menu item, then waits until the saved objects in preferences
        // hold the new name.
        save.performIdentifierAction(save.getItem(0).getItemId(), 0);
        waitFor(() -> PrefsHelper.getInstance(home).getString("__objects", "").contains(name));
        // Cycling the menu screen through stop and restart must make it pass on the saved name,
        // which the fresh Watch info screen then shows.
        watchMenu.pause().stop().restart().resume();
        InfoAty again = watchInfo(watchMenu.get());
        assertEquals(name, ((TextView) again.findViewById(R.id.info_name_input)).getText().toString());
    }

    static InfoAty watchInfo(FunctionAty watchMenu) {
        // Taps the row whose name text equals that string resource.
        FunctionTestSupport.row((RecyclerView) watchMenu.findViewById(R.id.recyclerView), R.id.position_name,
                watchMenu.getString(2131689719)).performClick();
        // handed over as Android does it, in a parcel: a copy of the menu's watch, not the same object
        Parcel parcel = Parcel.obtain();
        shadowOf(watchMenu).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads back the intent just written.
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(InfoAty.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
    }

    void pushedPlaceShowsInTheList() throws Exception {
        RecyclerView list = tabView(0, "ContactsFragment", R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        // Dropping the plus gives a place unique to this phone, e.g. Park8613123456789.
        String place = "Park" + phone.substring(1);
        post("debug/position?imei=" + IMEI1 + "&location=" + place, "");
        // The push body is JSON whose content field is itself JSON text, hence the double
        // escaping. Its updatelocation cmd must make the list reload and show the new place.
        post("debug/push?imei=" + IMEI1, "{\"pushtype\":\"command\",\"content\":\"{\\\"cmd\\\":\\\"updatelocation\\\"}\"}");
        waitFor(() -> hasText(list, place));
    }

    @Test
    public void loginFromAnotherPhoneLogsThisOneOut() throws Exception {
        waitFor(() -> !PrefsHelper.getInstance(home).getString("__objects", "").isEmpty());
        // Moves App.startTime 120000 ms into the past before another client logs in with the same
        // phone and password under a different clientsid.
        App.startTime = System.currentTimeMillis() - 120000;
        post("appservice", "{\"m\":\"login\",\"phone\":\"" + phone
                + "\",\"password\":\"secret1\",\"clientsid\":\"another-phone\"}");
        Class<? extends Activity> loginAty = LoginAty.class;
        Activity login = Robolectric.buildActivity(loginAty, nextStarted(loginAty)).setup().get();
        // The login screen must show a dialog whose title is the different-device text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(login.getString(R.string.different_device_title), text(dialog, R.id.message_title));
    }

    /**
     * Runs one server call and waits for its answer. register and login use phone, bind binds arg
     * as a watch named Kid, and any other word deletes the binding of arg.
     */
    EmptyEntity call(String what, String arg) throws Exception {
        Result<EmptyEntity> done = new Result<>();
        if (what.equals("register")) {
            Http.register(phone, "+86", "secret1", "", done);
        } else if (what.equals("login")) {
            Http.login(phone, arg, "cn", done);
        } else if (what.equals("bind")) {
            Http.bind(arg, "Kid", "", "", "", "", "", "dad", done);
        } else {
            Http.delete(arg, done);
        }
        return await(done);
    }

    @SuppressWarnings("unchecked")
    <V extends View> V tabView(int position, String tab, int id) {
        ((BottomNavigationBar) home.findViewById(R.id.bt)).selectTab(position);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(tab)) {
                return (V) f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab " + tab);
    }


    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; a view that is neither a
     * TextView nor a ViewGroup counts as no match.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().equals(text);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes started intents off the application's queue until one targets screen. Any others taken
     * first are discarded, so a later call cannot see them.
     */
    static Intent nextStarted(Class<?> screen) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().equals(screen.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Posts body to a path on the local test server and requires HTTP 200; the debug paths change
     * server data or send pushes.
     */
    static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18081/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
    }
}
