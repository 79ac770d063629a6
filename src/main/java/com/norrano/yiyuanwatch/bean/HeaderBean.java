/*
 * Pairs an image resource id and a name resource id with a string flag from "1" to "6".
 * getAllHeader returns the full choice list. getImgResIdByFlag turns a stored flag back into the
 * image id of the matching entry.
 */
package com.norrano.yiyuanwatch.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HeaderBean {

    private int headerResid;
    private int nameResid;
    private String flag;

    public HeaderBean() {
    }

    public HeaderBean(int headerResid, int nameResid, String flag) {
        this.headerResid = headerResid;
        this.nameResid = nameResid;
        this.flag = flag;
    }

    /**
     * Builds a fresh list on every call, so callers may change it. Each flag's first id must stay
     * equal to the value the switch in getImgResIdByFlag returns for that flag.
     */
    public static List<HeaderBean> getAllHeader() {
        List<HeaderBean> list = new ArrayList<>();

        list.add(new HeaderBean(2131230912, 2131689744, "1"));
        list.add(new HeaderBean(2131230911, 2131689743, "2"));
        list.add(new HeaderBean(2131230910, 2131689683, "3"));
        list.add(new HeaderBean(2131230913, 2131689794, "4"));
        list.add(new HeaderBean(2131230909, 2131689647, "5"));
        list.add(new HeaderBean(2131230908, 2131689646, "6"));

        return list;
    }


    /**
     * Returns -1 for a null, empty or unknown flag. For example "3" gives 2131230910, the
     * headerResid of the third entry in getAllHeader.
     */
    public static int getImgResIdByFlag(String flag) {
        // Checked before the switch, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(flag))
            return -1;

        switch (flag) {
            case "1":
                return 2131230912;
            case "2":
                return 2131230911;
            case "3":
                return 2131230910;
            case "4":
                return 2131230913;
            case "5":
                return 2131230909;
            case "6":
                return 2131230908;

        }

        return -1;
    }

    public String getFlag() {
        return flag;
    }

    public int getHeaderResid() {
        return headerResid;
    }

    public int getNameResid() {
        return nameResid;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setHeaderResid(int headerResid) {
        this.headerResid = headerResid;
    }

    public void setNameResid(int nameResid) {
        this.nameResid = nameResid;
    }
}
