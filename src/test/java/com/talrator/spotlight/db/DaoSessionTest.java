/*
 * Checks the greenDAO entities and DAOs against a Robolectric SQLite database opened through
 * DaoMaster.DevOpenHelper. Each read goes through a new session with its own identity scope, so
 * loaded objects are rebuilt from rows instead of served from a cache. Entities are compared as
 * Gson JSON, so every serialised field, nested lamp lists included, must round-trip.
 */
package com.talrator.spotlight.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import dao.DaoMaster;
import dao.DaoSession;
import entity.BgmState;
import entity.ColorLibrary;
import entity.Device;
import entity.DeviceInfo;
import entity.GroupDeviceInfo;
import entity.GroupItem;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {
    /**
     * Gson serialises every field, so equal JSON means equal field values down to nested lists.
     */
    private final Gson gson = new Gson();
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster master;

    @Before
    public void openAsTheApplicationDoes() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication());
        // Opening a writable database through the helper creates the tables on first use.
        master = new DaoMaster(helper.getWritableDatabase());
    }

    @After
    public void close() {
        helper.close();
    }

    /** A new session has its own identity scope, so what it loads comes from the database. */
    private DaoSession session() {
        return master.newSession(IdentityScopeType.Session);
    }

    /**
     * Inserts, reloads, changes, updates, reloads and deletes one entity; daoOf picks the DAO from
     * a session so each read can use a fresh one, and the insert key drives every load.
     */
    private <T> void storesLoadsUpdatesDeletes(Function<DaoSession, AbstractDao<T, Long>> daoOf, T entity,
                                               Consumer<T> change) {
        AbstractDao<T, Long> dao = daoOf.apply(session());
        Long key = dao.insert(entity);
        // The loaded row must match the entity as written, id included, since greenDAO writes the
        // generated key back into the inserted entity.
        assertEquals(gson.toJson(entity), gson.toJson(daoOf.apply(session()).load(key)));
        String before = gson.toJson(entity);
        change.accept(entity);
        dao.update(entity);
        T loaded = daoOf.apply(session()).load(key);
        // change has to alter something the database stores, or this check fails.
        assertNotEquals(before, gson.toJson(loaded));
        assertEquals(gson.toJson(entity), gson.toJson(loaded));
        dao.delete(entity);
        // After delete no row is left under the key.
        assertNull(daoOf.apply(session()).load(key));
    }

    @Test
    public void eachDaoStoresLoadsUpdatesAndDeletesItsEntity() {
        storesLoadsUpdatesDeletes(s -> s.colorLibraryDao, new ColorLibrary(null, "warm", 0xFFFF8800),
                c -> c.colorName = "cold");
        storesLoadsUpdatesDeletes(s -> s.deviceInfoDao, new DeviceInfo(null, 7, "FL-60"), d -> d.deviceId = 8);
        storesLoadsUpdatesDeletes(s -> s.getLightSettingDao(), new GroupDeviceInfo(null, 3, "AA:BB", 80, 5600, 2, 4),
                g -> g.lightModel = 0);
        storesLoadsUpdatesDeletes(s -> s.mtControlDao,
                new BgmState(null, "AA:BB", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15), b -> b.assiLight = 99);
        storesLoadsUpdatesDeletes(s -> s.getDeviceDao(), new Device(null, "lamp", "uuid", "AA:BB"),
                d -> d.deviceName = "desk");
        storesLoadsUpdatesDeletes(s -> s.getGroupDao(),
                new GroupItem(null, "hall", new ArrayList<>(Arrays.asList(new Device(1L, "lamp", "uuid", "AA:BB")))),
                g -> g.groupName = "room");
    }

    @Test
    public void groupLampListSurvivesARoundTripEmptyOneIncluded() {
        GroupItem group = new GroupItem();
        group.groupName = "hall";
        Long key = session().groupDao.insert(group);
        // A new group's lamp list comes back empty, not null.
        assertTrue(session().groupDao.load(key).mMTDevices.isEmpty());

        group.mMTDevices.add(new Device(null, "lamp", "uuid", "AA:BB"));
        session().getGroupDao().update(group);
        // The lamp added after the insert is stored by the update and read back by its MAC.
        assertEquals("AA:BB", session().getGroupDao().load(key).mMTDevices.get(0).deviceMac);

        group.mMTDevices.clear();
        session().getGroupDao().update(group);
        // Clearing the list and updating stores an empty list that loads as empty.
        assertTrue(session().getGroupDao().load(key).mMTDevices.isEmpty());
    }

    @Test
    public void upgradeDropsTheRowsAndRecreatesTheTables() {
        session().lightDao.insert(new Device(null, "lamp", "uuid", "AA:BB"));
        // Upgrading from version 1 to 2 drops the tables and creates them again.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, session().lightDao.count());
        // The old row is gone, and inserting into the new table still returns a key.
        assertNotNull(session().lightDao.insert(new Device(null, "lamp", "uuid", "AA:BB")));
    }
}
