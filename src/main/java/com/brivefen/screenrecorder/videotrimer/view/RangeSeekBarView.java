package com.brivefen.screenrecorder.videotrimer.view;

import android.content.Context;
import android.view.View;

public class RangeSeekBarView extends View {
    public RangeSeekBarView(Context context) {
        super(context);
    }
}
