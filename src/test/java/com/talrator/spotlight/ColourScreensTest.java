/*
 * Runs the colour screens against the simulated mesh lamp of MeshScreensLampTest. host()
 * provisions and connects the lamp, then launches GreatFunctionActivity with the lamp's mesh id.
 * Each test adds one colour fragment to it, or opens its own activity, and works its controls with
 * clicks and synthetic touches. After each action idle() waits real time and drains the main
 * looper, and the test then reads the lamp's RGB, brightness or effect. The picker test also goes
 * round the colour library activity, from saving through renaming, picking back and deleting, and
 * checks the greenDAO table at each step.
 */
package com.talrator.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.data.BleDevice;
import com.talrator.spotlight.db.ColorLibraryDao;
import com.talrator.spotlight.ui.activity.AccountTest;
import com.talrator.spotlight.ui.activity.ColorLibraryActivity;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.activity.OpenLightActivity;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;
import com.talrator.spotlight.ui.fragment.ColorCardFragment;
import com.talrator.spotlight.ui.fragment.ColorPickerFragment;
import com.talrator.spotlight.ui.fragment.GreatLightEffectFragment;
import com.talrator.spotlight.ui.fragment.RGBFragment;
import com.talrator.spotlight.ui.widget.RGBPickView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

import entity.ColorLibrary;
import lamps.MeshLamp;

