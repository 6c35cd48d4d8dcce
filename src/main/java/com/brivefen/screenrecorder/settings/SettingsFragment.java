/*
 * Shows the recording settings screen, with rows for resolution, orientation and bitrate and three
 * on/off switches, all backed by AppSharedPrefreance. onViewCreated binds the views, fills them
 * from the saved preferences and then attaches listeners. Each switch writes its boolean as soon
 * as it is toggled. A row click opens a SingleChoiceDialogFragment with the option labels, a title
 * and the saved index; the dialog stores the chosen index and calls setSelectedFromDialog with
 * that title, which rereads the preference and updates the row's label. The title string is the
 * only thing both classes use to tell the three settings apart.
 */
package com.brivefen.screenrecorder.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brivefen.screenrecorder.AppUtils.AppConstants;
import com.brivefen.screenrecorder.AppUtils.AppSharedPrefreance;
import com.brivefen.screenrecorder.AppUtils.AppUtils;
import com.brivefen.screenrecorder.R;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment {

    /**
     * The mTxt views show the current value of each choice setting; the mImg views are reassigned
     * in setData from AppUtils.setFontStyle's return value.
     */
    private TextView mTxtResolution, mImgResolution;
    private TextView mTxtOrentetion, mImgOrentetion;
    private TextView mTxtBitRate, mImgBitrate;
    private TextView mImgAudio, mImgFileName, mImgStop;
    /**
     * Row containers whose clicks open the single-choice dialog for their setting.
     */
    private RelativeLayout mParentResolution, mParentOrentation, mParentBitrate;
    /**
     * Each switch mirrors one boolean preference: KEY_AUDIO, KEY_FILE_NAME and KEY_STOP.
     */
    private Switch audioSwitch, fileNameSwitch, screenOffSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before setData, since setData dereferences every field that init assigns.
        init(view);
        setData();
        // The listener fields are instance initializers, so they already exist when these calls
        // run.
        mParentBitrate.setOnClickListener(parentBitrate);
        mParentOrentation.setOnClickListener(parentOrentation);
        mParentResolution.setOnClickListener(parentResolution);
        // Switch listeners are attached only after setData, so the setChecked calls there do not
        // fire them and write the loaded values back.
        audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved immediately on every toggle; the screen has no separate save step.
                AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_AUDIO, isChecked);
            }
        });
        fileNameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, isChecked);
            }
        });
        screenOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSharedPrefreance.saveBooleanPrefernce(AppSharedPrefreance.KEY_STOP, isChecked);
            }
        });
    }

    /**
     * Binds every field to its view in fragment_settings; any field read before this runs is null.
     */
    private void init(View view) {
        mImgResolution = view.findViewById(R.id.img_resoltion);
        mImgOrentetion = view.findViewById(R.id.img_orentation);
        mImgAudio = view.findViewById(R.id.img_voice);
        mImgBitrate = view.findViewById(R.id.img_bitrate);
        mImgFileName = view.findViewById(R.id.img_file);
        mImgStop = view.findViewById(R.id.img_stop);

        mParentResolution = view.findViewById(R.id.ll_resolution);
        mParentBitrate = view.findViewById(R.id.ll_bitrate);
        mParentOrentation = view.findViewById(R.id.ll_orentation);

        audioSwitch = view.findViewById(R.id.switch_audio);
        fileNameSwitch = view.findViewById(R.id.switch_filename);
        screenOffSwitch = view.findViewById(R.id.switch_off);

        mTxtResolution = view.findViewById(R.id.txt_resoltion);
        mTxtOrentetion = view.findViewById(R.id.txt_orentation);
        mTxtBitRate = view.findViewById(R.id.txt_bitrate);

    }

    /**
     * Each stored index is used directly as an array index with a default of 0. For example, a
     * saved KEY_BITRATE of 2 shows BITRATE[2]. A saved value must therefore lie within the length
     * of its array.
     */
    private void setData() {
        mImgResolution = AppUtils.setFontStyle(mImgResolution, getString(R.string.font_resoltion));
        mImgOrentetion = AppUtils.setFontStyle(mImgOrentetion, getString(R.string.font_screen));
        mImgAudio = AppUtils.setFontStyle(mImgAudio, getString(R.string.font_voice));
        mImgBitrate = AppUtils.setFontStyle(mImgBitrate, getString(R.string.font_bitrate));
        mImgFileName = AppUtils.setFontStyle(mImgFileName, getString(R.string.font_file));
        mImgStop = AppUtils.setFontStyle(mImgStop, getString(R.string.font_stop));
        mTxtResolution.setText(AppConstants.RESOUTION_CHAR[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, 0)]);
        // The labels come from R.array.orentation, the same array the orientation dialog lists, so
        // the saved index lines up with what was shown.
        mTxtOrentetion.setText(getActivity().getResources().getStringArray(R.array.orentation)[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_SCREEN, 0)]);
        mTxtBitRate.setText(AppConstants.BITRATE[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_BITRATE, 0)]);
        audioSwitch.setChecked(AppSharedPrefreance.fetchBooleanPrefernce(AppSharedPrefreance.KEY_AUDIO, false));
        fileNameSwitch.setChecked(AppSharedPrefreance.fetchBooleanPrefernce(AppSharedPrefreance.KEY_FILE_NAME, false));
        screenOffSwitch.setChecked(AppSharedPrefreance.fetchBooleanPrefernce(AppSharedPrefreance.KEY_STOP, false));

    }

    /**
     * Called by the dialog after it saves a choice. The title is matched case-insensitively
     * against the three select_* strings, and a title that matches none changes nothing. The label
     * is refreshed by rereading the preference rather than from a passed index.
     */
    public void setSelectedFromDialog(String title) {
        if (getString(R.string.select_resolution).equalsIgnoreCase(title)) {
            mTxtResolution.setText(AppConstants.RESOUTION_CHAR[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, 0)]);
        } else if (getString(R.string.select_screen).equalsIgnoreCase(title)) {
            mTxtOrentetion.setText(getActivity().getResources().getStringArray(R.array.orentation)[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_SCREEN, 0)]);

        } else if (getString(R.string.select_bitrate).equalsIgnoreCase(title)) {
            mTxtBitRate.setText(AppConstants.BITRATE[AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_BITRATE, 0)]);
        }

    }

    /**
     * The request codes 1, 2 and 3 given to setTargetFragment are not read by the dialog, which
     * picks the preference key from the title instead.
     */
    View.OnClickListener parentResolution = new View.OnClickListener() {
        public void onClick(View v) {
            final SingleChoiceDialogFragment sc = new SingleChoiceDialogFragment();
            Bundle args = new Bundle();
            args.putCharSequenceArray(AppConstants.DIALOG_DATA_KEY, AppConstants.RESOUTION_CHAR);
            // This title must equal the string setSelectedFromDialog and the dialog compare
            // against, or the saved choice will not reach this row.
            args.putString(AppConstants.TITLE, getString(R.string.select_resolution));
            // Preselects the currently saved option in the dialog's list.
            args.putInt(AppConstants.SELECTED, AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, 0));
            sc.setArguments(args);
            // Makes this fragment the dialog's target so the dialog can call setSelectedFromDialog
            // on it.
            sc.setTargetFragment(SettingsFragment.this, 1);
            sc.show(getParentFragmentManager(), "Resolution");
        }
    };

    View.OnClickListener parentOrentation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final SingleChoiceDialogFragment sc = new SingleChoiceDialogFragment();
            Bundle args = new Bundle();
            String[] orientations = getActivity().getResources().getStringArray(R.array.orentation);
            List<String> orientationList = Arrays.asList(orientations);
            // Copies the string array into a CharSequence[] sized to the list, matching the type
            // putCharSequenceArray stores.
            args.putCharSequenceArray(AppConstants.DIALOG_DATA_KEY, orientationList.toArray(new CharSequence[orientationList.size()]));
            args.putString(AppConstants.TITLE, getString(R.string.select_screen));
            args.putInt(AppConstants.SELECTED, AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_SCREEN, 0));
            sc.setArguments(args);
            sc.setTargetFragment(SettingsFragment.this, 2);
            sc.show(getParentFragmentManager(), "Orentation");
        }
    };
    View.OnClickListener parentBitrate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final SingleChoiceDialogFragment sc = new SingleChoiceDialogFragment();
            Bundle args = new Bundle();
            args.putCharSequenceArray(AppConstants.DIALOG_DATA_KEY, AppConstants.BITRATE);
            args.putString(AppConstants.TITLE, getString(R.string.select_bitrate));
            args.putInt(AppConstants.SELECTED, AppSharedPrefreance.fetchIntPrefernce(AppSharedPrefreance.KEY_BITRATE, 0));
            sc.setArguments(args);
            sc.setTargetFragment(SettingsFragment.this, 3);
            sc.show(getParentFragmentManager(), "Bitrate");
        }
    };
}
