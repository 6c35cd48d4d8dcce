package com.brivefen.screenrecorder.recordedview;

import android.graphics.Bitmap;

import java.io.File;

/**
 * One recording in the list.
 */
public class RecordedPojo {

    /**
     * Newest recording first, by the file's last-modified time.
     */
    public static final java.util.Comparator<RecordedPojo> Comparator = new java.util.Comparator<RecordedPojo>() {
        @Override
        public int compare(RecordedPojo first, RecordedPojo second) {
            return Long.compare(new File(second.filePath).lastModified(), new File(first.filePath).lastModified());
        }
    };

    private String filePath;
    private String fileName;
    private String duration;
    private String date;
    private String fileSize;
    private Bitmap bitmap;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
