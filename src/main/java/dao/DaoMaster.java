/*
 * Builds the database from the six DAO classes in DAO_CLASSES. The constructor registers each
 * class so that newSession can hand its configs to DaoSession. createAllTables and dropAllTables
 * write their SQL from each DAO's DaoConfig. DevOpenHelper calls these when the database is
 * created or upgraded.
 */
package dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talrator.spotlight.db.ColorLibraryDao;
import com.talrator.spotlight.db.DeviceInfoDao;
import com.talrator.spotlight.db.LightSettingDao;
import com.talrator.spotlight.db.MTControlDao;
import com.talrator.spotlight.db.MTDeviceDao;
import com.talrator.spotlight.db.MTGroupDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Arrays;
import java.util.List;

/**
 * Opens the app's database and hands out sessions over its six DAOs. The tables are made from each
 * DAO's TABLENAME and Properties: String columns are TEXT, the others INTEGER, the key column the
 * row id, primitive columns NOT NULL.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;
    /**
     * The database file name that DevOpenHelper opens.
     */
    public static final String DB_NAME = "lamps.db";

    /**
     * Tables are created, dropped and registered in this order.
     */
    static final List<Class<? extends AbstractDao<?, ?>>> DAO_CLASSES = Arrays.asList(
            ColorLibraryDao.class, DeviceInfoDao.class, LightSettingDao.class,
            MTControlDao.class, MTDeviceDao.class, MTGroupDao.class);

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Each registration adds a config to daoConfigMap, which both newSession overloads pass
        // on.
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            registerDaoClass(daoClass);
        }
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            // DaoConfig gives the DAO's table name and property list, from which the SQL below is
            // written.
            DaoConfig config = new DaoConfig(db, daoClass);
            StringBuilder sql = new StringBuilder("CREATE TABLE ");
            if (ifNotExists) {
                sql.append("IF NOT EXISTS ");
            }
            sql.append('"').append(config.tablename).append("\" (");
            for (Property property : config.properties) {
                // The comma goes before every property but ordinal 0, so ordinals must start at 0
                // and follow the list order. For example, a Long key, a String and an int give
                // INTEGER PRIMARY KEY AUTOINCREMENT, TEXT and INTEGER NOT NULL.
                if (property.ordinal > 0) {
                    sql.append(',');
                }
                sql.append('"').append(property.columnName).append("\" ")
                        .append(property.type == String.class ? "TEXT" : "INTEGER");
                // The key is checked first, so a primitive key column gets no NOT NULL.
                if (property.primaryKey) {
                    sql.append(" PRIMARY KEY AUTOINCREMENT");
                } else if (property.type.isPrimitive()) {
                    sql.append(" NOT NULL");
                }
            }
            db.execSQL(sql.append(");").toString());
        }
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : DAO_CLASSES) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // With ifExists false, dropping a table that is not there throws.
            db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + config.tablename + "\"");
        }
    }

    @Override
    public DaoSession newSession() {
        // The Session scope caches entities per session, so loading the same key twice within it
        // gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables in a new database; on a schema upgrade it drops them all and creates
     * them again, so stored rows are lost.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context) {
            super(context, DB_NAME, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A new database has no tables, so the plain CREATE TABLE is used.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS lets the upgrade go on even when some tables are missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
