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
import com.talrator.spotlight.service.LightingService;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import device.ota.HexUtils;
import entity.ColorLibrary;

/**
 * [colour-screens]: the colour library from the picker, and each colour screen's main control,
 * hosted as their code expects (in GreatFunctionActivity, lamp from its "deviceId" extra).
 */
@RunWith(RobolectricTestRunner.class)
public class ColourScreensTest {
    static final int LAMP = 0x0005;

    /** LightingService, noting what it is asked to send (no mesh lamp stand-in is there yet). */
    public static class SendLog extends LightingService {
        final List<String> sent = new ArrayList<>();

        @Override
        public void sendThrottledCustomData(byte[] data, int destination) {
            sent.add(destination + ":" + HexUtils.bytesToHex(data).toLowerCase());
        }

        @Override
        public void sendCustomData(byte[] data, int destination) {
            sent.add(destination + ":" + HexUtils.bytesToHex(data).toLowerCase());
        }

        String last() {
            return sent.get(sent.size() - 1);
        }
    }

    SendLog service;
    ColorLibraryDao colours;

    @Before
    public void setUp() {
        service = new SendLog();
        SpotApplication.instance.lightingService = service;
        colours = SpotApplication.instance.daoSession.colorLibraryDao;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static GreatFunctionActivity host() {
        BleDevice device = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), new byte[0]);
        Intent intent = new Intent().putExtra("bledevice", device).putExtra("deviceId", LAMP);
        intent.setClassName("com.talrator.spotlight", GreatFunctionActivity.class.getName());
        GreatFunctionActivity activity = Robolectric.buildActivity(GreatFunctionActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    static <T extends Fragment> T show(GreatFunctionActivity host, T fragment) {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    static String hex6(int color) {
        return String.format("%06x", color & 0xFFFFFF);
    }

    @Test
    public void pickerColourIsSavedRenamedPickedBackAndDeleted() {
        GreatFunctionActivity host = host();
        ColorPickerFragment picker = show(host, new ColorPickerFragment());
        RGBPickView chart = picker.mViewColor;
        touch(chart, chart.getWidth() / 3f, chart.getHeight() / 3f);
        int saved = picker.savedColor;
        assertNotEquals(0, saved);
        assertEquals(saved, ((GradientDrawable) picker.mViewCurrentColor.getBackground()).getColor().getDefaultColor());
        assertEquals(LAMP + ":010306" + hex6(saved) + "0000", service.last());

        click(picker.getView().findViewById(R.id.iv_save_color));
        List<ColorLibrary> stored = colours.loadAll();
        assertEquals(1, stored.size());
        assertEquals(saved, stored.get(0).color);

        touch(chart, chart.getWidth() * 0.8f, chart.getHeight() * 0.7f);
        assertNotEquals(saved, picker.savedColor);

        click(picker.getView().findViewById(R.id.iv_color_library));
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ColorLibraryActivity.class.getName(), request.intent.getComponent().getClassName());
        ColorLibraryActivity library = Robolectric.buildActivity(ColorLibraryActivity.class, request.intent).setup().visible().get();
        idle();
        assertEquals(1, library.mGvColor.getCount());
        View row = library.mGvColor.getChildAt(0);

        click(row.findViewById(R.id.tv_color_name));
        RenameDialogFragment rename = (RenameDialogFragment) library.getSupportFragmentManager().getFragments().get(0);
        rename.etReName.setText("Sunset");
        click(rename.tvSure);
        assertEquals("Sunset", ((TextView) row.findViewById(R.id.tv_color_name)).getText().toString());
        colours.detachAll();
        assertEquals("Sunset", colours.loadAll().get(0).colorName);

        click(row.findViewById(R.id.view_color));
        click(library.mIvBack);
        assertTrue(library.isFinishing());
        assertEquals(1, shadowOf(library).getResultCode());
        shadowOf(host).receiveResult(request.intent, 1, shadowOf(library).getResultIntent());
        idle();
        assertEquals(saved, picker.savedColor);
        assertEquals(saved, ((GradientDrawable) picker.mViewCurrentColor.getBackground()).getColor().getDefaultColor());
        assertEquals(LAMP + ":010306" + hex6(saved) + "0000", service.last());

        library = Robolectric.buildActivity(ColorLibraryActivity.class, request.intent).setup().visible().get();
        idle();
        row = library.mGvColor.getChildAt(0);
        row.findViewById(R.id.view_color).performLongClick();
        View delete = row.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        assertEquals(0, library.mGvColor.getCount());
        assertTrue(colours.loadAll().isEmpty());
    }

    @Test
    public void colourCardTapSendsItsColour() {
        GreatFunctionActivity host = host();
        ColorCardFragment cards = show(host, new ColorCardFragment());
        RecyclerView palette = cards.type1Fragment.rvColorCard;
        click(palette.getChildAt(0).findViewById(R.id.view_color_card));
        assertEquals(LAMP + ":010306b222220000", service.last());

        click(cards.mRbtnType2);
        palette = cards.type2Fragment.rvColorCard;
        assertTrue(cards.type1Fragment.isHidden());
        click(palette.getChildAt(1).findViewById(R.id.view_color_card));
        assertEquals(LAMP + ":010306e9967a0000", service.last());
    }

    @Test
    public void rgbSlidersAndChartSendTheColour() {
        GreatFunctionActivity host = host();
        RGBFragment rgb = show(host, new RGBFragment());
        assertEquals(LAMP + ":0103060000000000", service.last());
        rgb.mSbR.setProgress(255);
        assertEquals("255", rgb.mTvRValue.getText().toString());
        assertEquals(LAMP + ":010306ff00000000", service.last());
        click(rgb.getView().findViewById(R.id.iv_add_b));
        assertEquals(LAMP + ":010306ff00010000", service.last());

        touch(rgb.mRGBPickView, rgb.mRGBPickView.getWidth() / 2f, rgb.mRGBPickView.getHeight() / 2f);
        int c = Color.rgb(rgb.mSbR.getProgress(), rgb.mSbG.getProgress(), rgb.mSbB.getProgress());
        assertEquals(LAMP + ":010306" + hex6(c) + "0000", service.last());
    }

    @Test
    public void effectTileSendsItsEffect() {
        GreatFunctionActivity host = host();
        GreatLightEffectFragment effects = show(host, new GreatLightEffectFragment());
        click(effects.rvLightEffect.getChildAt(2).findViewById(R.id.tv_effect));
        assertEquals(LAMP + ":0203030300000000", service.last());
        assertEquals(3, effects.lightEffect.effect);
    }

    @Test
    public void openLightNeedsAnAppChosen() {
        OpenLightActivity open = Robolectric.buildActivity(OpenLightActivity.class).setup().visible().get();
        idle();
        click(open.findViewById(R.id.iv_go_main));
        assertEquals(open.getString(R.string.choose_app_need), AccountTest.toastText());
        click(open.rvAppName.getChildAt(1).findViewById(R.id.tv_app_name));
        assertEquals(1, open.selectedIndex);
    }
}
