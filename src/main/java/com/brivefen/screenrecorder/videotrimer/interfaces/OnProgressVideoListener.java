/*
 * Callback that receives progress as a time, its maximum and a scale factor.
 */
package com.brivefen.screenrecorder.videotrimer.interfaces;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
