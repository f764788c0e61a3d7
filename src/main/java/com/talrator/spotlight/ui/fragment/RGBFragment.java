/*
 * Lets the user set a color with a pick view or with red, green and blue bars, plus a brightness
 * bar, for the device chosen in GreatFunctionActivity. init takes the lighting service and device
 * id and hands this fragment to each bar and pick-view listener. The plus and minus buttons step
 * one bar and record the value in colorState or, for brightness, in the activity's shared
 * brightness field. Colors reach the device as a byte packet built from hex text: sendColor uses
 * the throttled send and sendColorDirect the direct one. The first onResume loads colorState into
 * the controls; every resume sends the color and restores brightness.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.widget.RGBPickView;

import device.ota.HexUtils;

import entity.ColorState;

import listener.RgbBlueListener;
import listener.RgbBrightnessListener;
import listener.RgbGreenListener;
import listener.RgbPickListener;
import listener.RgbRedListener;

public class RGBFragment extends BaseFragment {
  @BindView(R.id.rgbPickView)
  public RGBPickView mRGBPickView;

  @BindView(R.id.tv_r_value)
  public TextView mTvRValue;
  @BindView(R.id.sb_r)
  public ScrollableSeekbar mSbR;

  @BindView(R.id.tv_g_value)
  public TextView mTvGValue;
  @BindView(R.id.sb_g)
  public ScrollableSeekbar mSbG;

  @BindView(R.id.tv_b_value)
  public TextView mTvBValue;
  @BindView(R.id.sb_b)
  public ScrollableSeekbar mSbB;

  @BindView(R.id.tv_brightness_value)
  public TextView mTvBrightnessValue;
  @BindView(R.id.sb_brightness)
  public ScrollableSeekbar mSbBrightness;

  /**
   * True only during onResume's three setProgress calls that load colorState; it is cleared before
   * the pick view is set.
   */
  public boolean isUpdatingFromModel;
  /**
   * Set from colorState on the first resume and then passed to the pick view.
   */
  public int lastRed;
  public int lastGreen;
  public int lastBlue;
  public boolean isInitialized = false;
  public ColorState colorState = new ColorState();
  public int deviceId;
  public LightingService lightingService;

  @Override
  public final int getLayoutId() {
    // fragment_rgb holds BGMFragment's views; this screen binds its own set.
    return R.layout.fragment_rgb_color;
  }

  @Override
  public void init(View view) {
    lightingService = ((SpotApplication) getActivity().getApplication()).lightingService;
    deviceId = ((GreatFunctionActivity) getActivity()).deviceId;
    mRGBPickView.setOnColorChangedListener(new RgbPickListener(this));
    mSbR.setOnSeekBarChangeListener(new RgbRedListener(this));
    mSbG.setOnSeekBarChangeListener(new RgbGreenListener(this));
    mSbB.setOnSeekBarChangeListener(new RgbBlueListener(this));
    mSbBrightness.setOnSeekBarChangeListener(new RgbBrightnessListener(this));
  }

  // Same packet as sendColor, but handed to the service's direct send path.
  public static void sendColorDirect(RGBFragment host, String r, String g, String b) {
    // Nothing is sent while deviceId is 0.
    if (host.deviceId != 0) {
      StringBuilder builder = new StringBuilder();
      builder.append("010306");
      if (r.length() == 1) {
        r = "0" + r;
      }
      builder.append(r);
      if (g.length() == 1) {
        g = "0" + g;
      }
      builder.append(g);

      if (b.length() == 1) {
        b = "0" + b;
      }
      // Example: r ff, g 0 and b 10 give 010306ff00100000 before conversion to bytes.
      byte[] bytes = HexUtils.hexToBytes(builder + b + "0000");
      host.lightingService.sendCustomData(bytes, host.deviceId);
    }
  }

  // Hex color components are padded to two digits each.
  public final void sendColor(String r, String g, String b) {
    if (deviceId == 0) {
      return;
    }
    StringBuilder builder = new StringBuilder();
    builder.append("010306");
    // Integer.toHexString gives a single lowercase digit for values under 16, so red 10 arrives as
    // a and is padded to 0a.
    if (r.length() == 1) {
      r = "0" + r;
    }
    builder.append(r);
    if (g.length() == 1) {
      g = "0" + g;
    }
    builder.append(g);

    if (b.length() == 1) {
      b = "0" + b;
    }
    byte[] bytes = HexUtils.hexToBytes(builder + b + "0000");
    // Unlike sendColorDirect, this hands the packet to sendThrottledCustomData.
    lightingService.sendThrottledCustomData(bytes, deviceId);
  }

  @OnClick({R.id.iv_less_r,
      R.id.iv_add_r,
      R.id.iv_add_g,
      R.id.iv_less_g,
      R.id.iv_add_b,
      R.id.iv_less_b,
      R.id.iv_less_brightness,
      R.id.iv_add_brightness
  })
  public void onClick(View view) {
    int p;
    // Each case steps one bar by one within its range, 0 to 255 for color and 0 to 100 for
    // brightness, and stores the new value: color in colorState, brightness in the activity. At a
    // bound the press does nothing, so red at 255 stays 255.
    switch (view.getId()) {
      case R.id.iv_less_r:
        p = mSbR.getProgress();
        if (p > 0) {
          mSbR.setProgress(--p);
          colorState.red = p;
        }
        break;

      case R.id.iv_add_r:
        p = mSbR.getProgress();
        if (p < 255) {
          mSbR.setProgress(++p);
          colorState.red = p;
        }
        break;

      case R.id.iv_less_g:
        p = mSbG.getProgress();
        if (p > 0) {
          mSbG.setProgress(--p);
          colorState.green = p;
        }
        break;

      case R.id.iv_add_g:
        p = mSbG.getProgress();
        if (p < 255) {
          mSbG.setProgress(++p);
          colorState.green = p;
        }
        break;

      case R.id.iv_less_b:
        p = mSbB.getProgress();
        if (p > 0) {
          mSbB.setProgress(--p);
          colorState.blue = p;
        }
        break;

      case R.id.iv_add_b:
        p = mSbB.getProgress();
        if (p < 255) {
          mSbB.setProgress(++p);
          colorState.blue = p;
        }
        break;

      case R.id.iv_less_brightness:
        p = mSbBrightness.getProgress();
        if (p > 0) {
          mSbBrightness.setProgress(--p);
          ((GreatFunctionActivity) getActivity()).brightness = p;
        }
        break;

      case R.id.iv_add_brightness:
        p = mSbBrightness.getProgress();
        if (p < 100) {
          mSbBrightness.setProgress(++p);
          ((GreatFunctionActivity) getActivity()).brightness = p;
        }
        break;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (isInitialized) {
      if (colorState == null) {
        return;
      }
      // Later resumes resend the stored color without reloading the bars, so the device gets the
      // color again when the screen returns.
      sendColor(Integer.toHexString(colorState.red), Integer.toHexString(colorState.green), Integer
          .toHexString(colorState.blue));
      mSbBrightness.setProgress(((GreatFunctionActivity) getActivity()).brightness);
    } else {
      // First resume: load colorState into the bars and remember it as the last color before
      // showing it in the pick view.
      isUpdatingFromModel = true;
      mSbR.setProgress(colorState.red);
      mSbG.setProgress(colorState.green);
      mSbB.setProgress(colorState.blue);
      lastRed = colorState.red;
      lastGreen = colorState.green;
      lastBlue = colorState.blue;
      isUpdatingFromModel = false;
      mRGBPickView.setColor(lastRed, lastGreen, lastBlue);
      sendColor(Integer.toHexString(colorState.red), Integer.toHexString(colorState.green), Integer
          .toHexString(colorState.blue));
      mSbBrightness.setProgress(((GreatFunctionActivity) getActivity()).brightness);
    }

    // Set after either branch, so only the first resume loads the bars.
    isInitialized = true;
  }

  public static String toPaddedHex(RGBFragment host, int num) {
    // Masks to the low 24 bits and left-pads to six lowercase hex digits: 255 gives 0000ff, and -1
    // gives ffffff.
    String hex = Integer.toHexString(num & 0xFFFFFF);
    while (hex.length() < 6) {
      hex = "0" + hex;
    }
    return hex;
  }
}
