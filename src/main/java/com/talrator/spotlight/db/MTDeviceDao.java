/*
 * Maps Device objects to the MTDEVICE table for greenDAO. There are four columns: the _id key plus
 * three strings, DEVICE_NAME, DEVICE_UUID and DEVICE_MAC. bindValues writes the fields as
 * statement parameters 1 to 4. The readEntity pair reads cursor columns 0 to 3 back. Every column
 * here is nullable, so each read and write checks for null. The key methods keep the entity's id
 * in step with the database row ID.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;
import entity.Device;

public final class MTDeviceDao extends AbstractDao<Device, Long> {

    public static final String TABLENAME = "MTDEVICE";

    /**
     * The ordinal is the cursor column and the ordinal plus one is the statement parameter:
     * DeviceMac, ordinal 3, is parameter 4 and cursor column 3.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property DeviceName = new Property(1, String.class, "deviceName", false, "DEVICE_NAME");
        public static final Property DeviceUUID = new Property(2, String.class, "deviceUUID", false, "DEVICE_UUID");
        public static final Property DeviceMac = new Property(3, String.class, "deviceMac", false, "DEVICE_MAC");
    }

    public MTDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Device entity) {
        // Statements are reused. Clearing first makes every null field bind as NULL: a Device with
        // only deviceMac set inserts NULL for _id, name and UUID.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // An unbound id lets the insert create the row. The row ID SQLite returns is then
            // written into the entity by updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }

        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        // Every string is bound only when present. The four null checks mirror the four isNull
        // checks in the readers, so a null field comes back null.
        String deviceUUID = entity.deviceUUID;
        if (deviceUUID != null) {
            stmt.bindString(3, deviceUUID);
        }

        String deviceMac = entity.deviceMac;
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Device entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's statement wrapper; both must
        // bind the same parameters.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(2, deviceName);
        }

        // Same nullable-string handling as the overload above, with UUID at parameter 3.
        String deviceUUID = entity.deviceUUID;
        if (deviceUUID != null) {
            stmt.bindString(3, deviceUUID);
        }

        String deviceMac = entity.deviceMac;
        if (deviceMac != null) {
            stmt.bindString(4, deviceMac);
        }
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // Reads the _id from column 0, giving null when the row's key is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final Device readEntity(Cursor cursor, int offset) {
        // Arguments follow Device's constructor order: id, name, UUID, MAC. The last three are all
        // Strings, so swapping two would compile but store, for example, a MAC in the name field.
        Device entity = new Device( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // deviceName
            cursor.isNull(2) ? null : cursor.getString(2), // deviceUUID
            cursor.isNull(3) ? null : cursor.getString(3) // deviceMac
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructor call above.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.deviceName = cursor.isNull(1) ? null : cursor.getString(1);
        entity.deviceUUID = cursor.isNull(2) ? null : cursor.getString(2);
        entity.deviceMac = cursor.isNull(3) ? null : cursor.getString(3);
    }

    @Override
    public final Long updateKeyAfterInsert(Device entity, long rowId) {
        // Puts the new row ID into the entity, so later update or delete calls find this row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(Device entity) {
        // Null-tolerant: a null entity gives a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Device entity) {
        // Expects a non-null entity, because it reads entity.id directly.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; the in-place readEntity and updateKeyAfterInsert write these entities'
        // fields directly.
        return true;
    }

}
