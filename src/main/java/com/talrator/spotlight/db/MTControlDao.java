/*
 * Stores BgmState objects in the MTCONTROL table through greenDAO, one row per entity with
 * seventeen columns. The columns are the _id key, MAC, MODE and fourteen int settings grouped by
 * prefix (CCT, HSI, FX, BGM, ASSI). The bindValues pair write fields into statement parameters 1
 * to 17 in ordinal order. The readEntity pair read cursor columns 0 to 16 in the same order. The
 * key methods keep the entity's id matched to the row ID. Any new column has to be added
 * consistently to Properties, both bindValues overloads and both readers.
 */
package com.talrator.spotlight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import dao.DaoSession;
import entity.BgmState;

public final class MTControlDao extends AbstractDao<BgmState, Long> {

    public static final String TABLENAME = "MTCONTROL";

    /**
     * Each ordinal is the 0-based column position. Binding adds one, because statement parameters
     * start at 1: AssiLight, ordinal 16, is bound as parameter 17 and read from cursor column 16.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Mac = new Property(1, String.class, "mac", false, "MAC");
        public static final Property Mode = new Property(2, int.class, "mode", false, "MODE");
        public static final Property CctColorTemp = new Property(3, int.class, "cctColorTemp", false, "CCT_COLOR_TEMP");
        public static final Property CctLight = new Property(4, int.class, "cctLight", false, "CCT_LIGHT");
        public static final Property HsiH = new Property(5, int.class, "hsiH", false, "HSI_H");
        public static final Property HsiS = new Property(6, int.class, "hsiS", false, "HSI_S");
        public static final Property HsiLight = new Property(7, int.class, "hsiLight", false, "HSI_LIGHT");
        public static final Property FxMode = new Property(8, int.class, "fxMode", false, "FX_MODE");
        public static final Property FxLight = new Property(9, int.class, "fxLight", false, "FX_LIGHT");
        public static final Property FxSpeed = new Property(10, int.class, "fxSpeed", false, "FX_SPEED");
        public static final Property BgmMode = new Property(11, int.class, "bgmMode", false, "BGM_MODE");
        public static final Property BgmLight = new Property(12, int.class, "bgmLight", false, "BGM_LIGHT");
        public static final Property AssiMode = new Property(13, int.class, "assiMode", false, "ASSI_MODE");
        public static final Property AssiEye = new Property(14, int.class, "assiEye", false, "ASSI_EYE");
        public static final Property AssiSleep = new Property(15, int.class, "assiSleep", false, "ASSI_SLEEP");
        public static final Property AssiLight = new Property(16, int.class, "assiLight", false, "ASSI_LIGHT");
    }

    public MTControlDao(DaoConfig config, DaoSession daoSession) {
        super(config);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BgmState entity) {
        // The compiled statement is shared between entities. Clearing first keeps a null id or mac
        // from carrying over the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        Long id = entity.id;
        // With no id bound, the insert stores NULL as the key, and updateKeyAfterInsert then
        // writes the row ID SQLite reports back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.mac;
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // From here on every value is a primitive int and is always bound, so after an insert only
        // _id and MAC can be NULL in this table.
        stmt.bindLong(3, entity.mode);
        stmt.bindLong(4, entity.cctColorTemp);
        stmt.bindLong(5, entity.cctLight);
        stmt.bindLong(6, entity.hsiH);
        stmt.bindLong(7, entity.hsiS);
        stmt.bindLong(8, entity.hsiLight);
        // Parameter numbers continue one above each ordinal, for example FxMode (ordinal 8) goes
        // to parameter 9; inserting a column in the middle shifts every number below it.
        stmt.bindLong(9, entity.fxMode);
        stmt.bindLong(10, entity.fxLight);
        stmt.bindLong(11, entity.fxSpeed);
        stmt.bindLong(12, entity.bgmMode);
        stmt.bindLong(13, entity.bgmLight);
        stmt.bindLong(14, entity.assiMode);
        stmt.bindLong(15, entity.assiEye);
        stmt.bindLong(16, entity.assiSleep);
        stmt.bindLong(17, entity.assiLight);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BgmState entity) {
        // Same seventeen bindings as the SQLiteStatement overload, through greenDAO's statement
        // wrapper; keep both in lockstep.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mac = entity.mac;
        if (mac != null) {
            stmt.bindString(2, mac);
        }
        // The same parameter numbering as above; any change in one overload must be copied here.
        stmt.bindLong(3, entity.mode);
        stmt.bindLong(4, entity.cctColorTemp);
        stmt.bindLong(5, entity.cctLight);
        stmt.bindLong(6, entity.hsiH);
        stmt.bindLong(7, entity.hsiS);
        stmt.bindLong(8, entity.hsiLight);
        stmt.bindLong(9, entity.fxMode);
        stmt.bindLong(10, entity.fxLight);
        stmt.bindLong(11, entity.fxSpeed);
        stmt.bindLong(12, entity.bgmMode);
        stmt.bindLong(13, entity.bgmLight);
        stmt.bindLong(14, entity.assiMode);
        stmt.bindLong(15, entity.assiEye);
        stmt.bindLong(16, entity.assiSleep);
        stmt.bindLong(17, entity.assiLight);
    }

    @Override
    public final Long readKey(Cursor cursor, int offset) {
        // The key comes from column 0, and a NULL _id gives a null key.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }

    @Override
    public final BgmState readEntity(Cursor cursor, int offset) {
        // Arguments must follow BgmState's constructor order exactly. Fifteen of them are ints, so
        // a swapped pair still compiles but loads values into the wrong fields. The int columns
        // are read without null checks and rely on the bind methods always writing them.
        BgmState entity = new BgmState( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // mac
            cursor.getInt(2), // mode
            cursor.getInt(3), // cctColorTemp
            cursor.getInt(4), // cctLight
            cursor.getInt(5), // hsiH
            cursor.getInt(6), // hsiS
            cursor.getInt(7), // hsiLight
            cursor.getInt(8), // fxMode
            cursor.getInt(9), // fxLight
            cursor.getInt(10), // fxSpeed
            cursor.getInt(11), // bgmMode
            cursor.getInt(12), // bgmLight
            cursor.getInt(13), // assiMode
            cursor.getInt(14), // assiEye
            cursor.getInt(15), // assiSleep
            cursor.getInt(16) // assiLight
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BgmState entity, int offset) {
        // Refreshes an existing entity in place. It must use the same column-to-field mapping as
        // the constructor call above so both read paths agree.
        entity.id = cursor.isNull(0) ? null : cursor.getLong(0);
        entity.mac = cursor.isNull(1) ? null : cursor.getString(1);
        entity.mode = cursor.getInt(2);
        entity.cctColorTemp = cursor.getInt(3);
        entity.cctLight = cursor.getInt(4);
        entity.hsiH = cursor.getInt(5);
        entity.hsiS = cursor.getInt(6);
        // For example, column 7 is HSI_LIGHT, ordinal 7, written from parameter 8 by bindValues.
        entity.hsiLight = cursor.getInt(7);
        entity.fxMode = cursor.getInt(8);
        entity.fxLight = cursor.getInt(9);
        entity.fxSpeed = cursor.getInt(10);
        entity.bgmMode = cursor.getInt(11);
        entity.bgmLight = cursor.getInt(12);
        entity.assiMode = cursor.getInt(13);
        entity.assiEye = cursor.getInt(14);
        entity.assiSleep = cursor.getInt(15);
        entity.assiLight = cursor.getInt(16);
    }

    @Override
    public final Long updateKeyAfterInsert(BgmState entity, long rowId) {
        // Stores the new row ID in the entity and returns it as the key. After this, hasKey is
        // true and updates address the inserted row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public final Long getKey(BgmState entity) {
        if(entity != null) {
            // Returns the key for a non-null entity and null for a null one.
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BgmState entity) {
        // Expects a non-null entity; it dereferences the entity directly.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true; the entities here are plain mutable objects whose fields are written by the
        // in-place readEntity and by updateKeyAfterInsert.
        return true;
    }

}
