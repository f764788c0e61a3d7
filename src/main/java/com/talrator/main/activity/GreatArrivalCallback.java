/*
 * Navigation callback that finishes every activity tracked by ActivityUtils once the route
 * arrives; OpenLightActivity uses it for the great choice.
 */
package com.talrator.main.activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.blankj.utilcode.util.ActivityUtils;

public final class GreatArrivalCallback extends NavCallback {
  @Override
  public final void onArrival(Postcard postcard) {
    ActivityUtils.finishAllActivities();
  }
}
