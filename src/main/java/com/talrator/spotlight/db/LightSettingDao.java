/*
 * Stores GroupDeviceInfo objects in the LIGHT_SETTING table through greenDAO. Seven columns are
 * used: the _id key, GROUP_ID, MAC, and four int light settings. bindValues copies entity fields
 * into statement parameters 1 to 7. The readEntity methods copy cursor columns 0 to 6 back. The
 * key methods keep the entity's id in step with the row ID. Any added column needs matching edits
 * to Properties, both bindValues overloads and both readers.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;
import entity.GroupDeviceInfo;

public final class LightSettingDao extends AbstractDao<GroupDeviceInfo, Long> {

    public static final String TABLENAME = "LIGHT_SETTING";

    /**
     * Ordinals fix positions: LightModel, ordinal 6, is bound as parameter 7 and read from cursor
     * column 6.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property GroupId = new Property(1, int.class, "groupId", false, "GROUP_ID");
        public static final Property Mac = new Property(2, String.class, "mac", false, "MAC");
        public static final Property LightBrightness = new Property(3, int.class, "lightBrightness", false, "LIGHT_BRIGHTNESS");
        public static final Property LightColorTemperature = new Property(4, int.class, "lightColorTemperature", false, "LIGHT_COLOR_TEMPERATURE");
        public static final Property LightFrequency = new Property(5, int.class, "lightFrequency", false, "LIGHT_FREQUENCY");
        public static final Property LightModel = new Property(6, int.class, "lightModel", false, "LIGHT_MODEL");
    }

    public LightSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GroupDeviceInfo entity) {
        // The statement is reused across entities; clearing first makes a null id or mac bind as
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        // Leaving id unbound lets the insert produce a new row, whose row ID then flows back
        // through updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupId and the four light settings are primitive ints, so they are always bound; only
        // id and mac may be NULL.
        stmt.bindLong(2, entity.groupId);

        String mac = entity.mac;
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        stmt.bindLong(4, entity.lightBrightness);
        stmt.bindLong(5, entity.lightColorTemperature);
        stmt.bindLong(6, entity.lightFrequency);
        stmt.bindLong(7, entity.lightModel);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupDeviceInfo entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's statement wrapper; a change to
        // one must go into the other.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.groupId);

        String mac = entity.mac;
        if (mac != null) {
            stmt.bindString(3, mac);
        }
        stmt.bindLong(4, entity.lightBrightness);
        stmt.bindLong(5, entity.lightColorTemperature);
        stmt.bindLong(6, entity.lightFrequency);
        stmt.bindLong(7, entity.lightModel);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Key lookup reads column 0, returning null when _id is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final GroupDeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow GroupDeviceInfo's constructor order. The five int fields are neighbors
        // of the same type, so a swap would still compile but put values in the wrong field. The
        // int columns are read without null checks and rely on always being written.
        GroupDeviceInfo entity = new GroupDeviceInfo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getInt(1), // groupId
            cursor.isNull(2) ? null : cursor.getString(2), // mac
            cursor.getInt(3), // lightBrightness
            cursor.getInt(4), // lightColorTemperature
            cursor.getInt(5), // lightFrequency
            cursor.getInt(6) // lightModel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupDeviceInfo entity, int offset) {
        // Refreshes an existing entity in place, using the same column-to-field mapping as the
        // constructor call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.groupId = cursor.getInt(1);
        entity.mac = cursor.isNull(2) ? null : cursor.getString(2);
        entity.lightBrightness = cursor.getInt(3);
        entity.lightColorTemperature = cursor.getInt(4);
        entity.lightFrequency = cursor.getInt(5);
        entity.lightModel = cursor.getInt(6);
    }

    @Override
    public final Long updateKeyAfterInsert(GroupDeviceInfo entity, long rowId) {
        // Saves the new row ID in the entity, so a later update or delete targets the inserted
        // row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(GroupDeviceInfo entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupDeviceInfo entity) {
        // Expects a non-null entity, while getKey returns null for a null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
