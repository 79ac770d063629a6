/*
 * Image view whose loadMaskedImage fetches a URL with Glide, scales it to 128 by 128 pixels,
 * decodes it as RGB_565 and runs it through a MaskTransformation built from the given resource id.
 * defaultRes shows while loading, and a half-size thumbnail request lets a rough image appear
 * before the full one.
 */
package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import com.norrano.yiyuanwatch.transform.MaskTransformation;

//加载遮罩的图片
public class ImageMaskView extends ImageView {
    public ImageMaskView(Context context) {
        super(context);
    }

    public ImageMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadMaskedImage(String url, int defaultRes, int resource) {
        // At RGB_565's 2 bytes per pixel, 128 × 128 takes 32768 bytes, half what ARGB_8888 would
        // need.
        RequestOptions options = new RequestOptions()
                .override(128, 128)
                .placeholder(defaultRes)
                .priority(Priority.NORMAL) //图片优先级
                .format(DecodeFormat.PREFER_RGB_565) //尽量低质
                .transform(new MaskTransformation(getContext(), resource));
        // Here exceptions from Glide.with are not caught, unlike HeadImageView.loadImage, so they
        // reach the caller.
        RequestBuilder<Drawable> builder = Glide.with(this).load(url);
        builder.thumbnail(0.5f);
        builder.apply(options);
        builder.into(this);
    }
}
