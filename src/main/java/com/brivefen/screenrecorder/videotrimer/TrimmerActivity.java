package com.brivefen.screenrecorder.videotrimer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivefen.screenrecorder.AppUtils.AppConstants;
import com.brivefen.screenrecorder.AppUtils.AppSharedPrefreance;
import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.AppUtils.FileNameDialogFragment;
import com.brivefen.screenrecorder.R;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnK4LVideoListener;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnProgressVideoListener;
import com.brivefen.screenrecorder.videotrimer.interfaces.OnTrimVideoListener;

import java.util.ArrayList;

/**
 * Trims the video at EXTRA_VIDEO_PATH; the new file's path goes back under the same extra.
 * When the file-name setting is on, the name is asked for before the cut.
 */
public class TrimmerActivity extends AppCompatActivity implements OnTrimVideoListener, OnK4LVideoListener,
        OnProgressVideoListener, FileNameDialogFragment.EditNameDialogListener {

    private K4LVideoTrimmer mVideoTrimmer;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoTrimmer = new K4LVideoTrimmer(this);
        setContentView(mVideoTrimmer);
        mVideoTrimmer.setVideoPath(getIntent().getStringExtra(AppConstants.EXTRA_VIDEO_PATH));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSharedPrefreance.fetchBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, false)) {
                    new FileNameDialogFragment().show(getSupportFragmentManager(), "FileName");
                } else {
                    onFinishEditDialog("Trim_" + System.currentTimeMillis());
                }
            }
        });
    }

    @Override
    public void onFinishEditDialog(String inputText) {
        mVideoTrimmer.save(AppUtils.getVideoFolder(inputText));
    }

    /**
     * Save stays off until the video's length, and with it the thumbs' times, is known.
     */
    @Override
    public void onVideoPrepared() {
        findViewById(R.id.btn_save).setEnabled(true);
    }

    @Override
    public void updateProgress(int time, int max, float scale) {
        ((TextView) findViewById(R.id.txt_position)).setText(
                DateUtils.formatElapsedTime(time / 1000) + " / " + DateUtils.formatElapsedTime(max / 1000));
    }

    @Override
    public void getResult(ArrayList<Bitmap> listBitmap) {
        LinearLayout timeline = findViewById(R.id.timeline);
        for (Bitmap frame : listBitmap) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageBitmap(frame);
            timeline.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public void onTrimStarted() {
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.trimming));
    }

    @Override
    public void getResult(String path, int start, int end) {
        mProgressDialog.dismiss();
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.EXTRA_VIDEO_PATH, path));
        finish();
    }

    @Override
    public void cancelAction() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String error) {
        mProgressDialog.dismiss();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }
}
