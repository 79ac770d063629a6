package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

//加载圆形的头像
public class HeadImageView extends CircleImageView {
    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int defaultRes) {
        c.a.a.g.d_2 options = new c.a.a.g.d_2()
                .a(defaultRes)
                .a(c.a.a.g_2.HIGH)
                .a(c.a.a.c.b_2.PREFER_ARGB_8888);
        // Any exception while starting the load is printed and reported through MobclickAgent
        // instead of propagating to the caller.
        try {
            c.a.a.j<Drawable> builder = c.a.a.c_2.a(this).a(url);
            builder.a(options);
            builder.a(this);//加载圆形
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getContext(), e);
        }
    }
}
