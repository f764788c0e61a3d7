/*
 * Draws an HSI picker: a color wheel bitmap whose marker sets hue angle and saturation, inside a
 * ring whose handle sets intensity. The result is sent to a light over Bluetooth LE through
 * HSIFragment. initAttributes sizes everything from circleRadius. onTouchEvent turns each move
 * into wheel or ring state by the touch's distance from the center, updating the fragment as it
 * goes, and builds and sends a command on release. onDraw renders the marker, the handle and an
 * arc whose length shows intensity. colorListener must be an HsiColorListener whose fragment
 * belongs to a GreatFunctionActivity, since both are cast without checks.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.clj.fastble.data.BleDevice;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.HSIFragment;

import ble.BleCommandSender;

import app.controls.HsiColorListener;

/**
 * 1. 亮度范围0-100
 */
public class ColorPickView extends View {
    public Paint selectedPaint;
    public Paint bitmapPaint;
    //圆半径
    public int circleRadius;
    //小圆点半径
    public int centerRadius;
    //光环画笔
    public Paint ringPaint;
    //view边长
    public int viewSize;
    public Context context;
    //选中的颜色
    public int selectedColor;
    //当前点对应的角度
    public int pickAngle;
    //当前点对应的半径
    public int pickDistance;
    //颜色圆圈bitmap
    public Bitmap wheelBitmap;
    //小圆圈bitmap
    public Bitmap circleBitmap;
    //bitmap高
    public int bitmapHeight;
    //bitmap宽
    public int bitmapWidth;
    //选择点对应的坐标
    public Point centerPoint;
    //彩圈离view边框的距离
    public int wheelPadding;
    //监听器
    public OnColorChangedListener colorListener;
    //滑动点
    public Point handlePoint;
    //滑动点对应的角度
    public int hueAngle;
    //圆弧矩形范围
    public RectF arcRect;

    /**
     * Does not call initAttributes, so bitmaps, paints and points stay unset with this
     * constructor.
     */
    public ColorPickView(Context context) {
        super(context);
    }

