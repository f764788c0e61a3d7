package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * Holds a scene's groups and nodes in the lists it is given, not in copies. The mac argument is
 * ignored.
 */
public class BleMeshScene {

    private int id;
    private List<BLEMeshDevice> devices;
    private List<BLEMeshGroup> groups;
    private int sceneNumber;
    private String name;

    /**
     * Creates a scene object.
     * @param id  Scene generated object id.
     * @param sceneNumber Assigned scene number during creation.
     * @param name Scene name.
     * @param groups Groups list of the scene.
     * @param devices Node list of the scene.
     * @param mac not stored by the scene.
     */
    public BleMeshScene(int id, int sceneNumber, String name, List<BLEMeshGroup> groups, List<BLEMeshDevice> devices, String mac) {
        this.id = id;
        this.sceneNumber = sceneNumber;
        this.name = name;
        // Both lists are kept by reference, so removeGroup and removeNode also change the caller's
        // list. A null list makes the contains and remove methods throw NullPointerException.
        this.groups = groups;
        this.devices = devices;
    }


    /**
     * Returns {@code true} if the scene contains target group id.
     * @param groupId target group id.
     * @return {@code true} if the scene contains target group id.
     */
    public boolean containsGroup(int groupId) {
        boolean contains = false;
        // Matches on getId() only and stops at the first hit. An empty list gives false.
        for (BLEMeshGroup group : groups) {
            if (group.getId() == groupId) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns {@code true} if the scene contains target node id.
     * @param nodeId target node id.
     * @return {@code true} if the scene contains target node id.
     */
    public boolean containsNode(int nodeId) {
        boolean contains = false;
        for (BLEMeshDevice device : devices) {
            if(device.getId() == nodeId) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    /**
     * Gets a list of node.
     * @return a list of node in the scene.
     */
    public List<BLEMeshDevice> getDevices() {
        return devices;
    }

    /**
     * Gets a list of groups.
     * @return a list of groups in the scene.
     */
    public List<BLEMeshGroup> getGroups() {
        return groups;
    }

    /**
     * Gets database id of BleMesh Scene object.
     * @return scene database id.
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the name of ble mesh scene.
     * @return scene Name.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the scene number assigned to the scene during creation.
     *
     * @return scene number.
     */
    public int getSceneNumber() {
        return sceneNumber;
    }


    /**
     *  Removes a group from the scene.
     * @param groupId Selected group id.
     */
    public void removeGroup(int groupId) {
        // The match is found first and removed after the loop, because removing inside a for-each
        // would throw ConcurrentModificationException. Only the first entry with this id is
        // removed, and an unknown id changes nothing.
        BLEMeshGroup found = null;
        for(BLEMeshGroup bleMeshGroup : groups) {
            if(bleMeshGroup.getId() == groupId) {
                found = bleMeshGroup;
                break;
            }
        }
        if(found != null) {
            groups.remove(found);
        }
    }

    /**
     * Removes a node from the scene.
     *
     * @param nodeId Selected node id.
     */
    public void removeNode(int nodeId) {
        // Same rule as removeGroup: find first, then remove. Only one entry is removed, and a
        // missing id is a no-op.
        BLEMeshDevice found = null;
        for(BLEMeshDevice node : devices) {
            if(node.getId() == nodeId) {
                found = node;
                break;
            }
        }
        if(found != null) {
            devices.remove(found);
        }
    }

    public void setDevices(List<BLEMeshDevice> devices) {
        this.devices = devices;
    }

    public void setGroups(List<BLEMeshGroup> groups) {
        this.groups = groups;
    }

    public void setName(String name) {
        this.name = name;
    }
}
