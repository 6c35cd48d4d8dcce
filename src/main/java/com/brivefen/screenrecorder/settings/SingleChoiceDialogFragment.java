/*
 * Builds a single-choice AlertDialog from the arguments SettingsFragment supplies: a title, option
 * labels and a preselected index. Tapping an option saves its index under the preference key that
 * matches the title, tells the target SettingsFragment to refresh, and closes the dialog. The
 * button labelled cancel only dismisses the dialog.
 */
package com.brivefen.screenrecorder.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivefen.screenrecorder.AppUtils.AppConstants;
import com.brivefen.screenrecorder.AppUtils.AppSharedPrefreance;
import com.brivefen.screenrecorder.R;

public class SingleChoiceDialogFragment extends DialogFragment {


    private String title;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Kept in a field because selectItemListener reads the title later to choose the
        // preference key.
        title = args.getString(AppConstants.TITLE);
        builder.setTitle(title)
                .setPositiveButton(getString(R.string.cancel), new PositiveButtonClickListener())
                .setSingleChoiceItems(args.getCharSequenceArray(AppConstants.DIALOG_DATA_KEY), args.getInt(AppConstants.SELECTED),
                        selectItemListener);
        return builder.create();
    }

    DialogInterface.OnClickListener selectItemListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int item) {
            if (getString(R.string.select_resolution).equalsIgnoreCase(title)) {
                AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_RESUOLUTION, item);
            } else if (getString(R.string.select_bitrate).equalsIgnoreCase(title)) {
                AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_BITRATE, item);

            } else if (getString(R.string.select_screen).equalsIgnoreCase(title)) {
                AppSharedPrefreance.saveIntPrefernce(AppSharedPrefreance.KEY_SCREEN, item);

            }
            // The cast requires the target to be a SettingsFragment, as set by the row click
            // listeners.
            SettingsFragment target = (SettingsFragment) getTargetFragment();
            target.setSelectedFromDialog(title);
            dialog.dismiss();
        }
    };

    /**
     * Fills the positive-button slot but only dismisses, since a choice is already saved the
     * moment it is tapped.
     */
    class PositiveButtonClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