    public ColorPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public ColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    /**
     * Reads the wheel radius, loads the wheel and marker bitmaps and derives the layout: a square
     * of side 3 * circleRadius with the wheel centered. For example, circleRadius 100 gives
     * viewSize 300, wheelPadding 50 and a ring of radius 120.
     */
    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.great_color_picker);
        try {
            //获取属性
            circleRadius = typedArray.getDimensionPixelOffset(R.styleable.great_color_picker_great_circle_radius, 100);
            centerRadius = typedArray.getDimensionPixelOffset(R.styleable.great_color_picker_great_center_radius, 10);
            int centerColor = typedArray.getColor(R.styleable.great_color_picker_great_center_color, Color.WHITE);
        } finally {
            typedArray.recycle();
        }
        //获取图片
        wheelBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.pic);
        circleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.circle);
        // Marker size, used to center the marker bitmap on centerPoint.
        bitmapHeight = circleBitmap.getHeight();
        bitmapWidth = circleBitmap.getWidth();
        //view的长宽为 * 3
        viewSize = 3 * circleRadius;
        wheelPadding = viewSize / 2 - circleRadius;

        // Intensity ring bounds, inset 30 px; its radius viewSize / 2 - 30 is also where
        // handlePoint is projected during drags.
        arcRect = new RectF(30, 30, viewSize - 30, viewSize - 30);


        //对图片进行缩放
        wheelBitmap = Bitmap.createScaledBitmap(wheelBitmap, 2 * circleRadius, 2 * circleRadius, false);

        //设置当前颜色对应的点坐标
        centerPoint = new Point(viewSize / 2, viewSize / 3);
        // The handle starts at angle 0, the right end of the ring, matching hueAngle 0 and 100 %
        // on the arc.
        handlePoint = new Point(viewSize - 30, viewSize / 2);

        bitmapPaint = new Paint();//用于画图
        bitmapPaint.setAntiAlias(true);

        //小圆点画笔
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(true);

        // Overrides the attribute value read above, so the selected-color dot always uses 9.5 dp.
        centerRadius = ConvertUtils.dp2px(9.5f);
        ConvertUtils.dp2px(3f);
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.GRAY);
        ringPaint.setStrokeWidth(ConvertUtils.dp2px(8));

    }

    /**
     * Draws the wheel first, then the marker and the selected-color dot, then the ring, handle and
     * intensity arc on top. selectedColor stays 0 until a pick lands inside the wheel bitmap, so
     * no dot is drawn before that.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画颜色圆圈
        canvas.drawBitmap(wheelBitmap, wheelPadding, wheelPadding, bitmapPaint);
        //画选择点小圆
        canvas.drawBitmap(circleBitmap, centerPoint.x - bitmapWidth / 2, centerPoint.y - bitmapHeight / 2, bitmapPaint);
        //画选中颜色
        if (selectedColor != 0) {
            selectedPaint.setColor(selectedColor);
            canvas.drawCircle(centerPoint.x, centerPoint.y, centerRadius, selectedPaint);
        }

        //中间大圈
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#424242"));
        ringPaint.setStrokeWidth(ConvertUtils.dp2px(12));
        // Dark track for the ring, with the same radius as arcRect.
        canvas.drawCircle(viewSize / 2, viewSize / 2, viewSize / 2 - 30, ringPaint);

        //画滑动点
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.BLACK);
        ringPaint.setStrokeWidth(ConvertUtils.dp2px(2));
        canvas.drawCircle(handlePoint.x, handlePoint.y, ConvertUtils.dp2px(16), ringPaint);

        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setAntiAlias(true);
        canvas.drawCircle(handlePoint.x, handlePoint.y, ConvertUtils.dp2px(15), ringPaint);

        //画滑动条
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStrokeWidth(ConvertUtils.dp2px(12));
        // Android measures arc angles clockwise from 3 o'clock, while calculateAngle counts
        // counterclockwise, so a sweep of 360 - hueAngle ends at the handle; hueAngle 90 sweeps
        // 270 degrees, which is 75 % intensity.
        canvas.drawArc(arcRect, 0, 360 - hueAngle, false, ringPaint);

    }

    /**
     * Always a viewSize square, whatever the parent allows.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * Moves are classified by distance from the view center. Inside the wheel the marker follows
     * the finger. Within 30 px outside the wheel the marker is pinned to the wheel edge at full
     * saturation. Farther out the ring handle moves and sets intensity. A distance exactly equal
     * to circleRadius changes nothing.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking the gesture until release.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                //绘制颜色
                float dx = x - (getWidth() / 2);
                float dy = y - (getHeight() / 2);
                pickDistance = (int) Math.sqrt((double) dx * dx + (double) dy * dy);
                if (pickDistance != circleRadius) {
                    // Angle in degrees, counterclockwise from 3 o'clock, 0 to 359; used as the
                    // hue.
                    pickAngle = calculateAngle(getWidth() / 2, getHeight() / 2, event.getX(), event.getY());
                    if (pickDistance < circleRadius) {
                        //在圆内部
                        centerPoint.set((int) event.getX(), (int) event.getY());
                        // Bitmap.getPixel throws for coordinates outside the bitmap, so sampling
                        // is skipped when the point falls outside the scaled wheel.
                        if (isPickInBounds()) {
                            selectedColor = wheelBitmap.getPixel(centerPoint.x - wheelPadding,
                                    centerPoint.y - wheelPadding);
                        }
                        ((HsiColorListener) colorListener).onHsiChanged(
                                (int) (((float) pickDistance / (float) circleRadius) * 100), pickAngle
                        );
                    } else if (pickDistance < (circleRadius + 30)) {
                        //在圆外边
                        int x2 = (int) (circleRadius * Math.cos(Math.toRadians(pickAngle))) + viewSize / 2;
                        // Projects onto the wheel edge at pickAngle, subtracting for y because
                        // screen y grows downward; angle 90 on a 100 px wheel in a 300 px view
                        // gives (150, 50).
                        int y2 = viewSize / 2 - (int) (circleRadius * Math.sin(Math.toRadians(pickAngle)));
                        centerPoint.set(x2, y2);
                        if (isPickInBounds()) {
                            selectedColor = wheelBitmap.getPixel(centerPoint.x - wheelPadding,
                                    centerPoint.y - wheelPadding);
                        }

                        ((HsiColorListener) colorListener).onHsiChanged(
                                100, pickAngle
                        );
                    } else {
                        //在圈内部
                        int x2 = (int) ((viewSize / 2 - 30) * Math.cos(Math.toRadians(pickAngle))) + viewSize / 2;
                        int y2 = viewSize / 2 - (int) ((viewSize / 2 - 30) * Math.sin(Math.toRadians(pickAngle)));
                        // The handle is projected onto the ring radius viewSize / 2 - 30 in the
                        // same way.
                        handlePoint.set(x2, y2);

                        hueAngle = calculateAngle(getWidth() / 2, getHeight() / 2, event.getX(), event.getY());

                        //亮度更改
                        int moveIntensity = (int) (((float) (360 - hueAngle) / 360) * 100);
                        // Intensity is the share of the ring swept clockwise from 3 o'clock to the
                        // handle: hueAngle 90 gives (270 / 360) * 100 = 75.
                        HsiColorListener listener = (HsiColorListener) colorListener;
                        HSIFragment moveFragment = listener.fragment;
                        // The fragment keeps the value, shows it in its label, and sendHsi sends
                        // it at once during the drag.
                        moveFragment.intensity = moveIntensity;
                        moveFragment.mTvIValue.setText(moveIntensity + "%");
                        listener.fragment.sendHsi();
                    }

                }

                break;
            case MotionEvent.ACTION_UP:
                // Saturation can exceed 100 if the last move was outside the wheel, hence the
                // Math.min calls below; intensity uses the same formula as the drag.
                int saturation = (int) (((float) pickDistance / (float) circleRadius) * 100);
                int intensity = (int) (((float) (360 - hueAngle) / 360) * 100);
                HSIFragment fragment = ((HsiColorListener) colorListener).fragment;
                // Taken only when both saturation and pickAngle differ from the fragment's stored
                // values, as after a drag on the intensity ring: a drag on the wheel has already
                // stored both through onHsiChanged.
                if (fragment.saturation != saturation && fragment.hue != pickAngle) {
                    //以新亮度发送, 色相超过255时拆分为高低字节
                    if (fragment.hue > 255) {
                        // A hue above 255 does not fit one byte, so it is split: 300 becomes 300
                        // >> 8 & 0xff = 1 and 300 & 0xff = 44.
                        BleDevice bleDevice = ((GreatFunctionActivity) fragment.getActivity()).bleDevice;
                        BleCommandSender.send(bleDevice, fragment.buildCommand(intensity,
                                fragment.hue >> 8 & 0xff, fragment.hue & 0xff, fragment.saturation));
                    } else {
                        BleDevice bleDevice = ((GreatFunctionActivity) fragment.getActivity()).bleDevice;
                        BleCommandSender.send(bleDevice, fragment.buildCommand(intensity,
                                0, fragment.hue, fragment.saturation));
                    }
                } else if (fragment.hue > 255) {
                    //以新色相和饱和度发送
                    BleDevice bleDevice = ((GreatFunctionActivity) fragment.getActivity()).bleDevice;
                    // Sends the new hue, as two bytes, and the clamped saturation together with
                    // the fragment's stored intensity.
                    BleCommandSender.send(bleDevice, fragment.buildCommand(fragment.intensity,
                            pickAngle >> 8 & 0xff, pickAngle & 0xff, Math.min(saturation, 100)));
                } else {
                    // Same send, with the hue in the low byte and 0 in the high byte.
                    BleDevice bleDevice = ((GreatFunctionActivity) fragment.getActivity()).bleDevice;
                    BleCommandSender.send(bleDevice, fragment.buildCommand(fragment.intensity,
                            0, pickAngle, Math.min(saturation, 100)));
                }
                // Lets the parent intercept again after release.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        invalidate();
        return true;
    }

    public void setAngleCircle(int progress) {
        // Maps intensity progress onto the ring angle. A progress of 75 gives 90.
        hueAngle = (100 - progress) * 360 / 100;
        invalidate();
    }

    /**
     * 计算与x轴夹角（0-360）
     */
    public final int calculateAngle(float px1, float py1, float px2, float py2) {
        // Takes the acute angle between the horizontal through (px1, py1) and the line to (px2,
        // py2), then maps it by quadrant into 0 to 359 counterclockwise, with screen y pointing
        // down. k13 is 0, so the atan reduces to atan(|k12|); for center (150, 150), touch (200,
        // 100) gives 45 and touch (100, 200) gives 225.
        float py3 = py1;
        float px3 = px1 * 2;
        double k13 = (double) (py3 - py1) / (px3 - px1);
        double k12 = (double) (py2 - py1) / (px2 - px1);
        double radio = Math.atan(Math.abs(k13 - k12) / (1 + k12 * k13));
        double angle = radio / Math.PI * 180;
        if (px2 > px1 && py2 < py1) {
            angle = angle;
        } else if (px2 > px1 && py2 > py1) {
            angle = 360 - angle;
        } else if (px2 < px1 && py2 >= py1) {
            angle = 180 + angle;
        } else if (px2 < px1 && py2 < py1) {
            angle = 180 - angle;
        } else if (px2 == px1 && py2 < py1) {
            // A vertical line has an infinite slope, so straight up and straight down are set
            // directly.
            angle = 90;
        } else if (px2 == px1 && py2 > py1) {
            angle = 270;
        } else {
            // A touch level with the center on the right, or on the center itself, gives 0.
            angle = 0;
        }
        return (int) angle;
    }

    /**
     * 判断取色点在彩圈内
     *
     * @return boolean
     */
    public final boolean isPickInBounds() {
        // True only when centerPoint, shifted into bitmap coordinates, lies in [0, 2 *
        // circleRadius) on both axes, which is the size of the scaled wheel.
        if (centerPoint.x - wheelPadding < 0) {
            return false;
        }
        if (centerPoint.y - wheelPadding < 0) {
            return false;
        }
        return centerPoint.x - wheelPadding < circleRadius * 2 && centerPoint.y - wheelPadding < circleRadius * 2;
    }

    /**
     * 设置颜色监听
     *
     * @param colorListener 监听器
     */
    public void setOnColorChangedListener(OnColorChangedListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Declares no methods; touch handling casts the listener to HsiColorListener to reach its
     * callback and fragment.
     */
    public interface OnColorChangedListener {
    }
}
