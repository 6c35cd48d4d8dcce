/*
 * Static helpers for the recordings folder on external storage, for video duration and date text,
 * and for icon-font labels. getVideoFolder(String) creates the folder if needed plus a fresh empty
 * file for a new name, while getVideoFolder() only returns the folder when it already exists.
 * getDuration and getDate build the text shown for a recording, and setFontStyle turns a TextView
 * into a glyph from the bundled icon font.
 */
package com.brivefen.screenrecorder.AppUtils;

import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    /**
     * Returns the path of a newly created empty .mp4 in the app folder. If the name is taken, a
     * random suffix 0 to 49 is tried and counted up until the name is free, e.g. "clip" becomes
     * "clip_17.mp4".
     */
    public static String getVideoFolder(String fileName) {

        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppConstants.APP_NAME_FOR_FOLDERS);
        File file=null;
        if (!dir.exists()) {
            // The mkdir result is not checked. If the folder still does not exist, createNewFile
            // below throws, the exception is printed, and the path last built is still returned.
            dir.mkdir();
        }
        try {
            file = new File(dir, fileName+".mp4");
            int randNumber = new Random().nextInt(50);
            // Each try appends the suffix to the bare base name, not to the previous attempt.
            // Starting at 17 with clip_17 taken, clip_18 is tried next.
            while (file.exists()) {
                file = new File(dir, fileName + "_" + randNumber++ + ".mp4");
            }
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns null rather than creating the folder when it is missing, so callers must handle
     * null.
     */
    public static File getVideoFolder() {

        final File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), AppConstants.APP_NAME_FOR_FOLDERS);
        if (dir.exists()) {
            return dir;
        }
        return null;
    }

    public static String getDuration(File file){
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(file.getAbsolutePath());

            // The metadata value is milliseconds as text. A null or non-numeric value throws and
            // falls to the catch, which gives 00:00:00.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Each unit is the total in that unit minus what the larger unit already covers. For
            // example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds,
            // so the result is "01:02:05".
            long hours = TimeUnit.MILLISECONDS.toHours(duration);
            long mns = TimeUnit.MILLISECONDS.toMinutes(duration)
                    - TimeUnit.HOURS.toMinutes(hours);
            long scs = TimeUnit.MILLISECONDS.toSeconds(duration)
                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration));
            return String.format("%02d:%02d:%02d", hours, mns, scs);

        } catch (Exception e){
            e.printStackTrace();
            return  String.format("%02d:%02d:%02d", 00,00,00);
        } finally {
            try {
                // Released in finally so the retriever is freed after both success and failure;
                // errors from release itself are only printed.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }




    public static String getDate(long milliSeconds)
    {
        // Uses the device's default time zone and English month names: year, short month, day,
        // 12-hour time and an AM/PM marker.
        String dateFormat   = "yyyy MMM dd h:mm a";
        SimpleDateFormat formatter  = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
        Calendar calendar   = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Loads icomoon.ttf from assets on every call, then shows fontIcon in that font. A failure is
     * only logged. The same view passed in is returned so callers can assign it back.
     */
    public static TextView setFontStyle(TextView view, String fontIcon) {

        try {
            Typeface font = Typeface.createFromAsset(AppGlobalContext.getAppContext().getAssets(), "icomoon.ttf");
            view.setTypeface(font);
            view.setText(String.valueOf(fontIcon));


        } catch (Exception e) {
            Log.d("test==", "setFontStyle: " + e);

        }
        return view;
    }

}
