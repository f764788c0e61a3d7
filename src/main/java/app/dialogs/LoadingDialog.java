/*
 * A modal loading dialog with a spinning image and a message view. show starts the spin just
 * before the window appears, and dismiss clears it before the window closes, so the animation runs
 * only while the dialog is visible. The constructor inflates the layout, so both views exist
 * before either call.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrator.spotlight.R;

public final class LoadingDialog extends Dialog {
    /**
     * Kept to load the rotate animation each time show runs.
     */
    public Context context;
    public TextView messageView;
    public ImageView progressView;

    @Override
    public final void dismiss() {
        this.progressView.clearAnimation();
        super.dismiss();
    }

    @Override
    public final void show() {
        Animation loadAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
        // Linear interpolation keeps the rotation at an even speed instead of easing in and out.
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadAnimation.setInterpolator(linearInterpolator);
        this.progressView.startAnimation(loadAnimation);
        super.show();
    }

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context = context;
        // With this off, neither Back nor a touch outside can close the dialog; code must call
        // dismiss.
        setCancelable(false);
        setContentView(R.layout.dialog_loading);
        this.messageView = (TextView) findViewById(R.id.tv_msg);
        this.progressView = (ImageView) findViewById(R.id.progressbar_loading);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // -2 is WRAP_CONTENT for both sides, so the window sizes to its layout.
        attributes.width = -2;
        attributes.height = -2;
        getWindow().setAttributes(attributes);
    }
}
