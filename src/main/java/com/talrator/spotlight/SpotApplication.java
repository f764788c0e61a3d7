/*
 * Sets up process-wide state at startup. onCreate chains itself in front of the previous
 * uncaught-exception handler, publishes itself through the static instance, and opens the database
 * with one shared greenDAO session. Other code reaches the session, mesh objects, lighting service
 * and level maps through getInstance(). getInstance() and getDaoSession() therefore return null
 * until onCreate has run. The mesh objects, service and callback are only stored here, filled in
 * through the setters.
 */
package com.talrator.spotlight;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseIntArray;

import com.caltemex.le.mesh.meshframework.BLEMeshApplication;
import com.caltemex.le.mesh.meshframework.BLEMeshManager;
import com.caltemex.le.mesh.meshframework.IBLEMeshNetworkCallback;
import com.talrator.common.base.BaseApplication;
import com.talrator.spotlight.service.LightingService;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import dao.DaoMaster;
import dao.DaoSession;

public class SpotApplication extends BaseApplication implements Thread.UncaughtExceptionHandler {
    public static SpotApplication instance;
    public DaoSession daoSession;

    public BLEMeshApplication meshApplication;
    public BLEMeshManager meshManager;
    public LightingService lightingService;
    /**
     * Static, so the instance getter and setter share one callback for the whole process.
     */
    public static IBLEMeshNetworkCallback meshNetworkCallback;

    public SparseIntArray brightnessLevels = new SparseIntArray();
    public SparseIntArray temperatureLevels = new SparseIntArray();
    public boolean initialized = false;
    private Thread.UncaughtExceptionHandler defaultHandler;


    @Override
    public final void onCreate() {
        super.onCreate();
        // uncaughtException below logs and then passes the exception to the previous default handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The old handler must be read first: reading it after this call would return this object,
        // and uncaughtException would then call itself endlessly.
        Thread.setDefaultUncaughtExceptionHandler(this);
        instance = this;

        // dao
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this);
        SQLiteDatabase writableDatabase = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        // Session identity scope caches loaded entities by key, so loading the same row twice
        // through this session returns the same object.
        daoSession = daoMaster.newSession(IdentityScopeType.Session);
    }

    public static SpotApplication getInstance() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void setLightingService(LightingService lightingService) {
        this.lightingService = lightingService;
    }

    public BLEMeshManager getMeshManager() {
        return meshManager;
    }

    public void setMyMeshManager(BLEMeshManager meshManager) {
        this.meshManager = meshManager;
    }

    public void setMeshApplication(BLEMeshApplication meshApplication) {
        this.meshApplication = meshApplication;
    }

    public IBLEMeshNetworkCallback getMeshNetworkCallback() {
        return meshNetworkCallback;
    }

    public void setMeshNetworkCallback(IBLEMeshNetworkCallback callback) {
        meshNetworkCallback = callback;
    }

    public void setBrightnessLevels(SparseIntArray brightnessLevels) {
        this.brightnessLevels = brightnessLevels;
    }

    /**
     * 记录未捕获的异常
     */
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // String.valueOf turns a null message into the text "null", so exceptions without a
        // message can still be logged.
        Log.i("uncaughtException", String.valueOf(e.getMessage()));
        // Passing the exception on keeps the previous handler's crash handling; with no previous
        // handler, logging is all that happens.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
