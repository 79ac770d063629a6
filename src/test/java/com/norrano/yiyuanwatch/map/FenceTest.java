/*
 * Drives the safe-zone screens end to end against the local server: a fresh user with one watch
 * bound opens the fence list, adds a fence through the placement and naming screens, opens it
 * read-only, edits it to a new name and radius, and deletes it. Each screen is built from the
 * intent the previous click recorded with Robolectric, so the steps must run in this order.
 * placeFence consumes the intent a click has just produced, saveAs waits for the naming screen to
 * finish, and awaitRow polls the one list activity until the server reply has reached it.
 */
package com.norrano.yiyuanwatch.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.FenceAty;
import com.norrano.yiyuanwatch.aty.FenceInfoAty;
import com.norrano.yiyuanwatch.aty.FenceListAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A safe zone is added (name, radius), listed, viewed, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FenceTest {
    /**
     * Bound by signInWithWatch at the start of the test and unbound in tearDown; TrackTest uses
     * the same value with the same pairing.
     */
    private static final String IMEI = "863000000000004";

    /**
     * Runs even when the test fails, so the watch does not stay bound on the server for later
     * tests.
     */
    @After
    public void tearDown() throws Exception {
        MapTestSupport.unbind(IMEI);
    }

    /** The list row showing name, or null; the texts are "name radius". */
    private static View row(RecyclerView list, String name) {
        // There is no real layout pass here, so the list is measured and laid out by hand at
        // 480×1600 before every search; only rows that fit in that height become children, so a
        // row further down is reported as missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Compares the exact name text; the first matching row wins, and null means no laid-out
        // row has that name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.position_name)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /**
     * The assertions below expect this text to be the radius as a plain number, such as "500".
     */
    private static String radiusOf(View row) {
        return ((TextView) row.findViewById(R.id.position_flag)).getText().toString();
    }

    /** Places the fence at the map centre with a radius of 400 + progress and opens the name screen. */
    private static FenceInfoAty placeFence(Intent toFenceAty, int progress) {
        // Built from the intent the list or info screen started, so it receives whatever extras
        // they put there.
        FenceAty fenceAty = Robolectric.buildActivity(FenceAty.class, toFenceAty).setup().get();
        SeekBar seekBar = (SeekBar) fenceAty.findViewById(R.id.radius_seekBar);
        // Calls the change listener directly with fromUser true, as a drag would; progress 100
        // gives 400 + 100 = 500, progress 400 gives 800.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        fenceAty.findViewById(R.id.confirm_btn).performClick();
        // Taking the recorded intent here removes it, so a later getNextStartedActivity call
        // cannot return it again.
        Intent toInfo = shadowOf(fenceAty).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FenceInfoAty.class, toInfo).setup().get();
    }

    /**
     * Types the name and saves, then blocks until the naming screen finishes or waitFor's 20 s
     * limit fails the test.
     */
    private static void saveAs(final FenceInfoAty info, String name) throws Exception {
        ((EditText) info.findViewById(R.id.nameEdit)).setText(name);
        info.findViewById(R.id.saveButton).performClick();
        finished(info);
    }

    private static void finished(final Activity aty) throws Exception {
        // Polls until finish() has been called on the activity.
        MapTestSupport.waitFor(() -> aty.isFinishing());
    }

    private static View awaitRow(final RecyclerView list, final String name) throws Exception {
        // The list updates asynchronously after a save, so the row is polled for; the second
        // lookup lays the list out again and returns the row that was found.
        MapTestSupport.waitFor(() -> row(list, name) != null);
        return row(list, name);
    }

    @Test
    public void addListViewEditDelete() throws Exception {
        // A newly registered user, so the fence list holds only what the server has for this
        // freshly bound watch.
        ObjectEntity.Contact contact = MapTestSupport.signInWithWatch(IMEI);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FenceListAty.class);
        intent.putExtra("contact", contact);
        FenceListAty listAty = Robolectric.buildActivity(FenceListAty.class, intent).setup().get();
        RecyclerView list = (RecyclerView) listAty.findViewById(R.id.recyclerView);
        // The suffix is nanoTime mod 10000 and keeps names from separate runs apart; a nanoTime
        // ending in 01234 gives "school1234".
        String name = "school" + System.nanoTime() % 10000;

        // Add starts FenceAty; placeFence picks up that recorded intent.
        listAty.findViewById(R.id.addButton).performClick();
        saveAs(placeFence(shadowOf(listAty).getNextStartedActivity(), 100), name);
        View row = awaitRow(list, name);
        // Progress 100 on the seek bar gives a radius of 400 + 100.
        assertEquals("500", radiusOf(row));

        // Tapping the row opens FenceInfoAty showing the saved name in a disabled field, that is,
        // read-only.
        row.performClick();
        FenceInfoAty view = Robolectric.buildActivity(FenceInfoAty.class,
                shadowOf(listAty).getNextStartedActivity()).setup().get();
        EditText nameEdit = (EditText) view.findViewById(R.id.nameEdit);
        assertEquals(name, nameEdit.getText().toString());
        assertFalse(nameEdit.isEnabled());

        // Edit starts FenceAty again. Progress 400 gives 800, and the old name disappears, so the
        // edit replaces the row instead of adding a second one.
        view.findViewById(R.id.editButton).performClick();
        saveAs(placeFence(shadowOf(view).getNextStartedActivity(), 400), name + "b");
        assertEquals("800", radiusOf(awaitRow(list, name + "b")));
        assertTrue(row(list, name) == null);

        row(list, name + "b").performClick();
        FenceInfoAty delete = Robolectric.buildActivity(FenceInfoAty.class,
                shadowOf(listAty).getNextStartedActivity()).setup().get();
        // Delete asks for confirmation, and the positive button of the latest dialog confirms it.
        delete.findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        finished(delete);
        // After the info screen finishes, the test also waits until the latest dialog stops
        // showing before it checks that the row is gone.
        MapTestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(row(list, name + "b") == null);
    }
}
