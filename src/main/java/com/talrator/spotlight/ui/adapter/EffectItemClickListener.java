/*
 * Handles a tap on an effect tile. Taps within 300 ms of the last accepted one are dropped.
 * Otherwise the adapter's single selection moves to the tapped view. If the lighting service is
 * connected, the listener sends an effect command numbered position + 1 to the adapter's device,
 * stores that number on the matching saved row, and sends a short follow-up 300 ms later. When
 * disconnected, the selection still moves but only a toast is shown. The adapter's selectedId
 * field, shared by every tile's listener, holds the time of the last accepted tap.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.LightSettingDao;

import entity.GroupDeviceInfo;
import org.greenrobot.greendao.query.QueryBuilder;
import device.ota.HexUtils;

import java.util.ArrayList;

public final class EffectItemClickListener implements View.OnClickListener {
  public final EffectItemAdapter adapter;

  public final int position;

  public final EffectItemAdapter.ViewHolder holder;

  public EffectItemClickListener(EffectItemAdapter adapter, int position, EffectItemAdapter.ViewHolder holder) {
    this.adapter = adapter;
    this.position = position;
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    long now = System.currentTimeMillis();
    // selectedId is used as a timestamp here. If it is more than 300 ms old, or still 0, the tap
    // goes through and the time is refreshed.
    if(now-adapter.selectedId<300){
      return;
    }
    adapter.selectedId = System.currentTimeMillis();
    if(adapter.selectedView!=null) adapter.selectedView.setSelected(false);
    adapter.selectedView = v;
    adapter.selectedView.setSelected(true);
    if(adapter.lightingService.isConnected()) {
      // The effect number goes into the command as lowercase hex. For example, position 0 builds
      // "0203030" + "1" + "00000000", which is "0203030100000000".
      byte[] cmd = HexUtils.spacedHexToBytes("0203030" + Integer.toHexString(position + 1) + "00000000");
      adapter.lightingService.sendThrottledCustomData(cmd, adapter.deviceId);
      // The same 1-based effect number is saved so the row matches what was sent to the lamp.
      int index = position + 1;
      LightSettingDao dao = SpotApplication.instance.daoSession.lightSettingDao;
      QueryBuilder qb = dao.queryBuilder();
      // Only the first stored row for this group and MAC is updated, with the effect number kept
      // in lightModel.
      qb.where(LightSettingDao.Properties.GroupId.eq(adapter.position),
              LightSettingDao.Properties.Mac.eq(adapter.label));
      ArrayList<GroupDeviceInfo> infos = (ArrayList<GroupDeviceInfo>) qb.list();
      if (infos.size() > 0) {
        GroupDeviceInfo info = infos.get(0);
        info.lightModel = index;
        SpotApplication.instance.daoSession.lightSettingDao.update(info);
      }

      // 300 ms later, a 3-byte follow-up command asks the lamp for its state.
      holder.ivEffect.postDelayed(new Runnable() {
        @Override
        public void run() {
          byte[] cmd_ = new byte[]{0x02, 0x02, 0x01};
          adapter.app.lightingService.sendThrottledCustomData(cmd_, adapter.deviceId);
        }
      }, 300);

    }else{
      ToastUtils.showShort(adapter.context.getResources().getString(R.string.proxy_disconnect));
    }
  }
}
