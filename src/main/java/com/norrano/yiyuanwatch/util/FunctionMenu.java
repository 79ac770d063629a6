package com.norrano.yiyuanwatch.util;

/**
 * Holds the menu Kind values and the Item holder. Subclasses build items through create.
 */
public abstract class FunctionMenu {
    /**
     * getCode returns the explicit number, not ordinal(), so reordering constants keeps the codes.
     * A new constant needs an unused code; the highest so far is 35.
     */
    public enum Kind {
        CALL(0),
        GROUP_CHAT(1),
        /** 私聊 */
        PRIVATE_CHAT(2),
        LISTEN(3),
        CAMERA(4),
        RECORD_VOICE(5),
        VIDEO_CHAT(6),
        AUDIO_CHAT(7),
        BLOOD_PRESURE(8),
        HEART_RATE(9),
        STEP_COUNT(10),
        BODY_DATA(11),
        FAMILY_NUMBER(12),
        FENCE(13),
        USER_INFO(14),
        EVENT(15),
        CARETIME(16),
        ALARM(17),
        DISABLETIME(18),
        FIND_WATCH(19),
        SHUT_DOWN(20),
        SYNC_WIFI_INFO(21),
        REBOOT(22),
        BLE_TRACK(23),
        HEALTH_ALARM(24),
        APP_ALARM(25),
        DEVICE_SWITCH(26),
        LOCK_CONTROL(27),
        TIMING_SWITCH(28),
        CHANGE_ADMIN(29),
        HISTORY_CALL(30),
        SMS(31),
        CHARGE(32),
        DELETE_USER(33),
        DELETE_DEVICE(34),
        HEALTH(35),
        ;

        int code;

        Kind(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * A plain holder; type stays null and both resources stay 0 until their setters run.
     */
    public static class Item {
        private Kind type;
        private int titleRes;
        private int iconRes;

        public Kind getType() {
            return type;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setType(Kind type) {
            this.type = type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    /**
     * Argument order is title, kind, icon, which differs from the order of the fields.
     */
    public static Item create(int titleRes, Kind type, int iconRes) {
        Item item = new Item();
        item.setType(type);
        item.setTitleRes(titleRes);
        item.setIconRes(iconRes);
        return item;
    }

}
