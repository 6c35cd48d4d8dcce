/*
 * Callbacks from a RangeSeekBarView for creation and for the start, movement and end of a seek,
 * each passing the bar, an index and a float value.
 */
package com.brivefen.screenrecorder.videotrimer.interfaces;

import com.brivefen.screenrecorder.videotrimer.view.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
