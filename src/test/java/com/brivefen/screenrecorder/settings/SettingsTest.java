package com.brivefen.screenrecorder.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivefen.screenrecorder.AppUtils.AppSharedPrefreance;
import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;
import com.brivefen.screenrecorder.recordedview.RecordingsListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static void openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsAndSwitchesStoreAndShowTheChoice() throws Exception {
        AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, 1);
        AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_SCREEN, 2);
        AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_BITRATE, 4);
        MainActivity activity = RecordingsListTest.start();
        openSettings(activity);
        assertEquals("1280 * 720", text(activity, R.id.txt_resoltion));
        assertEquals("Landscape", text(activity, R.id.txt_orentation));
        assertEquals("25 FPS", text(activity, R.id.txt_bitrate));

        // row, its value, its key, the stored choice, the choice to pick and its label
        Object[][] rows = {
                {R.id.ll_resolution, R.id.txt_resoltion, AppSharedPrefreance.KEY_RESUOLUTION, 1, 3, "720 * 480"},
                {R.id.ll_orentation, R.id.txt_orentation, AppSharedPrefreance.KEY_SCREEN, 2, 1, "Portrait"},
                {R.id.ll_bitrate, R.id.txt_bitrate, AppSharedPrefreance.KEY_BITRATE, 4, 0, "60 FPS"}};
        for (Object[] row : rows) {
            String key = (String) row[2];
            int pick = (Integer) row[4];
            activity.findViewById((Integer) row[0]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = dialog.getListView();
            assertEquals(row[3], list.getCheckedItemPosition());
            list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(pick, AppSharedPrefreance.fetchIntPrefernce(key, -1));
            assertEquals(row[5], text(activity, (Integer) row[1]));
        }

        activity.findViewById(R.id.ll_resolution).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecordingsListTest.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertEquals(3, AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, -1));

        int[] switches = {R.id.switch_audio, R.id.switch_filename, R.id.switch_off};
        String[] keys = {AppSharedPrefreance.KEY_AUDIO, AppSharedPrefreance.KEY_FILE_NAME, AppSharedPrefreance.KEY_STOP};
        for (int i = 0; i < switches.length; i++) {
            activity.findViewById(switches[i]).performClick();
            assertTrue(AppSharedPrefreance.fetchBooleanPrefernce(keys[i], false));
        }

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.recycler) != null);
        openSettings(activity);
        for (int id : switches) {
            assertTrue(((CompoundButton) activity.findViewById(id)).isChecked());
        }
        assertEquals("720 * 480", text(activity, R.id.txt_resoltion));
    }
}
