/*
 * Crops a bitmap to its centred square and paints that square through a circular shader onto a new
 * transparent bitmap. The first bitmap is freed once the square has been cut from it, and the
 * square is freed after drawing, so the caller gets back only the new circular bitmap.
 */
package app.core.main.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation: crops the image to its centred square and draws it as a circle with
 * transparent corners.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The crop offset splits the excess evenly, e.g. 300x200 gives size 200, x 50, y 0; odd
        // excess rounds down.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap may hand back the source itself when the crop covers all of it, and then
        // the source must stay alive for the shader below.
        if (squared != source) {
            source.recycle();
        }

        // ARGB_8888 so the corners outside the circle stay transparent
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // the result is always a new bitmap, so the (squared) source is done with
        squared.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso puts this in its cache key, so every circle result shares the same suffix.
        return "circle";
    }
}
