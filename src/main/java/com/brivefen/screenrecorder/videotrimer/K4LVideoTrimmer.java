package com.brivefen.screenrecorder.videotrimer;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.brivefen.screenrecorder.R;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnK4LVideoListener;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnProgressVideoListener;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnRangeSeekBarListener;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnTrimVideoListener;
import com.brivefen.screenrecorder.videotrimer.view.RangeSeekBarView;
import com.coremedia.iso.IsoTypeReader;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The trimmer view: plays the video (a tap plays or pauses it), lets the two thumbs of the seek
 * bar choose the part to keep and cuts that part into a new file. The context must implement the
 * trimmer's three listeners.
 */
public class K4LVideoTrimmer extends FrameLayout implements OnRangeSeekBarListener {

    private static final int FRAME_COUNT = 8;

    private final VideoView mVideoView;
    private final OnTrimVideoListener mOnTrimVideoListener;
    private final OnK4LVideoListener mOnK4LVideoListener;
    private final OnProgressVideoListener mOnProgressVideoListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float[] mRange = {0, 100};
    private String mVideoPath;
    private int mDuration;

    private final Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            if (!mVideoView.isPlaying()) {
                return;
            }
            int time = mVideoView.getCurrentPosition();
            if (time >= position(1)) {
                mVideoView.pause();
            } else {
                mHandler.postDelayed(this, 100);
            }
            mOnProgressVideoListener.updateProgress(time, mDuration, time * 100f / mDuration);
        }
    };

    public K4LVideoTrimmer(Context context) {
        super(context);
        mOnTrimVideoListener = (OnTrimVideoListener) context;
        mOnK4LVideoListener = (OnK4LVideoListener) context;
        mOnProgressVideoListener = (OnProgressVideoListener) context;
        LayoutInflater.from(context).inflate(R.layout.view_trimmer, this, true);
        mVideoView = findViewById(R.id.video_view);
        ((RangeSeekBarView) findViewById(R.id.range_seek_bar)).setOnRangeSeekBarListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnTrimVideoListener.cancelAction();
            }
        });
        mVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    return;
                }
                int time = mVideoView.getCurrentPosition();
                if (time < position(0) || time >= position(1)) {
                    mVideoView.seekTo(position(0));
                }
                mVideoView.start();
                mHandler.post(mProgressUpdate);
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mDuration = mVideoView.getDuration();
                mOnK4LVideoListener.onVideoPrepared();
                loadFrames();
            }
        });
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mVideoView.setVideoPath(path);
    }

    /**
     * The time in ms of a thumb, 0 for the start and 1 for the end.
     */
    private int position(int index) {
        return (int) (mDuration * mRange[index] / 100);
    }

    /**
     * Hands a row of frames, evenly spread over the video, to the listener.
     */
    private void loadFrames() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                final ArrayList<Bitmap> frames = new ArrayList<>();
                try {
                    retriever.setDataSource(mVideoPath);
                    for (int i = 0; i < FRAME_COUNT; i++) {
                        Bitmap frame = retriever.getFrameAtTime(mDuration * 1000L * i / FRAME_COUNT);
                        frames.add(ThumbnailUtils.extractThumbnail(frame, 96, 96));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnTrimVideoListener.getResult(frames);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        mRange[index] = value;
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        mRange[index] = value;
        mVideoView.seekTo(position(index));
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        mVideoView.pause();
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
    }

    /**
     * Cuts the chosen range into the given file off the UI thread.
     */
    public void save(final String path) {
        mOnTrimVideoListener.onTrimStarted();
        final int start = position(0);
        final int end = position(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    trim(new File(mVideoPath), new File(path), start, end);
                } catch (Exception e) {
                    e.printStackTrace();
                    error = getContext().getString(R.string.trim_failed);
                }
                final String failure = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            mOnTrimVideoListener.getResult(path, start, end);
                        } else {
                            mOnTrimVideoListener.onError(failure);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the part of src from startMs to endMs to dst. A video track can only begin on a key
     * frame, so the start moves back to the key frame at or before it, for every track alike.
     * mp4parser does not return on some other files, so an MP4's leading ftyp box is required.
     */
    static void trim(File src, File dst, int startMs, int endMs) throws IOException {
        try (FileDataSourceImpl source = new FileDataSourceImpl(src)) {
            if (!"ftyp".equals(IsoTypeReader.read4cc(source.map(4, 4)))) {
                throw new IOException(src + " is not an MP4 file");
            }
            Movie movie = MovieCreator.build(source);
            List<Track> tracks = movie.getTracks();
            double start = startMs / 1000.0;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = keyFrameBefore(track, start);
                }
            }
            movie.setTracks(new ArrayList<Track>());
            for (Track track : tracks) {
                long scale = track.getTrackMetaData().getTimescale();
                long from = Math.round(start * scale), to = Math.round(endMs * scale / 1000.0), time = 0;
                int first = 0, last = 0;
                for (long duration : track.getSampleDurations()) {
                    if (time < from) first++;
                    if (time < to) last++;
                    time += duration;
                }
                movie.addTrack(new CroppedTrack(track, first, last));
            }
            try (FileOutputStream out = new FileOutputStream(dst)) {
                new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            }
        }
    }

    private static double keyFrameBefore(Track track, double seconds) {
        long scale = track.getTrackMetaData().getTimescale(), limit = Math.round(seconds * scale), time = 0, key = 0;
        long[] durations = track.getSampleDurations();
        for (int i = 0; i < durations.length && time <= limit; i++) {
            if (Arrays.binarySearch(track.getSyncSamples(), i + 1) >= 0) key = time;
            time += durations[i];
        }
        return (double) key / scale;
    }
}
