/*
 * Lets the user pick a light color from a photo or from a saved color library and sends it to the
 * current device. Camera and gallery images come back in onActivityResult, are downsampled, and
 * are set into the RGB pick view, whose color changes go to a ColorPickerListener. A color
 * returned from the library updates the swatch and savedColor and is sent through sendColor.
 * Request codes join the steps: 0 is the camera, 1 the gallery and 3 the library.
 */
package com.talrator.spotlight.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.ColorLibraryActivity;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.widget.RGBPickView;

import app.controls.ColorPickerListener;

import device.ota.HexUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import entity.ColorLibrary;

public class ColorPickerFragment extends BaseFragment {


    @BindView(R.id.view_color)
    public RGBPickView mViewColor;
    @BindView(R.id.view_current_color)
    public View mViewCurrentColor;

    public LightingService lightingService;
    public int deviceId;
    /**
     * Set in onClickCamera before the camera opens, and read back when request 0 returns, because
     * the photo is written to this uri.
     */
    public Uri photoUri;
    public static final int defaultIndex = 0;
    /**
     * Last color taken from the library; 0 means none yet, and onSaveColor then does nothing.
     */
    public int savedColor;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_color_picker;
    }


    @Override
    public void init(View view) {
        SpotApplication spotApplication = (SpotApplication) getActivity().getApplication();
        lightingService = spotApplication.lightingService;

        deviceId = ((GreatFunctionActivity) getActivity()).getDeviceId();

        mViewColor.setOnColorChangedListener(new ColorPickerListener(this));
    }

    /**
     * Drops the alpha byte and pads on the left to six digits; e.g. 0xFF00FF00 masks to 0x00FF00,
     * whose hex "ff00" becomes "00ff00".
     */
    public final String toHexString6(int color) {
        int rgb = color & 0xFFFFFF;
        String hex = Integer.toHexString(rgb);
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * sample size that brings both sides near 270 dp. Each pass opens its own stream because the
     * first pass consumes its stream. Any error is printed and null is returned.
     */
    public final Bitmap decodeSampledBitmap(Uri selectedImage) {
        Bitmap bitmap = null;
        InputStream imageIs1 = null;
        InputStream imageIs2 = null;
        try {
            imageIs1 = getActivity().getContentResolver().openInputStream(selectedImage);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(imageIs1, null, options);
            int reqWidth;
            int reqHeight;
            getResources().getDisplayMetrics();

            reqHeight = ConvertUtils.dp2px(270);
            reqWidth = ConvertUtils.dp2px(270);
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            // Example at 3 px per dp (810 px): a 4000x3000 image gives ceil(3000/810)=4 and
            // ceil(4000/810)=5, so 5, which the decoder rounds down to the power of two 4.
            int inSampleSize = Math.max((int) Math.ceil((float) srcHeight / reqHeight),
                    (int) Math.ceil((float) srcWidth / reqWidth));
            if (inSampleSize > 1) {
                options.inSampleSize = inSampleSize;
            }
            options.inJustDecodeBounds = false;
            imageIs2 = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(imageIs2, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != imageIs1) {
                    imageIs1.close();
                }
                if (null != imageIs2) {
                    imageIs2.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK) {
            // The camera wrote to photoUri, passed as EXTRA_OUTPUT, so that uri is decoded and the
            // result intent is not read.
            if (requestCode == 0) {
                bitmap = decodeSampledBitmap(photoUri);
                mViewColor.setBitmap(bitmap);
            } else if (requestCode == 1) {
                bitmap = decodeSampledBitmap(data.getData());
                mViewColor.setBitmap(bitmap);
            }
        }

        // The library reports success with result code 1 rather than RESULT_OK, so this check
        // stands apart from the one above.
        if (resultCode == 1 && requestCode == 3) {
            Bundle extras = data.getExtras();
            int color = extras.getInt("color");
            // The cast requires the swatch's background to be a GradientDrawable.
            GradientDrawable gradientDrawable = (GradientDrawable) mViewCurrentColor.getBackground();
            gradientDrawable.setColor(color);
            savedColor = color;
            sendColor(toHexString6(savedColor));

        }
    }

    @OnClick(R.id.iv_gallery)
    public void onClickGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @OnClick(R.id.iv_camera)
    public void onClickCamera() {
        // Capture starts only if the camera permission is granted; otherwise nothing happens.
        PermissionX.init(this).permissions(Manifest.permission.CAMERA).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                if (allGranted) {
                    Intent intent = new Intent();
                    // 指定开启系统相机的Action
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    // An empty MediaStore entry gives the camera a uri to write the full-size
                    // photo to.
                    ContentValues values = new ContentValues();
                    photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 0);
                }

            }
        });

    }

    @OnClick(R.id.iv_save_color)
    public void onSaveColor() {
        if (0 == savedColor) {
            return;
        }

        ColorLibrary colorLibrary = new ColorLibrary();
        colorLibrary.color = savedColor;
        // Stores the color as a new ColorLibrary row through the application's DAO session, then
        // confirms with a short toast.
        SpotApplication.instance.daoSession.colorLibraryDao.insert(colorLibrary);
        ToastUtils.showShort(getActivity().getResources().getString(R.string.color_sava_success));

    }

    @OnClick(R.id.iv_color_library)
    public void onClickColorLib() {
        Intent intent = new Intent(getContext(), ColorLibraryActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Does nothing without a device. Codes from toHexString6 always have six digits; a five-digit
     * code gets one leading zero, then is framed the same way as in the color card fragments.
     */
    public final void sendColor(String colorCode) {
        if (deviceId == 0) {
            return;
        }
        if (colorCode.length() == 5) {

            colorCode = "0" + colorCode;
        }
        colorCode = "01030" + "6" + colorCode + "0000";
        lightingService.sendThrottledCustomData(HexUtils.hexToBytes(colorCode), deviceId);
    }
}
