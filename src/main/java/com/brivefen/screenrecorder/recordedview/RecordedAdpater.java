/*
 * Feeds a list of recordings into a RecyclerView, inflating one recorded_row per item and giving
 * each holder the activity, its entry and the fragment that handles delete and share. The list is
 * the same object the fragment keeps, so the fragment's own removals show here once
 * notifyDataSetChanged is called.
 */
package com.brivefen.screenrecorder.recordedview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;

import java.util.ArrayList;

public class RecordedAdpater extends RecyclerView.Adapter<RecordedViewHolder>{

    private MainActivity mainActivity;
    private ArrayList<RecordedPojo> recordedPojos;
    private RecordedVideoFragment recordedVideoFragment;

    public RecordedAdpater(MainActivity mainActivity, ArrayList<RecordedPojo> recordedPojos, RecordedVideoFragment recordedVideoFragment ) {
        this.mainActivity = mainActivity;
        this.recordedPojos = recordedPojos;
        this.recordedVideoFragment = recordedVideoFragment;
    }

    /**
     * Inserts at index 0 so the newest recording appears first, then redraws the whole list rather
     * than signalling a single insertion.
     */
    public void setVideoRecorder(RecordedPojo pojo){
        recordedPojos.add(0,pojo);
        notifyDataSetChanged();
    }

    @Override
    public RecordedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mainActivity.getLayoutInflater().inflate(R.layout.recorded_row, parent, false);
        return new RecordedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordedViewHolder holder, int position) {
        // Holders are recycled, so every bind passes the current entry and the holder replaces its
        // listeners.
        holder.bindData(mainActivity, recordedPojos.get(position),recordedVideoFragment);
    }

    @Override
    public int getItemCount() {
        return recordedPojos.size();
    }
}
