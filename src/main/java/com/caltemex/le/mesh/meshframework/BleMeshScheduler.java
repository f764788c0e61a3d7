package com.caltemex.le.mesh.meshframework;

/**
 * Record of one scene scheduler entry. Only setInUseMesh talks to the mesh service; the other
 * setters change local fields only.
 */
public class BleMeshScheduler {

    private int id;
    private int number;
    private String name;
    private short year;
    private short month;
    private short day;
    private short hour;
    private short minute;
    private short second;
    private short week;
    private short action;
    private long transitionTime;
    private short sceneNumber;
    private boolean inUse;
    private String mac;
    private int address;

    /**
     * Static, so every instance shares it. Each constructor call and each availability check
     * overwrites it with the current lookup, which may be null.
     */
    private static MeshService meshService;

    public BleMeshScheduler(int id, int number, String name, short year, short month, short day, short hour,
                            short minute, short second, short week, short action, long transitionTime, short sceneNumber,
                            boolean inUse, String mac, int address) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.week = week;
        this.action = action;
        this.transitionTime = transitionTime;
        this.sceneNumber = sceneNumber;
        this.inUse = inUse;
        this.mac = mac;
        this.address = address;
        // May store null if the service is not running yet. setInUseMesh looks the service up
        // again before using it.
        meshService = BLEMeshManager.getMeshService();
    }

    /**
     * Checks if the service is alive
     *
     * @return {@code true} if service is live.
     */
    private boolean isServiceAvailable() {
        // Looks the service up on every call, so a service started after this object was built is
        // picked up.
        meshService = BLEMeshManager.getMeshService();
        return meshService != null;
    }

    public String getMac() {
        return mac;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * Gets scene action.
     * @return scene action id to be done on scene
     */
    public short getAction() {
        return action;
    }

    public int getAddress() {
        return address;
    }

    /*
        Gets day of the event
     */
    public short getDay() {
        return day;
    }

    /*
        Gets hour of the event
     */
    public short getHour() {
        return hour;
    }

    /*
       Returns database id
    */
    public int getId() {
        return id;
    }

    /*
        Gets minute of the event
     */
    public short getMinute() {
        return minute;
    }

    /*
        Gets month  of the event
     */
    public short getMonth() {
        return month;
    }


    public String getName() {
        return name;
    }

    /**
     * Gets the scheduler number assigned in the node.
     * @return assigned scheduler number.
     */
    public int getNumber() {
        return number;
    }

    /*
     * Gets assigned scene number
     */
    public short getSceneNumber() {
        return sceneNumber;
    }

    /*
        Gets second of the event
     */
    public short getSecond() {
        return second;
    }

    public long getTransitionTime() {
        return transitionTime;
    }

    public short getWeek() {
        return week;
    }

    public short getYear() {
        return year;
    }

    /*
        Gets inUse
     */
    public boolean isInUse() {
        return inUse;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    /**
     * Sets scheduler inUse.
     * @param inUse use or disable
     * @param sceneNumber scene number
     */
    public void setInUseMesh(boolean inUse, int sceneNumber) {
        // The local flag changes even when the service is absent. In that case no update is sent,
        // and the node keeps its old state.
        this.inUse = inUse;
        if (isServiceAvailable()) {
            // Sends the sceneNumber argument, not this object's sceneNumber field.
            meshService.setSchedulerInUse(this.mac, this, inUse, sceneNumber);
        }
    }
}
