/*
 * Connects a LightEffectFragment to an inflated layout. The constructor looks up fourteen views by
 * id and stores each in a fragment field. It also wires six image buttons to the fragment's
 * onClick through one debounced listener per button. The binding keeps those six views itself so
 * unbind can clear their listeners after the fragment's fields are nulled. Construction comes
 * first; unbind then succeeds once, and a second call throws.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class LightEffectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its already-cleared marker.
   */
  public LightEffectFragment fragment;

  /**
   * Held apart from the fragment's ivLessColorT so unbind can still reach the view and detach its
   * listener after the fragment fields are nulled.
   */
  public View lessColorTView;

  public View addColorView;

  public View lessLightView;

  public View addLightView;

  public View lessFrequencyView;

  public View addFrequencyView;

  /**
   * Call on the UI thread with a root containing every listed id; a missing id or a view of the
   * wrong type makes Utils throw, naming the quoted field, and leaves earlier fields already
   * assigned.
   */
  @UiThread
  public LightEffectFragment_ViewBinding(final LightEffectFragment fragment, View source) {
    this.fragment = fragment;
    fragment.rvEffect = Utils.findRequiredViewAsType(source, R.id.rv_effect, "field 'rvEffect'", RecyclerView.class);
    fragment.sbColorTemperature = Utils.findRequiredViewAsType(source, R.id.sb_color_temperature, "field 'sbColorTemperature'", ScrollableSeekbar.class);
    // One local is reused for each clickable view: it is found as a plain View, cast and stored in
    // the fragment, saved in a binding field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_less_colorT, "field 'ivLessColorT' and method 'onClick'");
    fragment.ivLessColorT = Utils.castView(view, R.id.iv_less_colorT, "field 'ivLessColorT'", ImageView.class);
    lessColorTView = view;
    // Each button gets its own listener, but all six call the same fragment onClick; the debounce
    // drops a click that arrives before the previous click's re-enable has run on the main thread.
    view.setOnClickListener(new LessColorTClickListener(fragment));
    view = Utils.findRequiredView(source, R.id.iv_add_colorT, "field 'ivAddColor' and method 'onClick'");
    fragment.ivAddColor = Utils.castView(view, R.id.iv_add_colorT, "field 'ivAddColor'", ImageView.class);
    addColorView = view;
    view.setOnClickListener(new AddColorClickListener(fragment));
    fragment.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", ScrollableSeekbar.class);
    view = Utils.findRequiredView(source, R.id.iv_less_light, "field 'ivLessLight' and method 'onClick'");
    fragment.ivLessLight = Utils.castView(view, R.id.iv_less_light, "field 'ivLessLight'", ImageView.class);
    lessLightView = view;
    view.setOnClickListener(new LessLightClickListener(fragment));
    view = Utils.findRequiredView(source, R.id.iv_add_light, "field 'ivAddLight' and method 'onClick'");
    fragment.ivAddLight = Utils.castView(view, R.id.iv_add_light, "field 'ivAddLight'", ImageView.class);
    addLightView = view;
    view.setOnClickListener(new AddLightClickListener(fragment));
    fragment.sbFrequency = Utils.findRequiredViewAsType(source, R.id.sb_frequency, "field 'sbFrequency'", ScrollableSeekbar.class);
    view = Utils.findRequiredView(source, R.id.iv_less_frequency, "field 'ivLessFrequency' and method 'onClick'");
    fragment.ivLessFrequency = Utils.castView(view, R.id.iv_less_frequency, "field 'ivLessFrequency'", ImageView.class);
    lessFrequencyView = view;
    view.setOnClickListener(new LessFrequencyClickListener(fragment));
    view = Utils.findRequiredView(source, R.id.iv_add_frequency, "field 'ivAddFrequency' and method 'onClick'");
    fragment.ivAddFrequency = Utils.castView(view, R.id.iv_add_frequency, "field 'ivAddFrequency'", ImageView.class);
    addFrequencyView = view;
    view.setOnClickListener(new AddFrequencyClickListener(fragment));
    fragment.tvColorValue = Utils.findRequiredViewAsType(source, R.id.tv_color_value, "field 'tvColorValue'", TextView.class);
    fragment.tvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'tvLightValue'", TextView.class);
    fragment.tvFrequencyValue = Utils.findRequiredViewAsType(source, R.id.tv_frequency_value, "field 'tvFrequencyValue'", TextView.class);
    fragment.mGroup = Utils.findRequiredViewAsType(source, R.id.group_color, "field 'mGroup'", Group.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    LightEffectFragment fragment = this.fragment;
    // A second unbind finds null here and throws rather than clearing again.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first, so this binding stops referencing the fragment and any later call hits the
    // check above.
    this.fragment = null;

    fragment.rvEffect = null;
    fragment.sbColorTemperature = null;
    fragment.ivLessColorT = null;
    fragment.ivAddColor = null;
    fragment.sbLight = null;
    fragment.ivLessLight = null;
    fragment.ivAddLight = null;
    fragment.sbFrequency = null;
    fragment.ivLessFrequency = null;
    fragment.ivAddFrequency = null;
    fragment.tvColorValue = null;
    fragment.tvLightValue = null;
    fragment.tvFrequencyValue = null;
    fragment.mGroup = null;

    // Removing each listener drops the fragment reference it holds in its final field, so these
    // views no longer reach the fragment.
    lessColorTView.setOnClickListener(null);
    lessColorTView = null;
    addColorView.setOnClickListener(null);
    addColorView = null;
    lessLightView.setOnClickListener(null);
    lessLightView = null;
    addLightView.setOnClickListener(null);
    addLightView = null;
    lessFrequencyView.setOnClickListener(null);
    lessFrequencyView = null;
    addFrequencyView.setOnClickListener(null);
    addFrequencyView = null;
  }
}
