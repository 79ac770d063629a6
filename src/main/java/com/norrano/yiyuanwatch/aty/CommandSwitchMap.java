package com.norrano.yiyuanwatch.aty;

import com.norrano.yiyuanwatch.util.FunctionConfig;

// Maps function type ordinals to the case indices used when switching on them.
class CommandSwitchMap {
    /**
     * Sized to the enum, so every ordinal has a slot. A slot left at 0 matches no case and falls
     * to the switch's default.
     */
    static final int[] functionTypeMap = new int[FunctionConfig.Type.values().length];

    static {
        try {
            functionTypeMap[FunctionConfig.Type.FAMILY_NUMBER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.DISABLETIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.CARETIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.ALARM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.VIDEO_CHAT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.AUDIO_CHAT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.FIND_WATCH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.SHUT_DOWN.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.SYNC_WIFI_INFO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.DELETE_DEVICE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.CALL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.CHANGE_ADMIN.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.HISTORY_CALL.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.SMS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.BLE_TRACK.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.USER_INFO.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.STEP_COUNT.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.GROUP_CHAT.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.PRIVATE_CHAT.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.REBOOT.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.FENCE.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.LISTEN.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.RECORD_VOICE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.CHARGE.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.BODY_DATA.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.BLOOD_PRESURE.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.HEART_RATE.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.DEVICE_SWITCH.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.HEALTH_ALARM.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.TIMING_SWITCH.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            functionTypeMap[FunctionConfig.Type.CAMERA.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
    }
}
