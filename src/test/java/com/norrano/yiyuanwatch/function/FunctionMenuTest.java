/*
 * Checks the menu FunctionAty shows for watch 863000000000002. An admin bound first sees the admin
 * entries, passes admin to a second member through ChangeAdminAty, then sees the member entries,
 * and a reload reports main "0" for the former admin. A second test asks MenuItemList for the
 * items of types 3, 200 and 211 and requires one alarm item in each, all with the same title.
 */
package com.norrano.yiyuanwatch.function;

import static com.norrano.yiyuanwatch.function.FunctionTestSupport.row;
import static com.norrano.yiyuanwatch.function.FunctionTestSupport.rows;
import static com.norrano.yiyuanwatch.function.FunctionTestSupport.texts;
import static com.norrano.yiyuanwatch.map.MapTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.aty.ChangeAdminAty;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.map.MapTestSupport;
import com.norrano.yiyuanwatch.util.FunctionMenu;
import com.norrano.yiyuanwatch.util.MenuItemList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The watch menu of a family-phone watch (type 3) for its admin, and after the admin has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionMenuTest {
    private static final String IMEI = "863000000000002";
    private String admin, member;

    @After
    public void unbind() throws Exception {
        // leave unbinds the logged-in user, the admin here, then logs in member and unbinds it
        // too.
        if (member != null) {
            FunctionTestSupport.leave(member, IMEI);
        }
    }

    @Test
    public void adminMenuBecomesTheMemberMenuAfterPassingAdmin() throws Exception {
        admin = FunctionTestSupport.newUser();
        ObjectEntity.Contact watch = FunctionTestSupport.bindAsAdmin(IMEI);
        // joinSecondMember logs the admin in again, so the menu opens as the admin.
        member = FunctionTestSupport.joinSecondMember(admin, IMEI);

        final FunctionAty menu = FunctionTestSupport.open(FunctionAty.class, watch);
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        List<String> titles = texts(list, R.id.position_name);
        // Titles are checked by raw string resource ids; the first is also the entry clicked below
        // and one of the two that must vanish.
        assertTrue(titles.contains(menu.getString(2131689708)));
        assertTrue(titles.contains(menu.getString(2131689725)));
        assertTrue(titles.contains(menu.getString(2131689722)));
        assertTrue(titles.contains(menu.getString(2131689710)));

        row(list, R.id.position_name, menu.getString(2131689708)).performClick();
        final ChangeAdminAty change = FunctionTestSupport.next(menu, ChangeAdminAty.class);
        final RecyclerView candidates = change.findViewById(R.id.change_admin_list);
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                // Exactly one candidate must be listed before the pick.
                return rows(candidates).size() == 1;
            }
        });
        rows(candidates).get(0).performClick();
        // The latest dialog is the confirmation, and its positive button confirms the pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        waitFor(new MapTestSupport.Condition() {
            public boolean met() {
                return change.isFinishing();
            }
        });
        // The finished screen's result is handed back explicitly before the menu's titles are read
        // again.
        FunctionTestSupport.returnResult(menu, change);

        titles = texts(list, R.id.position_name);
        assertFalse(titles.contains(menu.getString(2131689708)));
        assertFalse(titles.contains(menu.getString(2131689725)));
        assertTrue(titles.contains(menu.getString(2131689735)));
        // A fresh reload must show this user no longer main: "0" instead of the "1" that
        // bindAsAdmin required.
        assertEquals("0", FunctionTestSupport.reload(IMEI).getMain());
    }

    @Test
    public void theAlarmEntryHasOneTitleOnEveryWatchType() {
        List<Integer> titles = new ArrayList<>();
        for (int type : new int[]{3, 200, 211}) {
            for (FunctionMenu.Item item : MenuItemList.buildItems(false, type, true)) {
                if (item.getType() == FunctionMenu.Kind.ALARM) titles.add(item.getTitleRes());
            }
        }
        // Three copies of the first title means each type gave exactly one alarm item, all with
        // the same title; a type with none or two changes the list length and fails.
        assertEquals(Collections.nCopies(3, titles.get(0)), titles);
    }
}
