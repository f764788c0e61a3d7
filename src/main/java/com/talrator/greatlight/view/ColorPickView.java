/*
 * Draws a color-wheel image and a flag marker whose bottom-center sits on the pointer point, and
 * moves that point as the user drags. initAttributes, which only the attribute-set constructors
 * call, loads both bitmaps and sets the center and radii, so it must run before drawing, measuring
 * or touch handling. Touch handling keeps the pointer inside a circle of radius circleRadius minus
 * centerRadius. On release it samples the wheel pixel under the pointer and sets it as the
 * background of a button reached through the listener, which must have been set to an
 * HSIFragmentColorListener.
 */
package com.talrator.greatlight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ColorUtils;
import com.talrator.greatlight.R;
import com.talrator.greatlight.fragment.HSIFragmentColorListener;

public class ColorPickView extends View {
    public Context context;
    public Point centerPoint; // 圆心
    public Point pointerPoint; // 指针图标坐标
    public Bitmap colorWheelBitmap;
    public Paint paint;
    /**
     * Wheel radius in pixels. The scaled wheel bitmap and the measured view are both 2 *
     * circleRadius square, so the center is (circleRadius, circleRadius).
     */
    public int circleRadius;
    /**
     * Margin taken off circleRadius to get the radius the pointer may move within; the defaults
     * 100 and 10 give 90.
     */
    public int centerRadius;
    public int centerColor;
    public OnColorChangedListener listener;
    public Bitmap flagBitmap;
    /**
     * Flag size, cached so onDraw can place the flag's bottom-center on the pointer.
     */
    public int flagHeight;
    public int flagWidth;

    /**
     * 构造函数-代码
     */
    public ColorPickView(Context context) {
        // Sets no fields, not even context, so the bitmaps, points and paint stay null.
        super(context);
    }

    /**
     * 构造函数-xml
     */
    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context is stored first because initAttributes reads the styled attributes through it.
        this.context = context;
        initAttributes(attrs);
    }

    public ColorPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * 初始化属性方法
     */
    public final void initAttributes(AttributeSet attrs) {
        // Reads radius, margin and color from the great_color_picker styleable, with defaults of
        // 100 px, 10 px and white; the array is recycled in finally even if a read throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.great_color_picker);
        try {
            circleRadius = typedArray.getDimensionPixelOffset(R.styleable.great_color_picker_great_circle_radius, 100);
            centerRadius = typedArray.getDimensionPixelOffset(R.styleable.great_color_picker_great_center_radius, 10);
            centerColor = typedArray.getColor(R.styleable.great_color_picker_great_center_color, Color.WHITE);
        } finally {
            typedArray.recycle();
        }
        colorWheelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic);
        // 圆盘上图标
        flagBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_flag);
        flagHeight = flagBitmap.getHeight();
        flagWidth = flagBitmap.getWidth();

        // Scaling to 2 * circleRadius square makes bitmap pixel coordinates equal view
        // coordinates, which lets onTouchEvent pass pointerPoint straight to getPixel.
        colorWheelBitmap = Bitmap.createScaledBitmap(colorWheelBitmap, circleRadius * 2, circleRadius * 2, false);

        // This is a valid center in view coordinates because onMeasure sizes the view to the
        // bitmap.
        centerPoint = new Point(circleRadius, circleRadius);
        // 默认pointer坐标==圆心
        pointerPoint = new Point(centerPoint);
        paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(centerColor);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw color wheel
        canvas.drawBitmap(colorWheelBitmap, 0, 0, paint);

        // Draw pointer
        canvas.drawBitmap(flagBitmap, pointerPoint.x - flagWidth / 2 , pointerPoint.y - flagHeight, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // getAction carries pointer-index bits for multi-touch events, so secondary-pointer events
        // match no case and only cause a redraw.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Check if touch is within color wheel
                if (distance(event.getX(), event.getY(), centerPoint.x, centerPoint.y) > circleRadius - centerRadius) {
                    // A press outside the movable circle is consumed without claiming the gesture
                    // from the parent; because true is returned, later MOVE events still arrive.
                    return true;
                }
                // Stops the parent from intercepting the drag, so MOVE and UP reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Inside the movable circle the pointer follows the finger exactly; with radii 100
                // and 10, a touch at (150, 100) is 50 from (100, 100) and is used as is.
                if (distance(event.getX(), event.getY(), centerPoint.x, centerPoint.y) <= circleRadius - centerRadius) {
                    pointerPoint.set((int) event.getX(), (int) event.getY());
                } else {
                            // Outside, the pointer is projected onto the circle of radius cr along
                            // the ray from the center to the touch. acos gives an angle in [0, pi]
                            // from tx over the length, and the sign is flipped when the touch is
                            // above the center. Example with center (100, 100), cr 90 and touch
                            // (250, 100): tx 150, tn 150, direction 0, pointer (190, 100).
                            Point touch = new Point((int) event.getX(), (int) event.getY());
                    float cr = circleRadius - centerRadius;
                    float tx = touch.x - centerPoint.x;
                    float ty = touch.y - centerPoint.y;
                    // 求模长
                    float tn = (float) Math.sqrt(ty * ty + tx * tx) ;
                    // 求反余弦
                    float direction = (float) Math.acos(tx / tn) * (touch.y < centerPoint.y ? -1 : 1);
                    // direction表示方向，控制触点绕圆心旋转
                    pointerPoint = new Point(centerPoint.x + (int) (cr * Math.cos(direction)), centerPoint.x + (int) (cr * Math.sin(direction)));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Samples only when the pointer lies within circleRadius of the center. A tap
                // without movement samples the previous pointer position, which is the center at
                // first.
                if (circleRadius >= distance(pointerPoint.x, pointerPoint.y, centerPoint.x, centerPoint.y)) {
                    int pixel = colorWheelBitmap.getPixel(pointerPoint.x, pointerPoint.y);
                    HSIFragmentColorListener colorListener = (HSIFragmentColorListener) listener;
                    Log.i("COLOR", ColorUtils.int2RgbString(pixel));
                    // The pixel goes through ColorUtils' RGB string and Color.parseColor before it
                    // becomes the button background.
                    colorListener.fragment.btnTest.setBackgroundColor(Color.parseColor(ColorUtils.int2RgbString(pixel)));
                }
                // Gives interception back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event except an out-of-range press redraws, so the flag follows the pointer.
        invalidate();
        return true;
    }

    /**
     * 设置监听方法
     */
    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 计算两点间距离
     */
    public static int distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance truncated to int, so a point 90.9 px away counts as 90 and passes a
        // <= 90 test.
        return (int) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Declares no methods; onTouchEvent casts whatever is stored to HSIFragmentColorListener.
     */
    public interface OnColorChangedListener {

    }

    /**
     * 重写方法，直接使用直径值作为宽高
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the default radius of 100 gives 200 x 200 px.
        setMeasuredDimension(circleRadius * 2, circleRadius * 2);
    }
}
