/*
 * Glide transformation that clips each loaded bitmap to the shape of a nine-patch mask resource.
 * transform decodes the mask from resId on every call and passes it with the source to applyMask.
 * applyMask sizes the output from screen metrics, stretches the mask over it and draws the image
 * through it with SRC_IN. outWidth and outHeight play no part in the result's size.
 */
package com.norrano.yiyuanwatch.transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class MaskTransformation extends BitmapTransformation {

    private int resId;
    private Context context;

    public MaskTransformation(Context context, int resId) {
        this.resId = resId;
        this.context = context;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // resId is part of the cache key, so images masked with different resources are cached
        // separately.
        messageDigest.update(("MaskTransformation" + resId).getBytes(CHARSET));
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int iw = toTransform.getWidth();
        int ih = toTransform.getHeight();
        Log.i("GlideMarskTransform", "transform: " + iw + ", " + ih);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

        return applyMask(bitmap, toTransform);
    }

    public int getQuarterHeight() {
        return getScreenHeight() / 4;
    }

    public int getThirdWidth() {
        return getScreenWidth() / 3;
    }

    public int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Landscape or square images get a third of the screen width and taller ones a quarter of the
     * screen height, keeping the aspect ratio: on a 1080x1920 screen a 400x200 image becomes
     * 360x180 and a 200x400 image becomes 240x480.
     */
    public Bitmap applyMask(Bitmap mask, Bitmap image) {

        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();

        double wpro;
        int drawWidth = 100;
        int drawHeight = 100;

        // A zero-height image skips sizing and keeps the 100x100 default.
        if (imgHeight != 0) {
            wpro = imgWidth * 1.0 / imgHeight;
            if (imgWidth >= imgHeight) {
                drawWidth = getThirdWidth();
                drawHeight = (int)(drawWidth * 1.0 / wpro);
            } else {
                drawHeight = getQuarterHeight();
                drawWidth = (int)(drawHeight * wpro);
            }
        }

        Bitmap outImage = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outImage);
        Paint paint = new Paint();

        Rect dstRect = new Rect(0, 0, drawWidth, drawHeight);
        Rect srcRect = new Rect(0, 0,image.getWidth(),image.getHeight());

        paint.setAntiAlias(true);
        // The nine-patch chunk decides which parts of the mask stretch to fill dstRect; SRC_IN
        // then keeps image pixels only where the mask was drawn, scaled by its alpha.
        NinePatch patch = new NinePatch(mask, mask.getNinePatchChunk(), null);
        patch.draw(canvas, dstRect);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, srcRect, dstRect, paint);
        return outImage;
    }
}
