/*
 * Callbacks for a trim operation: its start, a result as a bitmap list or as a path with start and
 * end, a cancellation, and an error message.
 */
package com.brivefen.screenrecorder.videotrimer.interfaces;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface OnTrimVideoListener {
    void getResult(ArrayList<Bitmap> listBitmap);

    void getResult(String path, int start, int end);

    void cancelAction();

    void onError(String error);

    void onTrimStarted();
}
