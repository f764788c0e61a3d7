/*
 * Lets the user pick a colour by touching a picture. The bitmap is stretched over the whole view,
 * and a touch point is scaled from view pixels to bitmap pixels. The colour found there is stored
 * in currentColor, drawn as a marked circle and passed to the listener. markX is -1 while nothing
 * is marked, and onDraw checks it to decide whether to draw the mark.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrator.spotlight.R;

/**
 * Shows a picture (a photo, or a hue/lightness chart when none is given) and reports the colour of
 * the pixel under the finger. setColor marks a colour without reporting it.
 */
public class RGBPickView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public OnColorChangedListener listener;
    public Bitmap bitmap;
    public final Rect dest = new Rect();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int currentColor = Color.WHITE;
    public float markX = -1;
    public float markY = -1;
    public int defaultWidth;
    public int defaultHeight;

    public RGBPickView(Context context) {
        this(context, null);
    }

    public RGBPickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.great_rgb_picker);
        defaultWidth = a.getDimensionPixelSize(R.styleable.great_rgb_picker_great_width, 600);
        defaultHeight = a.getDimensionPixelSize(R.styleable.great_rgb_picker_great_height, 600);
        boolean empty = a.getBoolean(R.styleable.great_rgb_picker_add_empty, false);
        a.recycle();
        if (!empty) {
            // Without add_empty the view starts with a 60 by 60 chart, so a touch works before any
            // photo is set.
            bitmap = chart(60, 60);
        }
    }

    // Hue runs left to right, lightness from white at the top to black at the bottom.
    public static Bitmap chart(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float[] hsv = new float[3];
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // With h = 60: y = 0 gives t = 0, so saturation 0 and value 1 (white); y = 59
                // gives t = 1, so value 0 (black); near the middle, saturation 1 and value about 1
                // give the pure hue.
                float t = (float) y / (h - 1);
                // Because x stays below w the hue stays below 360; with w = 60, x = 30 gives hue
                // 180.
                hsv[0] = 360f * x / w;
                hsv[1] = t < 0.5f ? t * 2 : 1f;
                hsv[2] = t < 0.5f ? 1f : (1f - t) * 2;
                b.setPixel(x, y, Color.HSVToColor(hsv));
            }
        }
        return b;
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;
        // Setting markX to -1 hides the old mark, since its place on the new picture would mean
        // nothing.
        markX = markY = -1;
        invalidate();
    }

    public void setColor(int r, int g, int b) {
        // Only the mark's fill changes; the listener is not called, so setting the colour from
        // code sends nothing back.
        currentColor = Color.rgb(r, g, b);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is used unless the parent's measure spec caps it (AT_MOST) or fixes it
        // (EXACTLY).
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // dest spans the whole view, so the bitmap is stretched without keeping its aspect ratio,
        // which is what the touch scaling assumes.
        dest.set(0, 0, getWidth(), getHeight());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, dest, null);
        }
        if (markX >= 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(currentColor);
            // A filled circle of radius 20 px in the picked colour, with a white ring drawn over
            // it so it stays visible on dark or light areas.
            canvas.drawCircle(markX, markY, 20, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(markX, markY, 20, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap or no size there is nothing to sample, so the gesture is not taken.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // While the finger is down, the parent is kept from taking the drag (for example,
                // to scroll); on UP it is released.
                getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                // The clamp keeps the sampled pixel inside the bitmap: with a 600 px view and a 60
                // px bitmap, x = 599 gives 599 * 60 / 600 = 59.9, which is cut to 59.
                markX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
                markY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
                int px = (int) (markX * bitmap.getWidth() / getWidth());
                int py = (int) (markY * bitmap.getHeight() / getHeight());
                // OR-ing in full alpha makes a transparent photo pixel still report an opaque
                // colour.
                currentColor = bitmap.getPixel(px, py) | 0xFF000000;
                invalidate();
                // The listener is called on every DOWN, MOVE and UP, so a drag reports many
                // colours.
                if (listener != null) {
                    listener.onColorChanged(currentColor);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
