/*
 * Binds the picker's two views and wires its four buttons to the fragment's handlers, each through
 * a debouncing listener that calls one method. The button views are kept in fields so unbind can
 * detach their listeners as well as clear the fragment's view fields.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.RGBPickView;

public class ColorPickerFragment_ViewBinding implements Unbinder {
  public ColorPickerFragment target;

  /**
   * Kept so that unbind can remove the click listeners set below.
   */
  public View galleryButton;
  public View cameraButton;
  public View saveButton;
  public View colorLibButton;

  @UiThread
  public ColorPickerFragment_ViewBinding(final ColorPickerFragment target, View source) {
    this.target = target;

    View view;
    target.mViewColor = Utils.findRequiredViewAsType(source, R.id.view_color, "field 'mViewColor'", RGBPickView.class);
    target.mViewCurrentColor = Utils.findRequiredView(source, R.id.view_current_color, "field 'mViewCurrentColor'");
    // The quoted text names the method in the error raised if this view is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.iv_gallery, "method 'onClickGallery'");
    galleryButton = view;
    view.setOnClickListener(new GalleryClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_camera, "method 'onClickCamera'");
    cameraButton = view;
    view.setOnClickListener(new CameraClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_save_color, "method 'onSaveColor'");
    saveButton = view;
    view.setOnClickListener(new SaveColorClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_color_library, "method 'onClickColorLib'");
    colorLibButton = view;
    view.setOnClickListener(new ColorLibClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than touch the already cleared
    // buttons.
    this.target = null;

    target.mViewColor = null;
    target.mViewCurrentColor = null;

    galleryButton.setOnClickListener(null);
    galleryButton = null;
    cameraButton.setOnClickListener(null);
    cameraButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    colorLibButton.setOnClickListener(null);
    colorLibButton = null;
  }
}
