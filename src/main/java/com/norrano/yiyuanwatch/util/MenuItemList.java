/*
 * Builds the list of function menu entries offered for a device type. Each entry comes from the
 * inherited create with two numeric ids and a FunctionMenu.Kind. The type picks a fixed sequence,
 * and two flags add or swap entries for some types. The returned list keeps the order in which
 * entries are added.
 */
package com.norrano.yiyuanwatch.util;

import java.util.ArrayList;
import java.util.List;

public class MenuItemList extends FunctionMenu {

    /**
     * Types are tested in the order 1, 2, 3, 210, then any other value of 200 or more. Any other
     * value, such as 0, 4 or 150, returns an empty list. isSetMeterRootOpen matters only for type
     * 1, and admin only for type 3.
     */
    public static List<Item> buildItems(boolean isSetMeterRootOpen, int watchType, boolean admin) {
        List<Item> items = new ArrayList<>();
        // Type 1 always starts with USER_INFO and FENCE. With the flag set it adds only APP_ALARM,
        // giving 3 entries. Without it, it adds CALL, PRIVATE_CHAT and DELETE_USER, giving 5.
        if (watchType == 1) {
            items.add(create(2131689719, FunctionMenu.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, FunctionMenu.Kind.FENCE, 2131230892));
            if (isSetMeterRootOpen) {
                items.add(create(2131689700, FunctionMenu.Kind.APP_ALARM, 2131230877));
            } else {
                items.add(create(2131689705, FunctionMenu.Kind.CALL, 2131230881));
                items.add(create(2131689721, FunctionMenu.Kind.PRIVATE_CHAT, 2131230886));
                items.add(create(2131689711, FunctionMenu.Kind.DELETE_USER, 2131230899));
            }

        } else if (watchType == 2) {
            // Type 2 has four fixed entries and ignores both flags.
            items.add(create(2131689719, FunctionMenu.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, FunctionMenu.Kind.FENCE, 2131230892));
            items.add(create(2131689709, FunctionMenu.Kind.CHARGE, 2131230898));
            items.add(create(2131689711, FunctionMenu.Kind.DELETE_USER, 2131230899));
        } else if (watchType == 3) {
            // Type 3 adds these 18 entries for every user before the admin split.
            items.add(create(2131689714, FunctionMenu.Kind.FENCE, 2131230892));
            items.add(create(2131689705, FunctionMenu.Kind.CALL, 2131230881));
            items.add(create(2131689720, FunctionMenu.Kind.LISTEN, 2131230897));
            items.add(create(2131689719, FunctionMenu.Kind.USER_INFO, 2131230896));
            items.add(create(2131689716, FunctionMenu.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689721, FunctionMenu.Kind.PRIVATE_CHAT, 2131230886));
            items.add(create(2131689713, FunctionMenu.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, FunctionMenu.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, FunctionMenu.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689728, FunctionMenu.Kind.SYNC_WIFI_INFO, 2131230900));
            items.add(create(2131689701, FunctionMenu.Kind.ALARM, 2131230877));
            items.add(create(2131689715, FunctionMenu.Kind.FIND_WATCH, 2131230893));
            items.add(create(2131689726, FunctionMenu.Kind.SMS, 2131230901));
            items.add(create(2131689706, FunctionMenu.Kind.HISTORY_CALL, 2131230882));
            items.add(create(2131689736, FunctionMenu.Kind.VIDEO_CHAT, 2131230904));
            items.add(create(2131689737, FunctionMenu.Kind.AUDIO_CHAT, 2131230906));
            items.add(create(2131689723, FunctionMenu.Kind.RECORD_VOICE, 2131230905));
            items.add(create(2131689727, FunctionMenu.Kind.STEP_COUNT, 2131230902));
            // Both branches add DELETE_DEVICE but with different first ids. A non-admin ends with
            // 19 entries; an admin also gets CHANGE_ADMIN, SHUT_DOWN and REBOOT, for 22.
            if (!admin) {
                items.add(create(2131689735, FunctionMenu.Kind.DELETE_DEVICE, 2131230899));
            } else {
                items.add(create(2131689710, FunctionMenu.Kind.DELETE_DEVICE, 2131230899));
                items.add(create(2131689708, FunctionMenu.Kind.CHANGE_ADMIN, 2131230885));
                items.add(create(2131689725, FunctionMenu.Kind.SHUT_DOWN, 2131230876));
                items.add(create(2131689722, FunctionMenu.Kind.REBOOT, 2131230903));
            }
        } else if (watchType == 210) {
            // Type 210 must be tested before the broader check of 200 or more, which it also
            // meets. Its 15 entries include the health items, such as BLOOD_PRESURE and
            // HEART_RATE, that the generic branch lacks.
            items.add(create(2131689719, FunctionMenu.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, FunctionMenu.Kind.FENCE, 2131230892));
            items.add(create(2131689705, FunctionMenu.Kind.CALL, 2131230881));
            items.add(create(2131689716, FunctionMenu.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689720, FunctionMenu.Kind.LISTEN, 2131230897));
            items.add(create(2131689713, FunctionMenu.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, FunctionMenu.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, FunctionMenu.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689710, FunctionMenu.Kind.DELETE_DEVICE, 2131230899));
            items.add(create(2131689703, FunctionMenu.Kind.BLOOD_PRESURE, 2131230878));
            items.add(create(2131689718, FunctionMenu.Kind.HEART_RATE, 2131230895));
            items.add(create(2131689727, FunctionMenu.Kind.STEP_COUNT, 2131230902));
            items.add(create(2131689724, FunctionMenu.Kind.DEVICE_SWITCH, 2131230889));
            items.add(create(2131689717, FunctionMenu.Kind.HEALTH_ALARM, 2131230877));
            items.add(create(2131689729, FunctionMenu.Kind.TIMING_SWITCH, 2131230903));

        } else if (watchType >= 200) {
            // Every other type of 200 or more gets these 10 entries. For example, 205 yields 10,
            // while 211 yields 12.
            items.add(create(2131689719, FunctionMenu.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, FunctionMenu.Kind.FENCE, 2131230892));
            items.add(create(2131689705, FunctionMenu.Kind.CALL, 2131230881));
            items.add(create(2131689716, FunctionMenu.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689720, FunctionMenu.Kind.LISTEN, 2131230897));
            items.add(create(2131689713, FunctionMenu.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, FunctionMenu.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, FunctionMenu.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689710, FunctionMenu.Kind.DELETE_DEVICE, 2131230899));
            items.add(create(2131689701, FunctionMenu.Kind.ALARM, 2131230877));
            // Only 211 adds CAMERA and TIMING_SWITCH after the ten shared entries.
            if (watchType == 211) {
                items.add(create(2131689905, FunctionMenu.Kind.CAMERA, 2131230883));
                items.add(create(2131689729, FunctionMenu.Kind.TIMING_SWITCH, 2131230903));
            }
        }
        return items;
    }

}
