/*
 * Builds one DAO for each of the six tables from the master's config map. Each DAO gets a cloned
 * config with the session's identity scope, and is then registered under its entity class so the
 * session's generic entity calls find it. The getters and public fields return the same objects.
 */
package dao;

import com.talrator.spotlight.db.ColorLibraryDao;
import com.talrator.spotlight.db.DeviceInfoDao;
import com.talrator.spotlight.db.LightSettingDao;
import com.talrator.spotlight.db.MTControlDao;
import com.talrator.spotlight.db.MTDeviceDao;
import com.talrator.spotlight.db.MTGroupDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import entity.BgmState;
import entity.ColorLibrary;
import entity.Device;
import entity.DeviceInfo;
import entity.GroupDeviceInfo;
import entity.GroupItem;

/**
 * The six DAOs over one database, each with its own copy of the DAO config and identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    public final ColorLibraryDao colorLibraryDao;
    public final DeviceInfoDao deviceInfoDao;
    public final LightSettingDao lightSettingDao;
    public final MTControlDao mtControlDao;
    public final MTDeviceDao lightDao;
    public final MTGroupDao groupDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        colorLibraryDao = new ColorLibraryDao(config(daoConfigMap, ColorLibraryDao.class, type), this);
        deviceInfoDao = new DeviceInfoDao(config(daoConfigMap, DeviceInfoDao.class, type), this);
        lightSettingDao = new LightSettingDao(config(daoConfigMap, LightSettingDao.class, type), this);
        mtControlDao = new MTControlDao(config(daoConfigMap, MTControlDao.class, type), this);
        lightDao = new MTDeviceDao(config(daoConfigMap, MTDeviceDao.class, type), this);
        groupDao = new MTGroupDao(config(daoConfigMap, MTGroupDao.class, type), this);

        // These pairs decide which DAO handles an entity passed to the session: for example,
        // GroupDeviceInfo goes to LightSettingDao and BgmState to MTControlDao.
        registerDao(ColorLibrary.class, colorLibraryDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(GroupDeviceInfo.class, lightSettingDao);
        registerDao(BgmState.class, mtControlDao);
        registerDao(Device.class, lightDao);
        registerDao(GroupItem.class, groupDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The clone keeps this session's identity scope apart from the master and from other
        // sessions. A DAO class missing from the map makes get return null, and clone then throws.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.None no entities are cached.
        config.initIdentityScope(type);
        return config;
    }

    public LightSettingDao getLightSettingDao() {
        return lightSettingDao;
    }

    /**
     * Returns the lightDao field, the MTDeviceDao.
     */
    public MTDeviceDao getDeviceDao() {
        return lightDao;
    }

    public MTGroupDao getGroupDao() {
        return groupDao;
    }
}
