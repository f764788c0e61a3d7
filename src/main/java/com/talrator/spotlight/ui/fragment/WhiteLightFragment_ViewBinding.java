/*
 * Connects a white-light fragment to its inflated layout: the constructor looks up seventeen views
 * by resource id, stores them in the fragment's fields, and attaches twelve debounced click
 * listeners that all route to the fragment's onClick. It keeps its own reference to each clickable
 * view so that unbind can detach those listeners later. The constructor runs on the UI thread
 * after the layout exists; unbind may be called once, after which the fragment's view fields are
 * null and a second call throws.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class WhiteLightFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that null to detect a repeated call.
   */
  public WhiteLightFragment target;

  /**
   * Clickable views are kept here as plain View references, apart from the fragment's typed
   * fields, so unbind can still clear their listeners after nulling those fields.
   */
  public View viewLessColorT;

  public View viewAddColorT;

  public View viewColor2700;

  public View viewColor3500;

  public View viewColor5500;

  public View viewColor6500;

  public View viewLessLight;

  public View viewAddLight;

  public View viewLight25;

  public View viewLight50;

  public View viewLight75;

  public View viewLight100;

  /**
   * The source is the root searched for each id; a missing id or wrong view type throws
   * IllegalStateException carrying the description string, so a layout lacking any of these views
   * fails here instead of later with a null reference.
   */
  @UiThread
  public WhiteLightFragment_ViewBinding(final WhiteLightFragment target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view, holding the lookup result just long enough to
    // cast it, save it and attach its listener.
    View view;
    // Display-only views use the combined lookup-and-cast call, since they need no listener and no
    // saved reference.
    target.tvColorValue = Utils.findRequiredViewAsType(source, R.id.tv_color_value, "field 'tvColorValue'", TextView.class);
    // The description names both the field and the onClick method, so an error for a missing id
    // reports both users of it.
    view = Utils.findRequiredView(source, R.id.iv_less_colorT, "field 'ivLessColorT' and method 'onClick'");
    // The cast is done separately from the lookup so the raw View stays available for saving and
    // for the listener.
    target.ivLessColorT = Utils.castView(view, R.id.iv_less_colorT, "field 'ivLessColorT'", ImageView.class);
    viewLessColorT = view;
    // All listeners wrap the same target; because the debounce flag in the library's base class is
    // shared by all its instances, a click here also suppresses a near-simultaneous click on
    // another bound view until the flag is reset.
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$LessColorTClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_colorT, "field 'ivAddColorT' and method 'onClick'");
    target.ivAddColorT = Utils.castView(view, R.id.iv_add_colorT, "field 'ivAddColorT'", ImageView.class);
    viewAddColorT = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$AddColorTClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_2700, "field 'tvColor2700' and method 'onClick'");
    target.tvColor2700 = Utils.castView(view, R.id.tv_color_2700, "field 'tvColor2700'", TextView.class);
    viewColor2700 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Color2700ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_3500, "field 'tvColor3500' and method 'onClick'");
    target.tvColor3500 = Utils.castView(view, R.id.tv_color_3500, "field 'tvColor3500'", TextView.class);
    viewColor3500 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Color3500ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_5500, "field 'tvColor5500' and method 'onClick'");
    target.tvColor5500 = Utils.castView(view, R.id.tv_color_5500, "field 'tvColor5500'", TextView.class);
    viewColor5500 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Color5500ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_6500, "field 'tvColor6500' and method 'onClick'");
    target.tvColor6500 = Utils.castView(view, R.id.tv_color_6500, "field 'tvColor6500'", TextView.class);
    viewColor6500 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Color6500ClickListener(target));
    target.tvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'tvLightValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_less_light, "field 'ivLessLight' and method 'onClick'");
    target.ivLessLight = Utils.castView(view, R.id.iv_less_light, "field 'ivLessLight'", ImageView.class);
    viewLessLight = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$LessLightClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_light, "field 'ivAddLight' and method 'onClick'");
    target.ivAddLight = Utils.castView(view, R.id.iv_add_light, "field 'ivAddLight'", ImageView.class);
    viewAddLight = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$AddLightClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_light_25, "field 'tvLight25' and method 'onClick'");
    target.tvLight25 = Utils.castView(view, R.id.tv_light_25, "field 'tvLight25'", TextView.class);
    viewLight25 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Light25ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_light_50, "field 'tvLight50' and method 'onClick'");
    target.tvLight50 = Utils.castView(view, R.id.tv_light_50, "field 'tvLight50'", TextView.class);
    viewLight50 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Light50ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_light_75, "field 'tvLight75' and method 'onClick'");
    target.tvLight75 = Utils.castView(view, R.id.tv_light_75, "field 'tvLight75'", TextView.class);
    viewLight75 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Light75ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_light_100, "field 'tvLight100' and method 'onClick'");
    target.tvLight100 = Utils.castView(view, R.id.tv_light_100, "field 'tvLight100'", TextView.class);
    viewLight100 = view;
    view.setOnClickListener(new WhiteLightFragment_ViewBinding$Light100ClickListener(target));
    // The two seek bars and the group are bound only as fields; this binding attaches no listener
    // to them, so unbind only has to null them.
    target.sbColorTemperature = Utils.findRequiredViewAsType(source, R.id.sb_color_temperature, "field 'sbColorTemperature'", ScrollableSeekbar.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", ScrollableSeekbar.class);
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group_color, "field 'mGroup'", Group.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    // Copies the field to a local before clearing it, so the fragment's fields can still be
    // reached below.
    WhiteLightFragment target = this.target;
    // The first call sets target to null, so any second call throws here instead of touching
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step fails, the binding is already marked
    // as unbound.
    this.target = null;

    // After this block the fragment holds no views; code in the fragment that reads these fields
    // after unbind sees null.
    target.tvColorValue = null;
    target.ivLessColorT = null;
    target.ivAddColorT = null;
    target.tvColor2700 = null;
    target.tvColor3500 = null;
    target.tvColor5500 = null;
    target.tvColor6500 = null;
    target.tvLightValue = null;
    target.ivLessLight = null;
    target.ivAddLight = null;
    target.tvLight25 = null;
    target.tvLight50 = null;
    target.tvLight75 = null;
    target.tvLight100 = null;
    target.sbColorTemperature = null;
    target.sbLight = null;
    target.mGroup = null;

    // Each listener is removed before its saved reference is dropped; the listener holds the
    // fragment, so removing it stops the view from keeping the fragment reachable.
    viewLessColorT.setOnClickListener(null);
    viewLessColorT = null;
    viewAddColorT.setOnClickListener(null);
    viewAddColorT = null;
    viewColor2700.setOnClickListener(null);
    viewColor2700 = null;
    viewColor3500.setOnClickListener(null);
    viewColor3500 = null;
    viewColor5500.setOnClickListener(null);
    viewColor5500 = null;
    viewColor6500.setOnClickListener(null);
    viewColor6500 = null;
    viewLessLight.setOnClickListener(null);
    viewLessLight = null;
    viewAddLight.setOnClickListener(null);
    viewAddLight = null;
    viewLight25.setOnClickListener(null);
    viewLight25 = null;
    viewLight50.setOnClickListener(null);
    viewLight50 = null;
    viewLight75.setOnClickListener(null);
    viewLight75 = null;
    viewLight100.setOnClickListener(null);
    viewLight100 = null;
  }
}
