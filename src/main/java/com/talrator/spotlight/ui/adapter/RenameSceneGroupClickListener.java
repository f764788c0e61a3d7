/*
 * Opens RenameDialogFragment for a scene group row. Row 0 cannot be renamed and only closes the
 * sheet. Unlike the device rename, the bottom sheet stays open until a rename is reported; then
 * both dialogs close and the list is redrawn 500 ms later.
 */
package com.talrator.spotlight.ui.adapter;

import android.os.Handler;
import android.view.View;

import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

public final class RenameSceneGroupClickListener implements View.OnClickListener {
    public final SceneListAdapter.ViewHolderBody holder;
    public final int position;
    public final BottomSheetDialog dialog;

    public RenameSceneGroupClickListener(SceneListAdapter.ViewHolderBody holder, int position, BottomSheetDialog dialog) {
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
            public void onClick(View v) {
                if (position == 0) dialog.dismiss();
                else {
                    // Any row other than 0 must hold a BLEMeshGroup, or this cast throws
                    // ClassCastException.
                    BLEMeshGroup group = (BLEMeshGroup) holder.adapter.groups.get(position);
                    RenameDialogFragment renameFragment = new RenameDialogFragment();
                    renameFragment.group = group;

                    renameFragment.show(holder.adapter.activity.getSupportFragmentManager(), "");

                    renameFragment.listener = new RenameDialogFragment.RenameListener() {
                        @Override
                        public void onRenamed(String name) {
                            // Only the redraw waits 500 ms; both dismissals below run immediately.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.adapter.notifyDataSetChanged();
                                }
                            }, 500);
                            renameFragment.dismiss();
                            // The sheet is closed only here, so it stays up behind the rename
                            // dialog until onRenamed runs.
                            dialog.dismiss();
                        }
                    };
                }
            }
}
