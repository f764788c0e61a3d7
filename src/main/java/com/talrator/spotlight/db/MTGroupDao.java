/*
 * Stores GroupItem entities in the MTGROUP table as three columns: the id, the group name and the
 * device list saved as JSON text. The bindValues overloads write an entity's fields into insert or
 * update statements. The readEntity overloads rebuild entities from cursor rows using the
 * converter's Gson instance. An empty device list round-trips as an empty string and a null list
 * as a NULL column, so the two stay distinct after reading back. The row id becomes the entity key
 * once the insert returns it.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import entity.Device;
import entity.GroupItem;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import dao.DaoSession;

import r.Converter;
import r.DeviceListTypeToken;

 public final  class MTGroupDao extends AbstractDao<GroupItem, Long> {
    public static final String TABLENAME = "MTGROUP";
    /**
     * Its gson instance serializes device lists in bindValues and parses them in readEntity, so
     * both directions share one JSON format.
     */
    public final Converter converter = new Converter();

    /**
     * Properties of entity GroupItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is one less than the statement parameter index used in bindValues and
         * equals the cursor column read in readEntity; the three must change together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property MMTDevices = new Property(2, String.class, "mMTDevices", false, "M_MTDEVICES");
    }


    public MTGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GroupItem entity) {
        // Null fields skip binding below, so clearing first resets every parameter to NULL;
        // without it a reused statement would write the previous entity's value in place of a null
        // field.
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.groupName;
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        List<Device>  mMTDevices = entity.mMTDevices;
        // A null list binds nothing and the column stays NULL, unlike an empty list; readEntity
        // relies on this to return null rather than an empty list. A two-device list is written as
        // the Gson JSON array of both devices.
        if (mMTDevices != null) {
            // an empty list is stored as an empty string, otherwise as JSON
            stmt.bindString(3, mMTDevices.size() == 0 ? "" : converter.gson.toJson(mMTDevices));
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform SQLiteStatement; both must
     * stay identical or rows written through each path read back differently.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GroupItem entity) {
        stmt.clearBindings();
 
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String groupName = entity.groupName;
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }
 
        List<Device>  mMTDevices = entity.mMTDevices;
        if (mMTDevices != null) {
            stmt.bindString(3, mMTDevices.size() == 0 ? "" : converter.gson.toJson(mMTDevices));
        }
    }

    @Override
    public Long getKey(GroupItem entity) {
        // Returns null both for a null entity and for one never inserted, since its id is still
        // null.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * Builds a GroupItem from a row. A NULL column gives a null device list; the empty string a
     * group with an empty list was saved as gives an empty list.
     */
    @Override
    public GroupItem readEntity(Cursor cursor, int offset) {
        List<Device> mMTDevices = null;
        if (!cursor.isNull(2)) {
            String json = cursor.getString(2);
            if (TextUtils.isEmpty(json)) {
                mMTDevices = new ArrayList<>();
            } else {
                // Gson needs the full generic List<Device> type from this token to build Device
                // elements.
                TypeToken<List<Device>> token = new DeviceListTypeToken();
                mMTDevices = converter.gson.fromJson(json, token.getType());
            }
        }
        GroupItem entity = new GroupItem( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // groupName
            mMTDevices // mMTDevices
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupItem entity, int offset) {
        // Reuses the allocating overload, then copies the three fields, so the caller's instance
        // is refreshed in place and keeps its identity.
        GroupItem read = readEntity(cursor, offset);
        entity.id = read.id;
        entity.groupName = read.groupName;
        entity.mMTDevices = read.mMTDevices;
    }
     
    @Override
    public Long updateKeyAfterInsert(GroupItem entity, long rowId) {
        // Writing the row id back makes hasKey true, so later updates and deletes address this
        // row.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public boolean hasKey(GroupItem entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
