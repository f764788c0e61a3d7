/*
 * Gives a child MTDevicesGroupAdapter a reference back to its parent MTGroupAdapter, which
 * MTDevicesGroupTouchListener reads.
 */
package com.talrator.spotlight.ui.adapter;

public final class MTGroupAdapterCallback implements MTDevicesGroupAdapter.GroupChangeCallback {
    public final MTGroupAdapter adapter;

    public MTGroupAdapterCallback(MTGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
