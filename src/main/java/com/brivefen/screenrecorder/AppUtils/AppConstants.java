/*
 * Holds constant keys, folder names and the resolution and frame-rate choices as static values.
 * The two resolution arrays are parallel, so index i of RESOUTION_CHAR labels the same size that
 * index i of RESOUTION_INT holds.
 */
package com.brivefen.screenrecorder.AppUtils;

public class AppConstants {

    public static final String TITLE = "title";
    public static final String SELECTED = "selected";
    public static final String DIALOG_DATA_KEY = "items";
    public static String IMAGES_FILE_STORAGE = "Images";
    public static String VIDEO_FILE_STORAGE = "Videos";
    public static String APP_NAME_FOR_FOLDERS = "ScreenRecording";
    public static final CharSequence[] RESOUTION_CHAR = new CharSequence[] {"1920 * 1080", "1280 * 720", "854 * 480", "720 * 480", "640 * 360", "426 * 240"};
    /**
     * Each entry is width times height as one pixel count. For example, 1280*720 gives 921600, at
     * the same index as its label; reordering one array without the other breaks the pairing.
     */
    public static final int[] RESOUTION_INT = new int[]{1920*1080, 1280*720, 854*480, 720*480, 640*360, 426*240};
    /**
     * The labels here are frame rates per second, six of them, one per resolution index.
     */
    public static final CharSequence[] BITRATE = new CharSequence[] {"60 FPS", "50 FPS", "48 FPS", "30 FPS", "25 FPS", "24 FPS"};

    public static String STARTFOREGROUND_ACTION = "1235";
    public static String STOPFOREGROUND_ACTION = "3525";
    public static String CHANEL_ID = "12345";
    public static String IS_FROM = "isfrom";
    public static String FROM_SERVICE = "fromService";
    public static String FROM_NOTIFICATION = "fromNotification";

    public static String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";

}
