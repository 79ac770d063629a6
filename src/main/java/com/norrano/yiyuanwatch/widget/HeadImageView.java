/*
 * Circular avatar view. The round clipping comes from the CircleImageView parent, and loadImage
 * fetches a URL into this view with Glide. The defaultRes drawable shows while loading, the
 * request runs at high priority, and decoding prefers full 32-bit ARGB_8888.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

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
        RequestOptions options = new RequestOptions()
                .placeholder(defaultRes)
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_ARGB_8888);
        // Exceptions thrown while setting up the request, such as Glide.with on a view whose
        // activity is already destroyed, are printed and reported through MobclickAgent instead of
        // reaching the caller. Failures during the asynchronous load itself do not pass through
        // this catch.
        try {
            RequestBuilder<Drawable> builder = Glide.with(this).load(url);
            builder.apply(options);
            builder.into(this);//加载圆形
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getContext(), e);
        }
    }
}
