package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of directly connected lamps, one row of MTGROUP.
 */
public class GroupItem {
    public Long id;
    public String groupName;
    public List<Device> mMTDevices;

    public GroupItem() {
        // a new group holds no lamps yet
        mMTDevices = new ArrayList<>();
    }

    public GroupItem(Long id, String groupName, List<Device> mMTDevices) {
        this.id = id;
        this.groupName = groupName;
        this.mMTDevices = mMTDevices;
    }
}
