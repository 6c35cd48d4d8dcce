/*
 * Callback signalled when a video has been prepared; it passes no data.
 */
package com.brivefen.screenrecorder.videotrimer.interfaces;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
