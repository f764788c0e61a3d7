/*
 * Record of one vendor mood-timer entry. Every field is fixed at construction except inUse, which
 * setInUse changes. MeshService fills these fields with timer values under other names, as its
 * createVendorSchedulerWithFlag comment lists. The getters feed sendVendorSchedule, which sends
 * startDay, endHour and week as two bytes each, low byte first, and every other value as one byte.
 */
package com.caltemex.le.mesh.meshframework;

/**
 * Record of one vendor "mood" timer entry. Like BleMeshScheduler, the network name is kept in the
 * field that getMac returns.
 */
public class BleVendorScheduler {

    private int id;
    /**
     * The entry number. MeshService sends it first in a schedule command and alone in a delete
     * command, cut to one byte.
     */
    private int number;
    private boolean inUse;
    private String name;
    private int startDay;
    private int startHour;
    private int startMin;
    private int endDay;
    private int endHour;
    private int endMin;
    /**
     * One of the three fields sent as 16 bits, so a value like 300 survives as 2C 01. A one-byte
     * field such as hue sends 300 as 2C alone.
     */
    private int week;
    private int moodIndex;
    private int hue;
    private int saturation;
    private int lightness;
    private int address;
    private String mac;

    /**
     * The last parameter is stored in mac, so getMac and getNetworkName return the same string.
     */
    public BleVendorScheduler(int id, int number, boolean inUse, String name, int startDay, int startHour,
                              int startMin, int endDay, int endHour, int endMin, int week, int moodIndex,
                              int hue, int saturation, int lightness, int address, String networkName) {
        this.id = id;
        this.number = number;
        this.inUse = inUse;
        this.name = name;
        this.startDay = startDay;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endDay = endDay;
        this.endHour = endHour;
        this.endMin = endMin;
        this.week = week;
        this.moodIndex = moodIndex;
        this.hue = hue;
        this.saturation = saturation;
        this.lightness = lightness;
        this.address = address;
        this.mac = networkName;
    }

    public int getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    public String getName() {
        return name;
    }

    public int getStartDay() {
        return startDay;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndDay() {
        return endDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public int getWeek() {
        return week;
    }

    public int getMoodIndex() {
        return moodIndex;
    }

    public int getHue() {
        return hue;
    }

    public int getSaturation() {
        return saturation;
    }

    public int getLightness() {
        return lightness;
    }

    public int getAddress() {
        return address;
    }

    public String getMac() {
        return mac;
    }

    public String getNetworkName() {
        return mac;
    }
}
