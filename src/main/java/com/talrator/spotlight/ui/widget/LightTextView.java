/*
 * Text view that reports press and release to a listener in place of the usual text view touch
 * handling: a press reports false, a lift reports true, and every event is consumed.
 */
package com.talrator.spotlight.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class LightTextView extends TextView {

    /**
     * Has to be set before the first press or release, since it is called directly.
     */
    public OnLongTouchListener touchListener;

    public LightTextView(Context context) {
        super(context);
    }

    public LightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onPressChanged(false);
                break;
            case MotionEvent.ACTION_UP:
                touchListener.onPressChanged(true);
                break;
        }
        return true;
    }

    public void setOnLongTouchCallback(OnLongTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface OnLongTouchListener {
        void onPressChanged(boolean isLift);
    }
}
