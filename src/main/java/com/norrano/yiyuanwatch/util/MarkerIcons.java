/*
 * Builds round map-marker icons. loadMarkerIcon fetches an image URL with Glide into a
 * MarkerIconTarget, which calls createMarkerIcon. createMarkerIcon draws the image, cut to a
 * circle by cropCircle, 3 pixels inside the icon_location_circle background.
 */
package com.norrano.yiyuanwatch.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import com.norrano.yiyuanwatch.R;
import com.norrano.yiyuanwatch.map.JMarker;

public class MarkerIcons {

    public static Bitmap createMarkerIcon(Context context, Bitmap icon) {
        // Decoded resources are immutable, so a mutable ARGB_8888 copy is needed before a Canvas
        // can draw on it.
        Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_location_circle).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bg);
        int bgWidth = bg.getWidth();
        // The width is halved as an integer and then inset by 3: a 100-pixel-wide background gives
        // radius 47, so a 94-pixel circle drawn at (3, 3) leaves a 3-pixel ring at the left and
        // right.
        float radius = bgWidth / 2 - 3;
        canvas.drawBitmap(cropCircle(icon, radius), 3, 3, null);
        canvas.save();
        return bg;
    }

    /**
     * 把图片变成圆形
     *
     * @param source 原图
     * @param radius 半径，大于0时先把原图缩放到直径大小
     * @return 圆形图片
     */
    public static Bitmap cropCircle(Bitmap source, float radius) {
        // A null source returns null. A radius of 0 or less keeps the original size.
        if (source == null) {
            return null;
        }
        Bitmap result;

        if (radius > 0) {
            Matrix matrix = new Matrix();
            float length = radius * 2;
            // Each axis is scaled on its own to a radius*2 square, so non-square sources are
            // stretched.
            matrix.postScale(length / source.getWidth(), length / source.getHeight());
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }else {
            result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
        }
        // After scaling, both sides come out at about 2*radius, so the crop below matters mainly
        // when radius is 0 or less.
        int width = result.getWidth();
        int height = result.getHeight();
        Log.i("dddd","width:"+width+",height:"+height);
        float left = 0, top = 0, right = width, bottom = height;
        float length = height;
        // A taller image is not cropped: the whole image is drawn into a width-sized square and
        // squeezed vertically, e.g. 200x300 into 200x200.
        if (width <= height) {
            length = width;
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        } else {
            length = height;
            // A wider image is cropped to its centre square, e.g. 300x200 takes x 50 to 250 into a
            // 200x200 output.
            left = (width - height) / 2.0F;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
        }

        // The smaller side sets the square size, and ARGB_4444 stores 4 bits per channel.
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect srcRect = new Rect((int) left, (int) top, (int) right,(int) bottom);
        Rect dstRect = new Rect(0, 0,(int) length,(int) length);
        float roundPx = length / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The opaque circle fills the square; with SRC_IN the image then survives only inside it,
        // and the cleared corners stay transparent.
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(result, srcRect, dstRect, paint);
        return output;
    }

    /**
     * The result reaches marker through MarkerIconTarget, which handles both the loaded bitmap
     * and the error drawable.
     */
    public static void loadMarkerIcon(Context context, String url, int defaultIcon, JMarker marker){
        RequestOptions iconOptions = new RequestOptions()
                .placeholder(defaultIcon)
                .priority(Priority.HIGH)
                .format(DecodeFormat.PREFER_ARGB_8888);

        // asBitmap makes Glide deliver a Bitmap, which MarkerIconTarget needs for
        // createMarkerIcon.
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap();
        builder.load(url);
        builder.apply(iconOptions);
        builder.into(new MarkerIconTarget(marker, context));
    }
}
