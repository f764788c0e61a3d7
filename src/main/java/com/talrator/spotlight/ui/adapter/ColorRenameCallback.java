/*
 * Applies a name entered in the rename dialog: it shows the name on the tapped label, writes it to
 * the stored color row with the matching id, then closes the dialog.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.ColorLibraryDao;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

import java.util.List;

import entity.ColorLibrary;
import org.greenrobot.greendao.query.QueryBuilder;

public final class ColorRenameCallback implements RenameDialogFragment.RenameListener
{
    public final View view;
    /**
     * Boxed id read from the label's tag in onName.
     */
    public final Long colorId;
    public final RenameDialogFragment fragment;

    public ColorRenameCallback(View view, Long colorId, RenameDialogFragment fragment)
    {
        this.view = view;
        this.colorId = colorId;
        this.fragment = fragment;
    }

    @Override
    public void onRenamed(String name)
    {
        ((TextView) view).setText(name);
        ColorLibraryDao dao =
                SpotApplication.instance.daoSession
                        .colorLibraryDao;
        QueryBuilder<ColorLibrary> queryBuilder = dao.queryBuilder();
        queryBuilder.where(ColorLibraryDao.Properties.Id.eq(colorId));
        List<ColorLibrary> colorEntries = queryBuilder.list();
        // If no row has that id, only the label changes; otherwise the first match is updated.
        if (colorEntries.size() > 0)
        {
            ColorLibrary colorEntry = colorEntries.get(0);
            colorEntry.colorName = name;
            SpotApplication.instance.daoSession
                    .colorLibraryDao
                    .update(colorEntry);
        }
        // The dialog is dismissed whether or not a row was found.
        fragment.dismiss();
    }
}
