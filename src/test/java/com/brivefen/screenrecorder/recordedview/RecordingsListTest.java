package com.brivefen.screenrecorder.recordedview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RecordingsListTest {

    /** Makes a recording of the given size in the app folder, modified the given ms ago. */
    public static File recording(String name, int bytes, long age) throws Exception {
        File file = new File(AppUtils.getVideoFolder(name));
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            data.setLength(bytes);
        }
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /** Starts the app and waits until the list has loaded and the loading dialog is gone. */
    public static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(loading.isShowing());
        return activity;
    }

    public static View row(MainActivity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startWithoutFolderShowsNoRecordings() throws Exception {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_recordings).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void recordingAfterAnEmptyScanShowsInTheList() throws Exception {
        MainActivity activity = start();
        File file = recording("new", 2048, 0);
        ((RecordedVideoFragment) activity.getSupportFragmentManager().getFragments().get(0)).refreshList(file.getAbsolutePath());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_recordings).getVisibility());
        assertTrue(text(row(activity, 0), R.id.txt_date).endsWith(" (new.mp4)"));
    }

    /** Counts released retrievers and holds the scan at its first file until the gate opens. */
    @Implements(MediaMetadataRetriever.class)
    public static class HeldRetriever extends ShadowMediaMetadataRetriever {
        static final CountDownLatch gate = new CountDownLatch(1);
        static volatile Thread scan;
        static int released;

        @Override
        @Implementation
        protected void setDataSource(String path) {
            scan = Thread.currentThread();
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            super.setDataSource(path);
        }

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    @Config(shadows = HeldRetriever.class)
    public void leavingDuringTheScanEndsItQuietlyAndReleasesTheRetriever() throws Exception {
        recording("clip", 2048, 0);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < 500 && HeldRetriever.scan == null; i++) {
            Thread.sleep(10);
        }
        app.pause().stop().destroy();
        Throwable[] crash = {null};
        HeldRetriever.scan.setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        HeldRetriever.gate.countDown();
        HeldRetriever.scan.join();
        assertNull(crash[0]);
        assertEquals(1, HeldRetriever.released);
    }

    @Test
    public void listShowsRecordingsNewestFirstWithoutTinyFiles() throws Exception {
        File older = recording("older", 2048, 60000);
        recording("newer", 1536 * 1024, 1000);
        recording("tiny", 100, 0);
        ShadowMediaMetadataRetriever.addMetadata(older.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        MainActivity activity = start();

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_recordings).getVisibility());
        View first = row(activity, 0);
        assertTrue(text(first, R.id.txt_date).endsWith(" (newer.mp4)"));
        assertEquals("1 Mb", text(first, R.id.txt_size));
        assertEquals("00:00:00", text(first, R.id.txt_duration));
        View second = row(activity, 1);
        assertEquals("2 Kb", text(second, R.id.txt_size));
        assertEquals("01:02:05", text(second, R.id.txt_duration));
        assertEquals(View.VISIBLE, second.findViewById(R.id.img_thumb).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndRemovesFileAndRow() throws Exception {
        File file = recording("clip", 2048, 0);
        MainActivity activity = start();

        row(activity, 0).findViewById(R.id.img_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler).getVisibility());

        row(activity, 0).findViewById(R.id.img_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_recordings).getVisibility());
    }

    /** Stands in for the media scanner's completion, which Robolectric never calls. */
    @Implements(MediaScannerConnection.class)
    public static class CompletingScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                                       MediaScannerConnection.OnScanCompletedListener listener) {
            listener.onScanCompleted(paths[0], Uri.parse("content://media/external/video/media/7"));
        }
    }

    @Test
    @Config(shadows = CompletingScanner.class)
    public void shareSendsScannedVideo() throws Exception {
        recording("clip", 2048, 0);
        MainActivity activity = start();

        row(activity, 0).findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals("clip.mp4", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Uri.parse("content://media/external/video/media/7"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void thumbnailAndPlayOpenTheVideo() throws Exception {
        File file = recording("clip", 2048, 0);
        MainActivity activity = start();

        for (int id : new int[]{R.id.img_thumb, R.id.img_play}) {
            row(activity, 0).findViewById(id).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("video/*", view.getType());
            assertEquals(file.getAbsolutePath(), view.getData().getPath());
        }
    }
}
