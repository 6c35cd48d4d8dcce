/*
 * Lists the recordings found in the app's video folder and lets the user delete or share them.
 * onViewCreated shows a progress dialog and scans the folder on a background thread into
 * recordedPojos. Then, on the UI thread, it creates the adapter over that same list and shows
 * either the list or the empty-state text. refreshList adds a newly finished recording at the top,
 * and deleteFile and shareFile are called from row holders. refreshList and the delete
 * confirmation both depend on the adapter, which exists only once the scan has finished.
 */
package com.brivefen.screenrecorder.recordedview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.MainActivity;
import com.brivefen.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RecordedVideoFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * This exact list object is handed to the adapter, so any change made here is what the adapter
     * draws after a notify call.
     */
    private ArrayList<RecordedPojo> recordedPojos;
    private RecordedAdpater recordedAdpater;
    /**
     * Kept in a field so the button handlers can dismiss the dialog they belong to; each new
     * confirmation replaces it.
     */
    private AlertDialog alertDialog;
    private TextView mTxtNoFiles;
    private ProgressDialog mProgressDailog;

    public RecordedVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recorded_video, container, false);
    }


    /**
     * Builds an entry for one finished recording and puts it first; it is dropped while the list
     * is still loading, because the adapter is null until loading ends.
     */
    public void refreshList(String path) {
        File file = new File(path);
        RecordedPojo pojo = new RecordedPojo();
        pojo.setFilePath(file.getAbsolutePath());
        pojo.setFileName(file.getName());
        // Duration and thumbnail are read on the calling thread, which opens the video file twice.
        pojo.setDuration(AppUtils.getDuration(file));
        pojo.setDate(AppUtils.getDate(file.lastModified()));
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        pojo.setBitmap(bMap);

        // Sizes use integer division. For example, 5,500,000 bytes gives 5371 KB, which is at
        // least 1024, so the text is "5 Mb"; 500,000 bytes gives "488 Kb".
        long fileSizeInKB = file.length() / 1024;
        if (fileSizeInKB >= 1024) {
            pojo.setFileSize((fileSizeInKB / 1024)+ " Mb");
        } else {
            pojo.setFileSize(fileSizeInKB+ " Kb");
        }

        if (recordedAdpater!=null) {
            recordedAdpater.setVideoRecorder(pojo);
            // At least one entry now exists, so the list replaces the empty-state text.
            mTxtNoFiles.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mTxtNoFiles = view.findViewById(R.id.txt_no_recordings);
        // A fresh list on every view creation, so a recreated view scans again instead of keeping
        // old entries.
        recordedPojos = new ArrayList<>();

        mProgressDailog = new ProgressDialog(getActivity());
        mProgressDailog.setMessage(getString(R.string.loading_files));
        // Shown before the scan thread starts; it is dismissed on the UI thread once the scan is
        // done.
        mProgressDailog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {


                // getVideoFolder() returns null when the folder does not exist. listFiles then
                // throws inside getAllFilesFromSD, which is caught, so the list stays empty and
                // the empty-state text appears.
                getAllFilesFromSD(AppUtils.getVideoFolder());

                // getActivity() is null if the fragment was detached while scanning; the list is
                // gone then.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDailog.dismiss();
                        // The adapter is created even when no files were found, so that new
                        // recordings can be added to it.
                        recordedAdpater = new RecordedAdpater((MainActivity)getActivity(), recordedPojos,RecordedVideoFragment.this );
                        recyclerView.setAdapter(recordedAdpater);
                        if (!recordedPojos.isEmpty()) {

                            mTxtNoFiles.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            mTxtNoFiles.setVisibility(View.VISIBLE);
                        }

                    }
                });

            }
        }).start();

    }

    /**
     * Runs on the background thread and adds one entry per file in the folder, with its duration,
     * date and size. An exception part-way stops the scan, keeping the entries added so far and
     * skipping the sort.
     */
    private void getAllFilesFromSD(final File parentDir) {

        try {

            File[] files = parentDir.listFiles();

            // Every entry in the folder is taken; there is no check on the extension.
            for (File file : files) {
                RecordedPojo pojo = new RecordedPojo();
                pojo.setFilePath(file.getAbsolutePath());
                pojo.setFileName(file.getName());
                pojo.setDuration(AppUtils.getDuration(file));
                pojo.setDate(AppUtils.getDate(file.lastModified()));

                long fileSizeInKB = file.length() / 1024;
                if (fileSizeInKB >= 1024) {
                    pojo.setFileSize((fileSizeInKB / 1024) + " Mb");
                } else {
                    pojo.setFileSize(fileSizeInKB + " Kb");
                }
                // Files under 1024 bytes round down to 0 KB and are left out, which includes empty
                // files.
                if (fileSizeInKB!=0)
                recordedPojos.add(pojo);
            }
            // Sorted once, after all entries are added, by the comparator declared on
            // RecordedPojo.
            Collections.sort(recordedPojos, RecordedPojo.Comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Nothing is deleted until the user confirms in the dialog.
     */
    public void deleteFile(RecordedPojo pojo){
        showConformationDialog(pojo);
    }

    /**
     * The file is first scanned into the media store so the share intent can carry the content Uri
     * from that scan; the chooser opens from the scan callback, after the scan completes.
     */
    public void shareFile(final String title, String path){
        MediaScannerConnection.scanFile(getActivity(),
                new String[] { path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                        sendIntent.putExtra(Intent.EXTRA_TITLE, title);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_video_file)));
                    }
                });

    }

    private void showConformationDialog(final RecordedPojo recordedPojo){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(getString(R.string.conformation_dailog));
        alertDialogBuilder.setMessage(getString(R.string.conformation_body));
        final String positive_text = getString(android.R.string.ok);
        final String negative_text = getString(android.R.string.cancel);
        alertDialogBuilder.setPositiveButton(positive_text, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                // Deletes the file, then removes the entry from the shared list and redraws; the
                // list is changed whatever delete() returns.
                new File(recordedPojo.getFilePath()).delete();
                recordedPojos.remove(recordedPojo);
                recordedAdpater.notifyDataSetChanged();
                // Deleting the last recording switches back to the empty-state text.
                if (recordedPojos.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                    mTxtNoFiles.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    mTxtNoFiles.setVisibility(View.GONE);
                }

                alertDialog.dismiss();
            }

        });
        alertDialogBuilder.setNegativeButton(negative_text,  new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        // Stored before show() so the button handlers, which run later, dismiss this same
        // instance.
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


}
