/*
 * Deletes one group when its delete option in a bottom sheet is clicked. The group at the stored
 * position is removed from the adapter's list and from groupDao. Then the whole list is refreshed
 * and the sheet is closed.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.adapter.MTGroupAdapter;

import entity.GroupItem;

public final class DeleteGroupClickListener implements View.OnClickListener {
    public final MTGroupAdapter adapter;
    public final int position;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        MTGroupAdapter mTGroupAdapter = this.adapter;
        // position is fixed when the listener is made, so the list must be unchanged since then
        // for it to name the same group.
        int index = this.position;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        GroupItem group = mTGroupAdapter.groups.get(index);
        // remove(Object) takes out the first element equal to group, not the element at the stored
        // index.
        mTGroupAdapter.groups.remove(group);
        SpotApplication.instance.daoSession.groupDao.delete(group);
        // A full refresh is used because every row after the removed one shifts up by one.
        mTGroupAdapter.notifyDataSetChanged();
        bottomSheetDialog.dismiss();
    }

    public DeleteGroupClickListener(MTGroupAdapter mTGroupAdapter, int position, BottomSheetDialog bottomSheetDialog) {
        this.adapter = mTGroupAdapter;
        this.position = position;
        this.dialog = bottomSheetDialog;
    }
}
