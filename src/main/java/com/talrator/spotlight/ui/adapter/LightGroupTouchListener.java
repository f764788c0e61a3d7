/*
 * Any touch on a LightGroupListAdapter row copies that adapter's group and item list into the
 * SceneListAdapter reached through its listener.
 */
package com.talrator.spotlight.ui.adapter;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.caltemex.le.mesh.meshframework.BLEMeshGroup;

import java.util.ArrayList;

public final class LightGroupTouchListener implements android.view.View.OnTouchListener {
    public final LightGroupListAdapter adapter;

    public LightGroupTouchListener(LightGroupListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
        public boolean onTouch(View v, MotionEvent event) {
            LightGroupListAdapter.OnGroupActionListener listener = adapter.listener;
            BLEMeshGroup group = adapter.group;
            ArrayList devices = adapter.items;
            // The listener must be a SceneListAdapter.GroupActionHandler, else ClassCastException.
            SceneListAdapter.GroupActionHandler cc = (SceneListAdapter.GroupActionHandler) listener;
            cc.adapter.group = group;
            cc.adapter.devices = devices;
            // Returning false leaves the touch unconsumed, so clicks and scrolling still proceed.
            return false;
        }
}
