/*
 * Maps ColorLibrary objects to rows of the COLOR_LIBRARY table for greenDAO. The bindValues pair
 * write an entity into an insert or update statement. The readEntity pair build or refill an
 * entity from a cursor row. The key methods let greenDAO read, assign and test primary keys.
 * Column order is fixed by the Properties ordinals, which bindValues uses 1-based and the readers
 * use 0-based.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;
import entity.ColorLibrary;

public final class ColorLibraryDao extends AbstractDao<ColorLibrary, Long> {

    public static final String TABLENAME = "COLOR_LIBRARY";

    /**
     * Ordinals give column positions: ColorName has ordinal 1, so it is bound as parameter 2 and
     * read from cursor column 1.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ColorName = new Property(1, String.class, "colorName", false, "COLOR_NAME");
        public static final Property Color = new Property(2, int.class, "color", false, "COLOR");
    }

    public ColorLibraryDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ColorLibrary entity) {
        // Compiled statements are reused between entities, so clearing first makes any field
        // skipped for being null go in as NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        // A null id leaves the key unbound, so the insert gets NULL there, and the row ID SQLite
        // reports comes back through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String colorName = entity.colorName;
        if (colorName != null) {
            stmt.bindString(2, colorName);
        }
        stmt.bindLong(3, entity.color);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ColorLibrary entity) {
        // Same bindings as the SQLiteStatement overload, through greenDAO's statement wrapper; the
        // two must change together.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String colorName = entity.colorName;
        if (colorName != null) {
            stmt.bindString(2, colorName);
        }
        stmt.bindLong(3, entity.color);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final ColorLibrary readEntity(Cursor cursor, int offset) {
        // Arguments must follow ColorLibrary's constructor order. Color is read with getInt and no
        // null check, so it relies on the bind methods always writing it.
        ColorLibrary entity = new ColorLibrary( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // colorName
            cursor.getInt(2) // color
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColorLibrary entity, int offset) {
        // Refills an existing object in place instead of creating one, field for field as the
        // constructor call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.colorName = cursor.isNull(1) ? null : cursor.getString(1);
        entity.color = cursor.getInt(2);
    }

    @Override
    public final Long updateKeyAfterInsert(ColorLibrary entity, long rowId) {
        // Writes the new row ID into the entity so later updates and deletes find the row, and
        // returns it boxed as the key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(ColorLibrary entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ColorLibrary entity) {
        // Expects a non-null entity, unlike getKey, which returns null for a null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
