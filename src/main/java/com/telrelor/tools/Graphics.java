package com.telrelor.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Graphics {
    /**
     * Decodes the resource as it is stored and scales both sides by scale.
     */
    public static Bitmap scalePicture(Context context, int resId, float scale) {
        // Decoding the raw stream applies no density scaling, so scale acts on the stored pixel
        // size.
        Bitmap picture = BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
        // Sides round to the nearest pixel: a width of 101 × 0.5 gives 51. Filtering smooths the
        // scaled result.
        return Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                Math.round(picture.getHeight() * scale), true);
    }

    /**
     * A left-right mirror image of the bitmap.
     */
    public static Bitmap flipBitmap(Bitmap picture) {
        Matrix mirror = new Matrix();
        mirror.preScale(-1, 1);
        // x scale -1 mirrors about the left edge, and createBitmap moves the result back to start
        // at 0.
        return Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), mirror, false);
    }
}
