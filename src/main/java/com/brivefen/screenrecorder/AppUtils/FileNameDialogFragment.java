/*
 * A dialog that asks for a file name and hands the typed text to the host activity, which must
 * implement EditNameDialogListener, or the casts throw ClassCastException. The text is delivered,
 * and the dialog closed, either when the keyboard's Done action fires or when OK is tapped. Cancel
 * closes it without calling back.
 */
package com.brivefen.screenrecorder.AppUtils;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivefen.screenrecorder.R;

public class FileNameDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {


    private EditText mEditText;


    public FileNameDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, and
        // this call would then throw.
        getDialog().setTitle(getString(R.string.file_name_dialog));

        View view = inflater.inflate(R.layout.file_name, container);
        mEditText = view.findViewById(R.id.edt_file_name);
        // Focus goes to the name field at once so typing can start without a tap.
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(this);
        TextView txtOk = view.findViewById(R.id.txt_ok);
        TextView txtCancel = view.findViewById(R.id.txt_cancel);
        txtOk.setOnClickListener(okOnClickListener);
        txtCancel.setOnClickListener(cancelClickListener);
        return view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action is consumed. Other actions return false so the editor's default
        // handling still runs.
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            EditNameDialogListener activity = (EditNameDialogListener) getActivity();
            // The raw text is passed without trimming or checks, so an empty string can reach the
            // listener.
            activity.onFinishEditDialog(mEditText.getText().toString());
            this.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Field initializers run when the fragment is constructed, before onCreateView, so both
     * listeners exist when they are attached there.
     */
    private View.OnClickListener okOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            EditNameDialogListener activity = (EditNameDialogListener)getActivity();
            activity.onFinishEditDialog(mEditText.getText().toString());
            FileNameDialogFragment.this.dismiss();

        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FileNameDialogFragment.this.dismiss();
        }
    };

    /**
     * Implemented by the host activity to receive the entered name exactly as typed.
     */
    public interface EditNameDialogListener {
        void onFinishEditDialog(String inputText);
    }
}
