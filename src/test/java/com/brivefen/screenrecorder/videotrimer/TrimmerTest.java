/*
 * Drives the video trimmer under Robolectric, from the recordings list or a direct intent, through
 * a name dialog to a saved or failed trim. Helpers copy a bundled MP4 into the video folder, open
 * the trimmer with a 4 s player duration and drag seek-bar thumbs by width fractions. Background
 * trimming is awaited by polling while draining the main looper, so posted results and toasts
 * arrive. Several tests set the file-name preference first, since it decides whether saving shows
 * the name dialog.
 */
package com.brivefen.screenrecorder.videotrimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.brivefen.screenrecorder.AppUtils.AppConstants;
import com.brivefen.screenrecorder.AppUtils.AppSharedPrefreance;
import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;
import com.brivefen.screenrecorder.recordedview.RecordingsListTest;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Robolectric runs the activities on the JVM; work posted to the main looper runs only when a test
 * calls idle().
 */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {

    /** Copies the 4 s test video (key frame every 0.5 s) into the app folder. */
    private static File clip() throws Exception {
        File file = new File(AppUtils.getVideoFolder("clip"));
        try (InputStream in = TrimmerTest.class.getResourceAsStream("/clip.mp4")) {
            // REPLACE_EXISTING lets each test copy the clip again without failing on a file left
            // from an earlier run.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** Opens the trimmer and plays the device's part: the player is ready with a 4 s video. */
    private static TrimmerActivity open(Intent intent) {
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, intent).setup().get();
        VideoView video = trimmer.findViewById(R.id.video_view);
        // The shadow VideoView plays nothing, so the duration is set by hand and the prepared
        // callback is fired directly, with null for the player.
        shadowOf(video).setDuration(4000);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return trimmer;
    }

    private static Intent editIntent(File file) {
        return new Intent().putExtra(AppConstants.EXTRA_VIDEO_PATH, file.getAbsolutePath());
    }

    /** Drags the thumb found at one fraction of the seek bar's width to another. */
    private static void drag(Activity trimmer, float from, float to) {
        View bar = trimmer.findViewById(R.id.range_seek_bar);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The up event repeats the target x so the thumb is released where it was moved; for
        // example, 0 to 0.3 on a 1000 px bar gives down at 0, then move and up at 300.
        float[] xs = {from, to, to};
        for (int i = 0; i < actions.length; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], xs[i] * bar.getWidth(), 1, 0));
        }
    }

    private static DialogFragment saveAndAskName(TrimmerActivity trimmer, String name) {
        trimmer.findViewById(R.id.btn_save).performClick();
        // The dialog fragment is committed through posted work, so the looper must run before it
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) trimmer.getSupportFragmentManager().findFragmentByTag("FileName");
        ((EditText) dialog.getDialog().findViewById(R.id.edt_file_name)).setText(name);
        return dialog;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls up to 1000 times at 10 ms, about 10 s, draining the main looper each round; the
        // final assert fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void trimSavesChosenRangeUnderTypedNameFirstInList() throws Exception {
        File clip = clip();
        AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, true);
        MainActivity main = RecordingsListTest.start();
        RecordingsListTest.row(main, 0).findViewById(R.id.img_edt).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // The edit button on the first row must start the trimmer for a result with request code
        // 1111.
        assertEquals(1111, edit.requestCode);

        final TrimmerActivity trimmer = open(edit.intent);
        final LinearLayout timeline = trimmer.findViewById(R.id.timeline);
        // The trimmer must put eight children in the timeline before any dragging starts.
        waitFor(() -> timeline.getChildCount() == 8);
        // On the 4 s video, 0.3 of the width is 1.2 s for the start and 0.75 is 3.0 s for the end.
        drag(trimmer, 0, 0.3f);
        drag(trimmer, 1, 0.75f);
        saveAndAskName(trimmer, "cut").getDialog().findViewById(R.id.txt_ok).performClick();
        waitFor(trimmer::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(trimmer).getResultCode());
        Intent result = shadowOf(trimmer).getResultIntent();
        File cut = new File(clip.getParentFile(), "cut.mp4");
        assertEquals(cut.getAbsolutePath(), result.getStringExtra(AppConstants.EXTRA_VIDEO_PATH));
        // 1.2 s moves back to the key frame at 1.0 s; the end is 3.0 s
        try (IsoFile mp4 = new IsoFile(cut.getAbsolutePath())) {
            MovieHeaderBox header = mp4.getMovieBox().getMovieHeaderBox();
            // Duration divided by timescale gives seconds; the expected 3.0 − 1.0 = 2.0 s allows
            // 0.1 s either way.
            assertEquals(2.0, (double) header.getDuration() / header.getTimescale(), 0.1);
        }
        // Handing the result back to the list activity must put the new file in the first row.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_OK, result);
        String first = ((TextView) RecordingsListTest.row(main, 0).findViewById(R.id.txt_date)).getText().toString();
        assertTrue(first.endsWith("(cut.mp4)"));
    }

    @Test
    public void takenNameGetsAFileOfItsOwn() throws Exception {
        RecordingsListTest.recording("cut", 2048, 0);
        for (int i = 0; i < 50; i++) {
            RecordingsListTest.recording("cut_" + i, 2048, 0);
        }
        File fresh = new File(AppUtils.getVideoFolder("cut"));
        // After one recording named "cut" and 50 named "cut_0" to "cut_49", the path returned for
        // "cut" must hold an empty file, and the folder must have 52 entries, one more than the 51
        // made.
        assertEquals(0, fresh.length());
        assertEquals(52, fresh.getParentFile().list().length);
    }

    @Test
    public void cancelWritesNothing() throws Exception {
        File clip = clip();
        AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, true);
        TrimmerActivity trimmer = open(editIntent(clip));

        saveAndAskName(trimmer, "cut").getDialog().findViewById(R.id.txt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the source clip is in the folder, so cancelling the name dialog wrote no output.
        assertEquals(1, clip.getParentFile().list().length);
        assertFalse(trimmer.isFinishing());

        trimmer.findViewById(R.id.btn_cancel).performClick();
        assertTrue(trimmer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trimmer).getResultCode());
        assertEquals(1, clip.getParentFile().list().length);
    }

    @Test
    public void notAnMp4ReachesOnErrorWithMessage() throws Exception {
        File text = new File(AppUtils.getVideoFolder("text"));
        // Sixty repeats of a text line give a file with no MP4 structure.
        Files.write(text.toPath(), "This is not a video, only some text.\n".repeat(60).getBytes());
        AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, true);
        TrimmerActivity trimmer = open(editIntent(text));

        ((EditText) saveAndAskName(trimmer, "named").getDialog().findViewById(R.id.edt_file_name))
                .onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The IME done action on the name field must submit the typed name; the failure then shows
        // as the trim_failed toast.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(trimmer.getString(R.string.trim_failed), ShadowToast.getTextOfLatestToast());
        // The output file under the typed name exists even though the trim failed.
        assertTrue(new File(text.getParentFile(), "named.mp4").exists());

        // with the file-name setting off, a default name is used
        AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, false);
        // With the preference off, saving skips the dialog; exactly one file with the Trim_ prefix
        // results, and the trimmer stays open after the second failure.
        trimmer.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(1, text.getParentFile().list((dir, name) -> name.startsWith("Trim_")).length);
        assertFalse(trimmer.isFinishing());
    }
}
