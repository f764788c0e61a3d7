/*
 * Opens the add-light dialog for one group row of MTGroupAdapter and writes its result back into
 * that row. The click closes the bottom sheet first, then shows AddLightDialogFragment with the
 * row's group name. The callback installed on that fragment swaps in the returned GroupItem and
 * closes the fragment.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.ui.dialog.AddLightDialogFragment;

import entity.GroupItem;

public final class AddLightClickListener implements View.OnClickListener {
    public final MTGroupAdapter adapter;
    public final BottomSheetDialog dialog;
    /**
     * Index into adapter.groups, fixed when the listener is built; both the name lookup and the
     * write-back use it.
     */
    public final int position;

    public AddLightClickListener(MTGroupAdapter adapter, BottomSheetDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
        public void onClick(View v) {
            dialog.dismiss();

            AddLightDialogFragment addLightFragment = new AddLightDialogFragment();
            addLightFragment.groupName = adapter.groups.get(position).groupName;
            addLightFragment.lightType = 1;
            addLightFragment.show(adapter.activity.getSupportFragmentManager(), "");
            addLightFragment.mtItemListener = new MTAddLightItemAdapter.AddLightCallback() {
                @Override
                public void onLightAdded(GroupItem group) {
                    // The row shows the stored group from now on.
                    adapter.groups.set(position, group);
                    // Redraws only this row rather than the whole list.
                    adapter.notifyItemChanged(position);
                    addLightFragment.dismiss();
                }
            };
        }
}
