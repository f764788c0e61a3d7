package com.caltemex.le.mesh.meshframework;

/**
 * List of common constants used to disperse data used in various applications.
 */
public class BroadcastAction {

    /**
     * Action string indicating when the Gatt Proxy is Connected.
     */
    public static final String GATT_PROXY_CONNECTED = "com.caltemex.meshproxy.action.CONNECTED";
    /**
     * Action string indicating when the Gatt Proxy is Disconnected.
     */
    public static final String GATT_PROXY_DISCONNECTED = "com.caltemex.meshproxy.action.DISCONNECTED";

    /**
     * Action string indicating when the mesh is Proxy is Connected.
     */
    public static final String MESH_PROXY_CONNECTED = "com.caltemex.meshproxy.action.MESH_CONNECTED";

    /**
     * Action string for when the special proxy is unavailable. Receivers match action strings
     * exactly, so a changed value no longer reaches them.
     */
    public static final String BROADCAST_SPECIAL_PROXY_UNAVAILABLE = "com.caltemex.meshproxy.action.SPECIAL_PROXY_UNAVAILABLE";

    /**
     * Broadcast intent extra key indicating status of action.
     */
    public static final String EXTRA_STATUS = "status";
    /**
     * Broadcast intent extra key indicating target proxy gatt details.
     */
    public static final String EXTRA_PROXY = "proxy";

    /**
     * Broadcast intent extra key indicating target proxy mac details.
     */
    public static final String EXTRA_PROXY_MAC = "uuid";

    /**
     * Message indicating Proxy Device is found
     */
     public static final String MESSAGE_PROXY_DEVICE_FOUND = "MESSAGE_PROXY_DEVICE_FOUND";


    /**
     * Private so the class is never instantiated; it only carries constants. The proxy MAC extra
     * uses the key "uuid", so read it through EXTRA_PROXY_MAC.
     */
    private BroadcastAction() {
    }
}