/**
 * [colour-screens]: the colour library from the picker, and each colour screen's main control
 * reaching the simulated mesh lamp, hosted as their code expects (in GreatFunctionActivity, lamp
 * from its "deviceId" extra) once the mesh screen has provisioned the lamp and connected through it.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourScreensTest {
    /**
     * JUnit makes a new instance for each test, so the mesh fixture and its lamp belong to one
     * test only.
     */
    final MeshScreensLampTest mesh = new MeshScreensLampTest();
    final MeshLamp lamp = mesh.lamp;
    ColorLibraryDao colours = SpotApplication.instance.daoSession.colorLibraryDao;

    @After
    public void tearDown() {
        // The mesh is torn down only while the lamp is powered, so a test that never called host()
        // skips it.
        if (lamp.powered) {
            mesh.tearDown();
        }
    }

    /** Real time for the service's 40 ms send throttle, then the mesh's round trip. */
    static void idle() {
        try {
            // The sleep must be real time, since the looper clock advanced below does not move the
            // throttle; an interrupt fails the test rather than returning early.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // 100 ms of looper time lets the posted sends and the mesh's replies run before the lamp
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The mesh screen provisions the lamp and connects through it; a colour screen host for it. */
    GreatFunctionActivity host() throws Exception {
        mesh.setUp();
        int lampId = mesh.provisionAndConnect().getId();
        // The BleDevice only fills the "bledevice" extra: a fixed address with an empty scan
        // record. The lamp itself is addressed through the "deviceId" mesh id.
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), new byte[0]);
        Intent intent = new Intent().putExtra("bledevice", device).putExtra("deviceId", lampId);
        intent.setClassName("com.talrator.spotlight", GreatFunctionActivity.class.getName());
        // visible() attaches the window, so views are measured and the touch helpers get real
        // widths and heights.
        GreatFunctionActivity activity = Robolectric.buildActivity(GreatFunctionActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    int lampColour() {
        return Color.rgb(lamp.red, lamp.green, lamp.blue);
    }

    static <T extends Fragment> T show(GreatFunctionActivity host, T fragment) {
        // commitNow adds the fragment to the content view at once, so its views exist when show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; each event is recycled after
        // dispatch.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void pickerColourIsSavedRenamedPickedBackAndDeleted() throws Exception {
        GreatFunctionActivity host = host();
        ColorPickerFragment picker = show(host, new ColorPickerFragment());
        RGBPickView chart = picker.mViewColor;
        // A tap a third of the way across and down the chart must pick a non-zero colour and show
        // it in the swatch.
        touch(chart, chart.getWidth() / 3f, chart.getHeight() / 3f);
        int saved = picker.savedColor;
        assertNotEquals(0, saved);
        assertEquals(saved, ((GradientDrawable) picker.mViewCurrentColor.getBackground()).getColor().getDefaultColor());
        // Only the low 24 bits are compared, because the lamp colour comes from Color.rgb with
        // full alpha and the picked colour's alpha byte is not checked.
        assertEquals(saved & 0xFFFFFF, lampColour() & 0xFFFFFF);

        // Saving stores the current colour as the single library row.
        click(picker.getView().findViewById(R.id.iv_save_color));
        List<ColorLibrary> stored = colours.loadAll();
        assertEquals(1, stored.size());
        assertEquals(saved, stored.get(0).color);

        // A second tap elsewhere changes the colour, so picking the saved one later has something
        // to restore.
        touch(chart, chart.getWidth() * 0.8f, chart.getHeight() * 0.7f);
        assertNotEquals(saved, picker.savedColor);
        assertEquals(picker.savedColor & 0xFFFFFF, lampColour() & 0xFFFFFF);

        click(picker.getView().findViewById(R.id.iv_color_library));
        // The library is started for a result; it is built from the request's own intent, as
        // Android would launch it.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ColorLibraryActivity.class.getName(), request.intent.getComponent().getClassName());
        ColorLibraryActivity library = Robolectric.buildActivity(ColorLibraryActivity.class, request.intent).setup().visible().get();
        idle();
        assertEquals(1, library.mGvColor.getCount());
        View row = library.mGvColor.getChildAt(0);

        click(row.findViewById(R.id.tv_color_name));
        // The rename dialog is expected to be the library's first fragment.
        RenameDialogFragment rename = (RenameDialogFragment) library.getSupportFragmentManager().getFragments().get(0);
        rename.etReName.setText("Sunset");
        click(rename.tvSure);
        assertEquals("Sunset", ((TextView) row.findViewById(R.id.tv_color_name)).getText().toString());
        // greenDAO's detachAll empties its identity scope, so loadAll reads the renamed row from
        // the database, not the cached entity.
        colours.detachAll();
        assertEquals("Sunset", colours.loadAll().get(0).colorName);

        click(row.findViewById(R.id.view_color));
        click(library.mIvBack);
        assertTrue(library.isFinishing());
        // Selecting the colour and pressing back finishes the library with result code 1, which
        // the host then receives with the library's result intent.
        assertEquals(1, shadowOf(library).getResultCode());
        shadowOf(host).receiveResult(request.intent, 1, shadowOf(library).getResultIntent());
        idle();
        // The picked-back colour must replace the second one in the picker, its swatch and the
        // lamp.
        assertEquals(saved, picker.savedColor);
        assertEquals(saved, ((GradientDrawable) picker.mViewCurrentColor.getBackground()).getColor().getDefaultColor());
        assertEquals(saved & 0xFFFFFF, lampColour() & 0xFFFFFF);

        // A fresh library activity reads the stored row again for the delete step.
        library = Robolectric.buildActivity(ColorLibraryActivity.class, request.intent).setup().visible().get();
        idle();
        row = library.mGvColor.getChildAt(0);
        // A long press on the colour shows the row's delete icon; tapping it removes both the grid
        // entry and the database row.
        row.findViewById(R.id.view_color).performLongClick();
        View delete = row.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        assertEquals(0, library.mGvColor.getCount());
        assertTrue(colours.loadAll().isEmpty());
    }

    @Test
    public void colourCardTapsColourTheLamp() throws Exception {
        GreatFunctionActivity host = host();
        ColorCardFragment cards = show(host, new ColorCardFragment());
        // The palette of the first card type is read from the fragment's type1 child.
        RecyclerView palette = cards.type1Fragment.rvColorCard;
        click(palette.getChildAt(0).findViewById(R.id.view_color_card));
        assertEquals(Color.rgb(0xb2, 0x22, 0x22), lampColour());

        // Switching to type 2 must hide the type 1 fragment; the second card there sets the lamp's
        // colour.
        click(cards.mRbtnType2);
        palette = cards.type2Fragment.rvColorCard;
        assertTrue(cards.type1Fragment.isHidden());
        click(palette.getChildAt(1).findViewById(R.id.view_color_card));
        assertEquals(Color.rgb(0xe9, 0x96, 0x7a), lampColour());
        // the brightness step goes to the lamp
        click(cards.getView().findViewById(R.id.iv_add_brightness));
        // One brightness step from 0 reaches the lamp as brightness 1.
        assertEquals(1, lamp.brightness);
    }

    @Test
    public void rgbSlidersButtonsAndChartColourTheLamp() throws Exception {
        GreatFunctionActivity host = host();
        RGBFragment rgb = show(host, new RGBFragment());
        // Moving the red slider to 255 updates its label and sends pure red to the lamp, since
        // green and blue start at 0.
        rgb.mSbR.setProgress(255);
        idle();
        assertEquals("255", rgb.mTvRValue.getText().toString());
        assertEquals(Color.rgb(255, 0, 0), lampColour());
        click(rgb.getView().findViewById(R.id.iv_add_b));
        // The blue plus button adds one step, so the colour moves from (255, 0, 0) to (255, 0, 1).
        assertEquals(Color.rgb(255, 0, 1), lampColour());
        click(rgb.getView().findViewById(R.id.iv_add_brightness));
        assertEquals(1, lamp.brightness);

        touch(rgb.mRGBPickView, rgb.mRGBPickView.getWidth() / 2f, rgb.mRGBPickView.getHeight() / 2f);
        assertNotEquals(Color.rgb(255, 0, 1), lampColour());
        // A tap in the middle of the chart sets a new colour, and the three sliders must follow it
        // to the value the lamp shows.
        assertEquals(Color.rgb(rgb.mSbR.getProgress(), rgb.mSbG.getProgress(), rgb.mSbB.getProgress()), lampColour());
    }

    @Test
    public void effectTileSetsTheLampsEffect() throws Exception {
        GreatFunctionActivity host = host();
        GreatLightEffectFragment effects = show(host, new GreatLightEffectFragment());
        click(effects.rvLightEffect.getChildAt(2).findViewById(R.id.tv_effect));
        // The third tile, index 2, sets effect 3 on the lamp and in the fragment's state, so tile
        // indexes map one-based to effect numbers.
        assertEquals(3, lamp.effect);
        assertEquals(3, effects.lightEffect.effect);
        click(effects.getView().findViewById(R.id.iv_add_brightness));
        assertEquals(1, lamp.brightness);
    }

    @Test
    public void openLightNeedsAnAppChosen() {
        OpenLightActivity open = Robolectric.buildActivity(OpenLightActivity.class).setup().visible().get();
        idle();
        // Going on with no app chosen must only raise the choose_app_need toast.
        click(open.findViewById(R.id.iv_go_main));
        assertEquals(open.getString(R.string.choose_app_need), AccountTest.toastText());
        // Tapping the second app row selects index 1.
        click(open.rvAppName.getChildAt(1).findViewById(R.id.tv_app_name));
        assertEquals(1, open.selectedIndex);
    }
}
