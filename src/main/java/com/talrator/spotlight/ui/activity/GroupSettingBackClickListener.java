/*
 * Passes a click on the back image, once butterknife's debouncing base class lets it through, to
 * GroupSettingActivity.onBack, which unregisters the receiver and finishes.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GroupSettingBackClickListener extends DebouncingOnClickListener {
  public final GroupSettingActivity activity;

  public GroupSettingBackClickListener(GroupSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBack(view);
  }
}
