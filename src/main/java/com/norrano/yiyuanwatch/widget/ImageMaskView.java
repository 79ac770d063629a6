package com.norrano.yiyuanwatch.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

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

    /**
     * Loads url into this view masked using resource through MaskTransformation. Unlike
     * HeadImageView.loadImage, exceptions here reach the caller.
     */
    public void loadMaskedImage(String url, int defaultRes, int resource) {
        c.a.a.g.d_2 options = new c.a.a.g.d_2()
                .a(128, 128)
                .a(defaultRes)
                .a(c.a.a.g_2.NORMAL) //图片优先级
                .a(c.a.a.c.b_2.PREFER_RGB_565) //尽量低质
                .b(new MaskTransformation(getContext(), resource));
        c.a.a.j<Drawable> builder = c.a.a.c_2.a(this).a(url);
        builder.a(0.5f);
        builder.a(options);
        builder.a(this);
    }
}
