/*
 * Holds the views of one recording row and wires up its actions. The constructor turns four
 * TextViews into glyphs from the icon font. bindData fills in the thumbnail, size, duration and
 * date text for one entry and attaches click handlers. Delete and share go back to the fragment,
 * the thumbnail and the play icon open the file in an external video player, and edit starts
 * TrimmerActivity for a result. Because holders are recycled, bindData sets every listener again
 * on each bind, so a row acts on the entry it currently shows.
 */
package com.brivefen.screenrecorder.recordedview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivefen.screenrecorder.AppUtils.AppConstants;
import com.brivefen.screenrecorder.AppUtils.AppGlobalContext;
import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;
import com.brivefen.screenrecorder.videotrimer.TrimmerActivity;

import java.io.File;

public class RecordedViewHolder extends RecyclerView.ViewHolder {

    private TextView mTxtDate;
    private TextView mTxtDuration;
    private TextView mTxtSize;
    /**
     * Delete, share, play and edit are TextViews, not images, because each displays a glyph from
     * the icon font.
     */
    private TextView mImgDelete;
    private TextView mImgShare;
    private TextView  mImgPlay;
    private TextView mImgEdt;
    private ImageView mImgTumb;

    public RecordedViewHolder(View itemView) {
        super(itemView);

        mImgDelete = itemView.findViewById(R.id.img_delete);
        mImgShare = itemView.findViewById(R.id.img_share);
        mImgTumb = itemView.findViewById(R.id.img_thumb);
        mTxtDate = itemView.findViewById(R.id.txt_date);
        mTxtDuration = itemView.findViewById(R.id.txt_duration);
        mTxtSize = itemView.findViewById(R.id.txt_size);
        mImgPlay = itemView.findViewById(R.id.img_play);
        mImgEdt = itemView.findViewById(R.id.img_edt);
        // setFontStyle returns the view it was given, so reassigning keeps each field on the same
        // TextView. The glyph strings come from resources through the application context.
        mImgPlay = AppUtils.setFontStyle(mImgPlay, AppGlobalContext.getAppContext().getString(R.string.font_play_full));
        mImgShare = AppUtils.setFontStyle(mImgShare, AppGlobalContext.getAppContext().getString(R.string.font_sahre));
        mImgDelete = AppUtils.setFontStyle(mImgDelete, AppGlobalContext.getAppContext().getString(R.string.font_delete));
        mImgEdt = AppUtils.setFontStyle(mImgEdt, AppGlobalContext.getAppContext().getString(R.string.font_edit));

    }

    public void bindData(final MainActivity context, final RecordedPojo recordedPojo, final RecordedVideoFragment videoFragment){
        // Glide loads a frame from the video file path into the thumbnail asynchronously rather
        // than using a bitmap computed earlier.
        Glide.with(context).load(recordedPojo.getFilePath()).asBitmap().into(mImgTumb);
        mTxtSize.setText(recordedPojo.getFileSize());
        mTxtDuration.setText(recordedPojo.getDuration());
        // Shows the date followed by the file name in brackets, for example "<date>
        // (clip_17.mp4)".
        mTxtDate.setText(recordedPojo.getDate()+" ("+recordedPojo.getFileName()+")");

        mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the file itself is removed once the user confirms
                videoFragment.deleteFile(recordedPojo);
            }
        });

        mImgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name becomes both the subject and the title of the share.
                videoFragment.shareFile(recordedPojo.getFileName(), recordedPojo.getFilePath());
            }
        });

        mImgTumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bare path parsed as a Uri has no scheme. setDataAndType replaces the
                    // data set in the constructor and adds the video MIME type so that a video
                    // player can match. Any failure to start, such as no matching app, is only
                    // printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordedPojo.getFilePath()));
                    intent.setDataAndType(Uri.parse(recordedPojo.getFilePath()), "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mImgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Play does exactly what tapping the thumbnail does.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recordedPojo.getFilePath()));
                    intent.setDataAndType(Uri.parse(recordedPojo.getFilePath()), "video/*");
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mImgEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit does nothing if the path is null or the file has been removed since the
                // list was built.
                if (recordedPojo.getFilePath()!=null && new File(recordedPojo.getFilePath()).exists()) {
                    Intent intent = new Intent(context, TrimmerActivity.class);
                    intent.putExtra(AppConstants.EXTRA_VIDEO_PATH, recordedPojo.getFilePath());
                    // Started from the activity with request code 1111, so the result arrives in
                    // the activity's onActivityResult, not in the fragment's.
                    context.startActivityForResult(intent, 1111);
                }

            }
        });
    }
}
