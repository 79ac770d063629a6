/*
 * Robolectric tests that drive the watch settings activities as a user would and check that saved
 * values appear again when a screen is reopened. A typical test binds a watch, opens a screen with
 * loaded, and changes views directly or through dialogs and child screens. It then presses the
 * first toolbar item through save, waits for a confirmation toast, and reads the stored values
 * from a freshly opened copy of the screen. The watch field is the only state shared with the
 * lifecycle methods: whatever a test binds there is unbound by IMEI afterwards. Results that
 * arrive later are checked through waitFor or after idle(), while synchronous results are read at
 * once.
 */
package com.norrano.yiyuanwatch.settings;

import static com.norrano.yiyuanwatch.function.FunctionTestSupport.*;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.*;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The watch settings screens as FunctionAty opens them (extra "contact"), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    /**
     * Null at the start of every test, since JUnit 4 makes a new instance per test method. Only
     * tests that bind a watch set it; the picker test binds none and leaves it null.
     */
    private ObjectEntity.Contact watch;

    @Before
    public void signIn() throws Exception {
        newUser();
    }

    @After
    public void unbind() throws Exception {
        // JUnit runs this even after a failed assertion, so the binding is still released; the
        // null check skips tests that never bound a watch.
        if (watch != null) MapTestSupport.unbind(watch.getImei());
    }

    /**
     * Runs every task already queued on the main looper, such as the message a cancelled dialog
     * sends, so the screen has applied it before the test reads its views.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the latest toast is compared, so a toast with the same text left over from an earlier
     * save would match at once; saveAndReopen clears toasts for this reason.
     */
    private static void toast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(Activity a) {
        idle();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // Assumes the save action is the first toolbar item; on an empty menu getItem(0) throws
        // instead of doing nothing.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
    }

    /** Picks a time in the screen's picker dialog and closes it by cancelling, as the user does. */
    private static void pickTime(Activity a, int row, int hour, int minute) {
        a.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = picker.findViewById(R.id.theTimePicker);
        time.setHour(hour);
        time.setMinute(minute);
        // Dialog.cancel delivers its cancel message through the main looper, so idle() must run
        // before the row's text shows the picked time, which callers check straight after.
        picker.cancel();
        idle();
    }

    private static <T extends Activity> T loaded(Class<T> screen, ObjectEntity.Contact watch) throws Exception {
        T a = open(screen, watch);
        // The dialog check is global, so it also passes at once if the new screen has not yet
        // shown a dialog, or if the last dialog belonged to an earlier screen and is closed.
        // Reopening tests therefore also wait for a loaded value.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    @Test
    public void careTimesAndDaysAreSavedAndShownAgain() throws Exception {
        watch = bindAsAdmin();
        CareAty care = loaded(CareAty.class, watch);
        ((CompoundButton) care.findViewById(R.id.care_morning_switch)).setChecked(true);
        pickTime(care, R.id.care_morning_start_row, 8, 15);
        assertEquals("08:15", text(care, R.id.care_morning_start_text));
        care.findViewById(R.id.care_days_row).performClick();
        WeekSelectAty week = next(care, WeekSelectAty.class);
        week.findViewById(R.id.space_week_ms1).performClick();
        save(week);
        returnResult(care, week);
        // The days label is kept as shown rather than written out, so the later check holds
        // whichever day space_week_ms1 toggles and however the label is formatted.
        String days = text(care, R.id.care_days_text);
        care.findViewById(R.id.care_frequency_row).performClick();
        FrequencyAty frequency = next(care, FrequencyAty.class);
        frequency.findViewById(R.id.oneMinuteView).performClick();
        returnResult(care, frequency);
        save(care);
        toast(care.getString(2131689870));

        CareAty again = loaded(CareAty.class, watch);
        // Polled, since loaded can return before the saved times reach the new screen; once 08:15
        // shows, the other fields are read directly.
        waitFor(() -> "08:15".equals(text(again, R.id.care_morning_start_text)));
        assertTrue(((CompoundButton) again.findViewById(R.id.care_morning_switch)).isChecked());
        assertEquals(days, text(again, R.id.care_days_text));
        assertEquals(again.getString(R.string.frequency_1_minute), text(again, R.id.care_frequency_text));
    }

    @Test
    public void aPickerSetToTheTimeItShowsGivesThatTime() {
        // Handing the dialog the hour and minute its picker already shows must read back
        // unchanged; joining them as hour:minute lets one assertion cover both. No watch is bound
        // here.
        com.norrano.yiyuanwatch.widget.TimePickerDialog dialog =
                new com.norrano.yiyuanwatch.widget.TimePickerDialog(Robolectric.setupActivity(Activity.class));
        TimePicker shown = dialog.findViewById(R.id.theTimePicker);
        dialog.setTime(shown.getHour(), shown.getMinute());
        assertEquals(shown.getHour() + ":" + shown.getMinute(), dialog.getHour() + ":" + dialog.getMinute());
    }

    @Test
    public void classTimesAreSavedAndAnEndBeforeItsStartIsRefused() throws Exception {
        watch = bindAsAdmin();
        ClasstimeAty classtime = loaded(ClasstimeAty.class, watch);
        ((CompoundButton) classtime.findViewById(R.id.classtime_morning_switch)).setChecked(true);
        pickTime(classtime, R.id.classtime_morning_start_row, 8, 0);
        // An end of 7:30 is before the 8:00 start, so it must be refused with a toast and the old
        // end text kept; both are read at once because pickTime has already idled.
        pickTime(classtime, R.id.classtime_morning_end_row, 7, 30);
        assertEquals(classtime.getString(R.string.morning_end_later_than_next_start), ShadowToast.getTextOfLatestToast());
        assertNotEquals("07:30", text(classtime, R.id.classtime_morning_end_text));
        pickTime(classtime, R.id.classtime_morning_end_row, 10, 45);
        save(classtime);
        toast(classtime.getString(2131689870));

        ClasstimeAty again = loaded(ClasstimeAty.class, watch);
        waitFor(() -> "10:45".equals(text(again, R.id.classtime_morning_end_text)));
        assertEquals("08:00", text(again, R.id.classtime_morning_start_text));
        assertTrue(((CompoundButton) again.findViewById(R.id.classtime_morning_switch)).isChecked());
    }

    private static View alarmRow(AlarmAty alarms, String name) {
        for (View row : rows((RecyclerView) alarms.findViewById(R.id.alarm_list))) {
            if (name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        // Null when no row has the title, which the check after deleting relies on.
        return null;
    }

    private AlarmAty saveAndReopen(AlarmAty alarms) throws Exception {
        save(alarms);
        toast(alarms.getString(R.string.room_toast));
        // Clearing toasts makes the next save wait for a new toast instead of matching this one.
        ShadowToast.reset();
        return loaded(AlarmAty.class, watch);
    }

    @Test
    public void anAlarmIsAddedSwitchedOffAndDeleted() throws Exception {
        watch = bindAsAdmin();
        // nanoTime makes the title unique, so alarmRow finds this alarm only.
        String name = "School " + System.nanoTime();
        AlarmAty alarms = loaded(AlarmAty.class, watch);
        alarms.findViewById(R.id.alarm_add_btn).performClick();
        AlarmEditAty edit = next(alarms, AlarmEditAty.class);
        ((EditText) edit.findViewById(R.id.nameEdit)).setText(name);
        TimePicker time = edit.findViewById(R.id.timePicker);
        time.setHour(6);
        time.setMinute(30);
        edit.findViewById(R.id.saveButton).performClick();
        returnResult(alarms, edit);

        alarms = saveAndReopen(alarms);
        View row = alarmRow(alarms, name);
        // The 6:30 set on the edit screen must come back zero-padded as 06:30, with the new alarm
        // enabled.
        assertEquals("06:30", ((TextView) row.findViewById(R.id.time)).getText().toString());
        CompoundButton on = row.findViewById(R.id.enabled);
        assertTrue(on.isChecked());
        on.performClick();

        alarms = saveAndReopen(alarms);
        assertFalse(((CompoundButton) alarmRow(alarms, name).findViewById(R.id.enabled)).isChecked());
        // The long press is expected to open a confirmation AlertDialog whose positive button
        // deletes the alarm; the deletion is checked only after saving and reopening.
        alarmRow(alarms, name).performLongClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();

        alarms = saveAndReopen(alarms);
        assertNull(alarmRow(alarms, name));
    }

    @Test
    public void aDeviceSwitchSurvivesReopening() throws Exception {
        watch = bindAsAdmin();
        DeviceControlAty control = loaded(DeviceControlAty.class, watch);
        CompoundButton step = control.findViewById(R.id.step_switch);
        // Only a flip is required, whatever the starting value, and no menu save is done, so the
        // click alone must store the new state for a freshly opened screen to show it.
        final boolean was = step.isChecked();
        step.performClick();
        waitFor(() -> {
            // Each poll opens a new screen; the Exception that loaded declares is rethrown as an
            // AssertionError with its cause.
            try {
                return loaded(DeviceControlAty.class, watch).<CompoundButton>findViewById(R.id.step_switch).isChecked() != was;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theWatchWifiListIsShownAndANetworkIsSent() throws Exception {
        watch = bind("863000000000001");
        listenToWatch();
        SetWifiAty wifi = open(SetWifiAty.class, watch);
        RecyclerView list = wifi.findViewById(R.id.image_list);
        waitFor(() -> texts(list, R.id.title).contains("Neighbour"));
        View free = null;
        // Keeps the last row whose connected marker is not visible; if every row is connected,
        // free stays null and the click below throws NullPointerException.
        for (View row : rows(list)) {
            if (row.findViewById(R.id.connected).getVisibility() != View.VISIBLE) free = row;
        }
        free.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input)).setText("short");
        input.findViewById(R.id.btn_submit).performClick();
        assertEquals(wifi.getString(2131689776), ShadowToast.getTextOfLatestToast());
        free.performClick();
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input)).setText("longpassword");
        input.findViewById(R.id.btn_submit).performClick();
        toast(wifi.getString(2131689590));
    }

    @Test
    public void theProfileNameGenderAndBirthdayAreSavedAndReadBack() throws Exception {
        watch = bindAsAdmin();
        InfoAty info = loaded(InfoAty.class, watch);
        ((EditText) info.findViewById(R.id.info_name_input)).setText("Lily");
        info.findViewById(R.id.info_gender_row).performClick();
        // Cancelled without a choice; the reopened screen is still expected to show male.
        ShadowDialog.getLatestDialog().cancel();
        info.findViewById(R.id.info_birthday_row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.theDatePicker)).updateDate(2015, 5, 20);
        picker.cancel();
        idle();
        assertEquals("2015-06-20", text(info, R.id.info_birthday_text));
        save(info);
        toast(info.getString(R.string.string_update_device_info_success));

        InfoAty again = loaded(InfoAty.class, reload(watch.getImei()));
        waitFor(() -> "2015-06-20".equals(text(again, R.id.info_birthday_text)));
        assertEquals("Lily", text(again, R.id.info_name_input));
        assertEquals(again.getString(R.string.male), text(again, R.id.info_gender_text));
    }

    @Test
    public void aPictureBecomesTheWatchAvatar() throws Exception {
        watch = bindAsAdmin();
        String before = watch.getHeadimgurl();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        InfoAty info = loaded(InfoAty.class, watch);
        info.findViewById(R.id.info_avatar_row).performClick();
        // popupMenu is a private InfoAty field reached by reflection; renaming it breaks this test
        // with NoSuchFieldException.
        java.lang.reflect.Field popup = InfoAty.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((android.support.v7.widget.ListPopupWindow) popup.get(info)).performItemClick(1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 64 by 64 PNG in a temporary file is returned to the screen through a file Uri, as if
        // the chooser had picked it.
        File picture = File.createTempFile("avatar", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        toast(info.getString(R.string.string_update_device_info_success));
        assertNotEquals(before, reload(watch.getImei()).getHeadimgurl());
    }
}
