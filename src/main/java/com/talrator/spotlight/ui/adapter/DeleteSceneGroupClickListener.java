/*
 * Deletes a scene group chosen from a row's bottom sheet. Row 0 cannot be deleted and only closes
 * the sheet. For any other row the group is deleted from the current mesh network. On success the
 * group leaves the adapter list, the list is redrawn, and every stored row whose GroupId equals
 * the group's id is deleted. A false result shows an error toast instead.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.LightSettingDao;

import entity.GroupDeviceInfo;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public final class DeleteSceneGroupClickListener implements View.OnClickListener {
    public final SceneListAdapter.ViewHolderBody holder;
    public final int position;
    public final BottomSheetDialog dialog;

    public DeleteSceneGroupClickListener(SceneListAdapter.ViewHolderBody holder, int position, BottomSheetDialog dialog) {
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
            public void onClick(View v) {
                if (position == 0) dialog.dismiss();
                else {
                    BLEMeshGroup group = (BLEMeshGroup) holder.adapter.groups.get(position);
                    // Everything below depends on this boolean; when it is false neither the list
                    // nor the database changes.
                    if (holder.adapter.lightingService.meshManager.getCurrentNetwork().forceDeleteGroupIgnoreDevice(group)) {
                        // Removes by object rather than by index, so the first entry equal to
                        // group is dropped.
                        holder.adapter.groups.remove(group);
                        holder.adapter.notifyDataSetChanged();

                        // Remove the stored light settings that belonged to the deleted group
                        LightSettingDao e = SpotApplication.instance.daoSession.lightSettingDao;
                        Property groupId = LightSettingDao.Properties.GroupId;
                        Integer id = group.getId();
                        QueryBuilder<GroupDeviceInfo> builder = e.queryBuilder();
                        builder.where(groupId.eq(id));
                        List<GroupDeviceInfo> list = builder.list();
                        // Rows are deleted one at a time; an empty query result deletes nothing.
                        for (GroupDeviceInfo info : list) {
                            (SpotApplication.instance.daoSession.lightSettingDao).delete(info);
                        }
                    } else {
                        ToastUtils.showShort("delete group error");
                    }
                    dialog.dismiss();
                }
            }
}
