/*
 * Checks the phone book screens for a watch. A single adapter row for an entry whose defaultimg is
 * "2" must show the picture HeaderBean gives for that flag. An admin bound through bindAsAdmin
 * adds, renames and deletes a number through FamilyNumberAty and EditFamilyNumberAty, and each
 * change is checked on the list after the edit screen has finished and returned its result. save
 * types into an edit screen and submits without waiting, and shows waits until a number's presence
 * in the list matches what is expected.
 */
package com.norrano.yiyuanwatch.function;

import static com.norrano.yiyuanwatch.function.FunctionTestSupport.next;
import static com.norrano.yiyuanwatch.function.FunctionTestSupport.returnResult;
import static com.norrano.yiyuanwatch.function.FunctionTestSupport.row;
import static com.norrano.yiyuanwatch.function.FunctionTestSupport.texts;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuanwatch.adapter.FamilyNumberAdapter;
import com.norrano.yiyuanwatch.bean.HeaderBean;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.EditFamilyNumberAty;
import com.norrano.yiyuanwatch.aty.FamilyNumberAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The watch's phone book as its admin keeps it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {
    private ObjectEntity.Contact watch;

    @After
    public void unbind() throws Exception {
        if (watch != null) MapTestSupport.unbind(watch.getImei());
    }

    private static EditFamilyNumberAty save(EditFamilyNumberAty edit, String name, String phone) {
        ((TextView) edit.findViewById(R.id.name_input)).setText(name);
        ((TextView) edit.findViewById(R.id.phone_input)).setText(phone);
        // Submitting does not wait; callers check the toast or wait for isFinishing themselves.
        edit.findViewById(R.id.submit_btn).performClick();
        return edit;
    }

    private static void shows(final RecyclerView list, final String phone, final boolean shown) throws Exception {
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Waits until the number's presence equals shown, so it serves both for an added
                // number and a deleted one.
                return texts(list, R.id.txtPhone).contains(phone) == shown;
            }
        });
    }

    @Test
    public void aNumberWithADefaultPictureShowsIt() {
        // The JSON sets only phone, cc and defaultimg, so every other field keeps Gson's default.
        PhonebookEntity.Phonebook entry = new Gson().fromJson("{\"phone\":\"1\",\"cc\":\"86\",\"defaultimg\":\"2\"}",
                PhonebookEntity.Phonebook.class);
        FamilyNumberAdapter adapter = new FamilyNumberAdapter(Collections.singletonList(entry));
        // The parent gets an activity context so the row is inflated with one; view type 0 is
        // passed.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(Robolectric.setupActivity(Activity.class)), 0);
        adapter.onBindViewHolder(row, 0);
        ImageView avatar = row.itemView.findViewById(R.id.imgIcon);
        // The avatar's drawable must be created from the same resource id the flag maps to.
        assertEquals(HeaderBean.getImgResIdByFlag("2"), shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void adminAddsEditsAndDeletesANumber() throws Exception {
        String me = FunctionTestSupport.newUser();
        // The remainder plus 10000000 is an eight-digit block from 10000000 to 19999999, so the
        // number has 11 digits: a nanoTime ending in 2345678 gives 13912345678.
        final String number = "139" + (System.nanoTime() % 10000000L + 10000000L);
        watch = FunctionTestSupport.bindAsAdmin();
        FamilyNumberAty book = FunctionTestSupport.open(FamilyNumberAty.class, watch);
        RecyclerView list = book.findViewById(R.id.recyclerView);
        // newUser prefixed the phone with "+86", and substring(3) drops it to match how the list
        // shows the admin's own number.
        shows(list, me.substring(3), true);

        book.findViewById(R.id.add_btn).performClick();
        final EditFamilyNumberAty add = save(next(book, EditFamilyNumberAty.class), "Grandma", "12345");
        // Five digits are rejected with the invalid_phone toast, and the screen stays open for
        // another try.
        assertEquals(add.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        save(add, "Grandma", number);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return add.isFinishing();
            }
        });
        // The finished edit screen's result is handed back to the book before the list is checked.
        returnResult(book, add);
        shows(list, number, true);

        // Clicking a row opens the same edit screen; save overwrites both fields, keeping the
        // number and changing the name.
        row(list, R.id.txtPhone, number).performClick();
        final EditFamilyNumberAty edit = save(next(book, EditFamilyNumberAty.class), "Granny", number);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return edit.isFinishing();
            }
        });
        returnResult(book, edit);
        final RecyclerView shown = list;
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return texts(shown, R.id.position_name).contains("Granny");
            }
        });

        row(list, R.id.txtPhone, number).performLongClick();
        // A long click must bring up a confirmation AlertDialog, and its positive button removes
        // the entry.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shows(list, number, false);
        // Deleting the added number must leave the admin's own entry in place.
        assertTrue(texts(list, R.id.txtPhone).contains(me.substring(3)));
    }
}
