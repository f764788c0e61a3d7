/*
 * Lets the user rename a group from its bottom sheet. A click closes the sheet and opens a rename
 * dialog filled with the group's current name. On confirmation it stores the new name on the
 * group, updates it in groupDao, refreshes that row and closes both dialogs.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.adapter.MTGroupAdapter;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

import entity.GroupItem;

public final class RenameGroupClickListener implements View.OnClickListener {
    public final MTGroupAdapter adapter;
    public final BottomSheetDialog dialog;
    public final int position;

    @Override
    public final void onClick(View view) {
        MTGroupAdapter mTGroupAdapter = this.adapter;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        int index = this.position;
        bottomSheetDialog.dismiss();
        // The group object is taken now, so the rename applies to it later, while
        // notifyItemChanged still uses the stored position.
        GroupItem group = mTGroupAdapter.groups.get(index);
        RenameDialogFragment renameDialogFragment = new RenameDialogFragment();
        renameDialogFragment.initialText = group.groupName;
        renameDialogFragment.show(mTGroupAdapter.activity.getSupportFragmentManager(), "");
        // show commits its fragment transaction later, so setting the listener right after it
        // still happens before the dialog can report a name.
        renameDialogFragment.listener = new RenameDialogFragment.RenameListener() {
            @Override
            public final void onRenamed(String newName) {
                // newName is stored as it comes, with no check here for empty or repeated names.
                group.groupName = newName;
                SpotApplication.instance.daoSession.groupDao.update(group);
                adapter.notifyItemChanged(position);
                renameDialogFragment.dismiss();
                // The sheet was already closed on click, so this second dismiss has no visible
                // effect.
                dialog.dismiss();
            }
        };
    }

    public RenameGroupClickListener(MTGroupAdapter mTGroupAdapter, BottomSheetDialog bottomSheetDialog, int position) {
        this.adapter = mTGroupAdapter;
        this.dialog = bottomSheetDialog;
        this.position = position;
    }
}
