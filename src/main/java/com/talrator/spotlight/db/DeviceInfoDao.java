/*
 * Maps DeviceInfo objects to the DEVICE_INFO table for greenDAO. The columns are _id, DEVICE_ID
 * and DEVICE_NAME, at the positions given by the Properties ordinals. bindValues writes them into
 * statements from parameter 1 upward. The readEntity methods read them back from cursor column 0
 * upward. The key methods let greenDAO fetch, assign and test the _id key.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;
import entity.DeviceInfo;

public final class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * For example, DeviceName has ordinal 2, so it is bound as parameter 3 and read from cursor
     * column 2.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DeviceId = new Property(1, int.class, "deviceId", false, "DEVICE_ID");
        public static final Property DeviceName = new Property(2, String.class, "deviceName", false, "DEVICE_NAME");
    }

    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Statements are reused, so clearing keeps a null deviceName from inheriting the last
        // entity's bound name.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceId is a primitive int, so it is always bound; only id and deviceName can end up
        // NULL.
        stmt.bindLong(2, entity.deviceId);

        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Same mapping as the SQLiteStatement overload via greenDAO's statement wrapper; keep both
        // identical.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.deviceId);

        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(3, deviceName);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads the key from column 0, giving null when the row has no _id value.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments must follow DeviceInfo's constructor order: id, deviceId, deviceName. Swapping
        // them would not compile only where the types differ.
        DeviceInfo entity = new DeviceInfo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getInt(1), // deviceId
            cursor.isNull(2) ? null : cursor.getString(2) // deviceName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.deviceId = cursor.getInt(1);
        entity.deviceName = cursor.isNull(2) ? null : cursor.getString(2);
    }

    @Override
    public final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Copies the row ID from the insert into the entity, making hasKey true for later
        // operations.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(DeviceInfo entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Expects a non-null entity; getKey is the null-tolerant variant.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
