/*
 * Builds and shows the bottom sheet of actions for one group row of MTGroupAdapter. The rename,
 * delete and add-light listeners all get the same dialog instance and row position, so whichever
 * action runs can close the sheet itself.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.R;
import app.listeners.DeleteGroupClickListener;
import app.listeners.RenameGroupClickListener;

public final class GroupMoreClickListener implements View.OnClickListener {
    public final MTGroupAdapter adapter;
    public final int position;

    public GroupMoreClickListener(MTGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
        public void onClick(View v) {
            Context context = adapter.context;
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
            LayoutInflater layoutInflater = LayoutInflater.from(adapter.context);
            // Inflated with no parent; setContentView below attaches it to the dialog's container.
            View contentView = layoutInflater.inflate(R.layout.dialog_bottom_group, null);

            contentView.findViewById(R.id.tv_rename).setOnClickListener(new RenameGroupClickListener(adapter, dialog, position));
            contentView.findViewById(R.id.tv_delete_group).setOnClickListener(new DeleteGroupClickListener(adapter, position, dialog));
            contentView.findViewById(R.id.tv_add_light).setOnClickListener(new AddLightClickListener(adapter, dialog, position));

            dialog.setContentView(contentView);
            // The view has a parent only after setContentView, so this lookup must come after that
            // call.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // Makes the container transparent; any exception here, such as from a null parent, is
            // printed and the sheet is still shown.
            try {
                parent.setBackgroundResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
        }
}
