/*
 * Draws a vertical color-temperature slider from 2600 K to 6000 K in 34 steps of 100 K and reports
 * the chosen value in kelvin to a listener. initAttributes reads the fixed size, derives the pixel
 * height of one step and builds the paints. onDraw paints the track, thumb, ticks and four preset
 * tags and stores each tag's bounds. onTouchEvent either drags the thumb or taps a tag, and both
 * report through callback. progressY, the thumb's offset in pixels from the top of the track, is
 * the state shared by touches, setSeekbarProgree and drawing.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ConvertUtils;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.fragment.CCTFragment;

public class CCTVerticalSeekBar extends View {

    public Paint paint;
    public Paint gradientPaint;
    public Context context;
    public int seekWidth;
    public int seekHeight;
    /**
     * Inset in pixels above and below the track, also used as the thumb radius; one value shared
     * by every instance.
     */
    public static int padding = ConvertUtils.dp2px(16);
    /**
     * Thumb offset in pixels below the track top, from 0 to 34 * stepSize; step k of it means 2600
     * + k * 100 K.
     */
    public int progressY;
    public int stepSize; //每步y坐标
    public int centerX;
    /**
     * Extra downward shift applied to the thumb only, not to the ticks.
     */
    public static int smallPadding = ConvertUtils.dp2px(5);

    /**
     * Reused for each tag's pointer triangle, so the path is reset before every use.
     */
    public Path tempPath;
    /**
     * Bounds of the four preset tags, rewritten on every draw and read on release, so hit tests
     * follow the last drawn layout.
     */
    public RectF rect2600;
    public RectF rect3200;
    public RectF rect5600;
    public RectF rect6000;

    //是否能进行拖动
    public boolean dragging;

    /**
     * Only the constructors that take attributes call initAttributes; this one leaves sizes,
     * paints and rects unset.
     */
    public CCTVerticalSeekBar(Context context) {
        super(context);
    }

    public CCTVerticalSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    public CCTVerticalSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Reads width and height in pixels, 100 when absent, and derives the geometry and paints that
     * onDraw and onTouchEvent use, so it has to run before the first draw.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.great_cct_vertical_seekbar);
        try {
            seekWidth = array.getDimensionPixelOffset(R.styleable.great_cct_vertical_seekbar_width, 100);
            seekHeight = array.getDimensionPixelOffset(R.styleable.great_cct_vertical_seekbar_height, 100);

        } finally {
            array.recycle();
        }
        // 34 steps span the track between the two paddings, giving 35 tick positions; integer
        // division drops the remainder, e.g. seekHeight 558 and padding 48 give (558 - 96) / 34 =
        // 13 px per step.
        stepSize = (seekHeight - 2 * padding) / 34;
        // The track sits three quarters across, leaving the left half for the preset tags.
        centerX = (seekWidth * 3) / 4;
        tempPath = new Path();
        rect2600 = new RectF();
        rect3200 = new RectF();
        rect5600 = new RectF();
        rect6000 = new RectF();


        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        int[] colors = {Color.parseColor("#e98f36"), Color.parseColor("#ffffff")};
        float[] floats = {0, 1};
        // 创建LinearGradient对象:参数1和2对应渐变的起始点;参数3和4对应渐变的终点;参数5为颜色数组;参数6为渐变位置数组；参数7为平铺模式（多余的部分该怎样着色）
        LinearGradient gradient = new LinearGradient(0, 0, 0, seekHeight, colors, floats, Shader.TileMode.CLAMP);
        // Vertical gradient from orange at the top to white at the bottom over the full view
        // height; CLAMP holds the end colors beyond that span.
        gradientPaint.setShader(gradient);
        gradientPaint.setStrokeWidth(6);


        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);

    }

    /**
     * Draws the track, the thumb at progressY, 35 ticks and four preset tags at steps 0, 6, 30 and
     * 34, which are 2600, 3200, 5600 and 6000 K; the tag rects are stored for hit testing.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画长线
        canvas.drawLine(centerX, padding + smallPadding, centerX, seekHeight - padding, gradientPaint);

        // Reset to white because the previous frame left the paint in the last tag's color.
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, progressY + padding + smallPadding, padding, paint);

        // Tick i lies at padding + i * stepSize, matching step i of the track.
        for (int i = 0; i < 35; i++) {
            // Every fifth tick (i = 4, 9, ..., 34) is 30 px long instead of 20.
            if ((i + 1) % 5 == 0) {
                canvas.drawLine(centerX + padding + 12, padding + i * stepSize, centerX + padding + 12 + 30, padding + i * stepSize, paint);
            } else {
                canvas.drawLine(centerX + padding + 12, padding + i * stepSize, centerX + padding + 12 + 20, padding + i * stepSize, paint);
            }
        }

        paint.setColor(Color.parseColor("#e98f36"));
        // Tag layout: left edge at 16 px, width half the view, top at k * stepSize and height 2 *
        // padding + 12; k is 0 for this first tag.
        int base_left = 16;
        int base_right = base_left + seekWidth / 2;
        int base_top = padding;
        int base_bottom = base_top + padding + 12;
        rect2600.left = base_left;
        rect2600.top = base_top - padding;
        rect2600.right = base_right;
        rect2600.bottom = base_bottom;
        canvas.drawRoundRect(rect2600, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(ConvertUtils.sp2px(16));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the text box's vertical center to its baseline, so the label is centered
        // inside the tag rather than resting on it.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLine = rect2600.centerY() + distance;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("2600K", rect2600.centerX(), baseLine, paint);

        // Pointer triangle on the tag's right edge, 16 px tall and 26 px deep, with its tip at
        // padding + 8 below the tag's step offset.
        float[] pts = {base_right, base_top,
                base_right + 26, base_top + 8,
                base_right, base_top + 8 + 8,};
        tempPath.reset();
        tempPath.moveTo(pts[0], pts[1]);
        tempPath.lineTo(pts[2], pts[3]);
        tempPath.lineTo(pts[4], pts[5]);
        tempPath.close();
        paint.setColor(Color.parseColor("#e98f36"));
        canvas.drawPath(tempPath, paint);

        paint.setColor(Color.parseColor("#EE9E4F"));
        base_left = 16;
        base_right = base_left + seekWidth / 2;
        base_top = padding;
        base_bottom = base_top + padding + 12;
        rect3200.left = base_left;
        // Same layout shifted down 6 steps: 2600 + 6 * 100 = 3200 K.
        rect3200.top = base_top - padding + stepSize * 6;
        rect3200.right = base_right;
        rect3200.bottom = base_bottom + stepSize * 6;
        canvas.drawRoundRect(rect3200, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(ConvertUtils.sp2px(16));
        fontMetrics = paint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        baseLine = rect3200.centerY() + distance;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("3200K", rect3200.centerX(), baseLine, paint);

        float[] pts2 = {base_right, base_top + stepSize * 6,
                base_right + 26, base_top + 8 + stepSize * 6,
                base_right, base_top + 8 + 8 + stepSize * 6,};
        tempPath.reset();
        tempPath.moveTo(pts2[0], pts2[1]);
        tempPath.lineTo(pts2[2], pts2[3]);
        tempPath.lineTo(pts2[4], pts2[5]);
        tempPath.close();
        paint.setColor(Color.parseColor("#EE9E4F"));
        canvas.drawPath(tempPath, paint);

        paint.setColor(Color.parseColor("#F8E2CC"));
        base_left = 16;
        base_right = base_left + seekWidth / 2;
        base_top = padding;
        base_bottom = base_top + padding + 12;
        rect5600.left = base_left;
        // Shifted down 30 steps: 2600 + 30 * 100 = 5600 K.
        rect5600.top = base_top - padding + stepSize * 30;
        rect5600.right = base_right;
        rect5600.bottom = base_bottom + stepSize * 30;
        canvas.drawRoundRect(rect5600, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(ConvertUtils.sp2px(16));
        fontMetrics = paint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        baseLine = rect5600.centerY() + distance;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("5600K", rect5600.centerX(), baseLine, paint);

        float[] pts3 = {base_right, base_top + stepSize * 30,
                base_right + 26, base_top + 8 + stepSize * 30,
                base_right, base_top + 8 + 8 + stepSize * 30,};
        tempPath.reset();
        tempPath.moveTo(pts3[0], pts3[1]);
        tempPath.lineTo(pts3[2], pts3[3]);
        tempPath.lineTo(pts3[4], pts3[5]);
        tempPath.close();
        paint.setColor(Color.parseColor("#F8E2CC"));
        canvas.drawPath(tempPath, paint);

        paint.setColor(Color.parseColor("#FBEBDC"));
        base_left = 16;
        base_right = base_left + seekWidth / 2;
        base_top = padding;
        base_bottom = base_top + padding + 12;
        rect6000.left = base_left;
        // Shifted down 34 steps, the bottom of the track: 6000 K.
        rect6000.top = base_top - padding + stepSize * 34;
        rect6000.right = base_right;
        rect6000.bottom = base_bottom + stepSize * 34;
        canvas.drawRoundRect(rect6000, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(ConvertUtils.sp2px(16));
        fontMetrics = paint.getFontMetrics();
        distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        baseLine = rect6000.centerY() + distance;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("6000K", rect6000.centerX(), baseLine, paint);

        float[] pts4 = {base_right, base_top + stepSize * 34,
                base_right + 26, base_top + 8 + stepSize * 34,
                base_right, base_top + 8 + 8 + stepSize * 34,};
        tempPath.reset();
        tempPath.moveTo(pts4[0], pts4[1]);
        tempPath.lineTo(pts4[2], pts4[3]);
        tempPath.lineTo(pts4[4], pts4[5]);
        tempPath.close();
        paint.setColor(Color.parseColor("#FBEBDC"));
        canvas.drawPath(tempPath, paint);


    }

    /**
     * Ignores the parent's constraints and always takes the size read from attributes.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(seekWidth, seekHeight);
    }

    /**
     * A press decides whether a drag may start, a move maps y to a step and reports it, and a
     * release checks the preset tags; every event is consumed and triggers a redraw. callback must
     * be set beforehand, since it is called directly.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                float downX = event.getX();
                // Drags start only when the press lands in a horizontal band from just left of the
                // thumb to 60 px short of the right edge; after a press elsewhere, moves are
                // ignored.
                if (downX > centerX - padding - 20 && downX < seekWidth - 60) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    progressY = (int) event.getY();
                    // Clamps to the last step. Values up to padding, negative ones included, snap
                    // to 0, so the top padding pixels all read as 2600 K.
                    if (progressY >= 34 * stepSize) {
                        progressY = 34 * stepSize;
                    }
                    if (progressY <= padding) {
                        progressY = 0;
                    }
                    // Truncating division. For example, y 150 with stepSize 15 gives 10 steps,
                    // which is 3600 K.
                    int progress = progressY / stepSize;
                    callback.onTemperatureChanged(2600 + progress * 100);
                }
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // A release inside a tag jumps to that preset. Each rect's top equals k *
                // stepSize, so progressY lands exactly on the preset's step. A drag that ends over
                // a tag also ends on that preset.
                if (x <= rect2600.right && x >= rect2600.left && y >= rect2600.top && y <= rect2600.bottom) {
                    callback.onTemperatureChanged(2600);
                    progressY = 0;
                }
                if (x <= rect3200.right && x >= rect3200.left && y >= rect3200.top && y <= rect3200.bottom) {
                    callback.onTemperatureChanged(3200);
                    progressY = (int) rect3200.top;
                }
                if (x <= rect5600.right && x >= rect5600.left && y >= rect5600.top && y <= rect5600.bottom) {
                    callback.onTemperatureChanged(5600);
                    progressY = (int) rect5600.top;
                }
                if (x <= rect6000.right && x >= rect6000.left && y >= rect6000.top && y <= rect6000.bottom) {
                    callback.onTemperatureChanged(6000);
                    progressY = (int) rect6000.top;
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Positions the thumb from a kelvin value without calling back; integer division floors to a
     * whole step, e.g. 3650 K with stepSize 13 gives 10 * 13 = 130. The result is not clamped.
     */
    public void setSeekbarProgree(int progress) {
        progressY = (progress - 2600) / 100 * stepSize;
        invalidate();
    }

    public void setSeekbarCallback(OnTemperatureChangedListener callback) {
        this.callback = callback;
    }

    /**
     * Told the temperature in kelvin on each drag step and on a preset tap.
     */
    public interface OnTemperatureChangedListener {
        void onTemperatureChanged(int tem);
    }

    /**
     * Receives every reported temperature; null until setSeekbarCallback is called.
     */
    public OnTemperatureChangedListener callback;
}
