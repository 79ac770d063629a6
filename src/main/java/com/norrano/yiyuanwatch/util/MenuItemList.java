package com.norrano.yiyuanwatch.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the menu entries for one watch type. The order of the adds is the order the entries
 * appear in.
 */
public class MenuItemList extends MenuItem2 {

    /**
     * In each create call the first number is the title resource and the last is the icon
     * resource. A type matching no branch, such as 0, 4 or 100, gets an empty list.
     * isSetMeterRootOpen is read only for type 1, and admin only for type 3.
     */
    public static List<Item> buildItems(boolean isSetMeterRootOpen, int watchType, boolean admin) {
        List<Item> items = new ArrayList<>();
        if (watchType == 1) {
            items.add(create(2131689719, MenuItem2.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, MenuItem2.Kind.FENCE, 2131230892));
            // With the flag on, type 1 adds only the app alarm after user info and fence.
            // Otherwise it adds call, private chat and delete user.
            if (isSetMeterRootOpen) {
                items.add(create(2131689700, MenuItem2.Kind.APP_ALARM, 2131230877));
            } else {
                items.add(create(2131689705, MenuItem2.Kind.CALL, 2131230881));
                items.add(create(2131689721, MenuItem2.Kind.PRIVATE_CHAT, 2131230886));
                items.add(create(2131689711, MenuItem2.Kind.DELETE_USER, 2131230899));
            }

        } else if (watchType == 2) {
            items.add(create(2131689719, MenuItem2.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, MenuItem2.Kind.FENCE, 2131230892));
            items.add(create(2131689709, MenuItem2.Kind.CHARGE, 2131230898));
            items.add(create(2131689711, MenuItem2.Kind.DELETE_USER, 2131230899));
        } else if (watchType == 3) {
            items.add(create(2131689714, MenuItem2.Kind.FENCE, 2131230892));
            items.add(create(2131689705, MenuItem2.Kind.CALL, 2131230881));
            items.add(create(2131689720, MenuItem2.Kind.LISTEN, 2131230897));
            items.add(create(2131689719, MenuItem2.Kind.USER_INFO, 2131230896));
            items.add(create(2131689716, MenuItem2.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689721, MenuItem2.Kind.PRIVATE_CHAT, 2131230886));
            items.add(create(2131689713, MenuItem2.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, MenuItem2.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, MenuItem2.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689728, MenuItem2.Kind.SYNC_WIFI_INFO, 2131230900));
            items.add(create(2131689701, MenuItem2.Kind.ALARM, 2131230877));
            items.add(create(2131689715, MenuItem2.Kind.FIND_WATCH, 2131230893));
            items.add(create(2131689726, MenuItem2.Kind.SMS, 2131230901));
            items.add(create(2131689706, MenuItem2.Kind.HISTORY_CALL, 2131230882));
            items.add(create(2131689736, MenuItem2.Kind.VIDEO_CHAT, 2131230904));
            items.add(create(2131689737, MenuItem2.Kind.AUDIO_CHAT, 2131230906));
            items.add(create(2131689723, MenuItem2.Kind.RECORD_VOICE, 2131230905));
            items.add(create(2131689727, MenuItem2.Kind.STEP_COUNT, 2131230902));
            // Non-admins get DELETE_DEVICE under a different title. Admins also get change admin,
            // shut down and reboot.
            if (!admin) {
                items.add(create(2131689735, MenuItem2.Kind.DELETE_DEVICE, 2131230899));
            } else {
                items.add(create(2131689710, MenuItem2.Kind.DELETE_DEVICE, 2131230899));
                items.add(create(2131689708, MenuItem2.Kind.CHANGE_ADMIN, 2131230885));
                items.add(create(2131689725, MenuItem2.Kind.SHUT_DOWN, 2131230876));
                items.add(create(2131689722, MenuItem2.Kind.REBOOT, 2131230903));
            }
        } else if (watchType == 210) {
            items.add(create(2131689719, MenuItem2.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, MenuItem2.Kind.FENCE, 2131230892));
            items.add(create(2131689705, MenuItem2.Kind.CALL, 2131230881));
            items.add(create(2131689716, MenuItem2.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689720, MenuItem2.Kind.LISTEN, 2131230897));
            items.add(create(2131689713, MenuItem2.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, MenuItem2.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, MenuItem2.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689710, MenuItem2.Kind.DELETE_DEVICE, 2131230899));
            items.add(create(2131689703, MenuItem2.Kind.BLOOD_PRESURE, 2131230878));
            items.add(create(2131689718, MenuItem2.Kind.HEART_RATE, 2131230895));
            items.add(create(2131689727, MenuItem2.Kind.STEP_COUNT, 2131230902));
            items.add(create(2131689724, MenuItem2.Kind.DEVICE_SWITCH, 2131230889));
            items.add(create(2131689717, MenuItem2.Kind.HEALTH_ALARM, 2131230877));
            items.add(create(2131689729, MenuItem2.Kind.TIMING_SWITCH, 2131230903));

        } else if (watchType >= 200) {
            items.add(create(2131689719, MenuItem2.Kind.USER_INFO, 2131230896));
            items.add(create(2131689714, MenuItem2.Kind.FENCE, 2131230892));
            items.add(create(2131689705, MenuItem2.Kind.CALL, 2131230881));
            items.add(create(2131689716, MenuItem2.Kind.GROUP_CHAT, 2131230894));
            items.add(create(2131689720, MenuItem2.Kind.LISTEN, 2131230897));
            items.add(create(2131689713, MenuItem2.Kind.FAMILY_NUMBER, 2131230891));
            items.add(create(2131689707, MenuItem2.Kind.CARETIME, 2131230884));
            items.add(create(2131689712, MenuItem2.Kind.DISABLETIME, 2131230888));
            items.add(create(2131689710, MenuItem2.Kind.DELETE_DEVICE, 2131230899));
            items.add(create(2131689701, MenuItem2.Kind.ALARM, 2131230877));
            // 211 adds camera and timing switch after the common entries.
            if (watchType == 211) {
                items.add(create(2131689905, MenuItem2.Kind.CAMERA, 2131230883));
                items.add(create(2131689729, MenuItem2.Kind.TIMING_SWITCH, 2131230903));
            }
        }
        return items;
    }

}
