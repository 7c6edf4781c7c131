/*
 * Shows a text asset, rendered as HTML, in an AlertDialog with a title, an optional icon and a
 * Done button. newInstance packs the title, file name and icon into the fragment arguments.
 * onCreateDialog reads them back and builds the dialog. onResume runs after the dialog exists and
 * adds a back-key listener, so a non-cancelable dialog can still be closed.
 */
package com.zalteria.app.contactmanager.Utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;

import com.zalteria.app.contactmanager.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CustomDialogHTML extends DialogFragment {


    private static final String TAG = "CustomDialogHTML";


    public static CustomDialogHTML newInstance(String title, String fileName,int icon) {
        CustomDialogHTML frag = new CustomDialogHTML();
        Bundle args = new Bundle();
        args.putString("title", title);
        // A null fileName is stored as "", which later turns into the asset name ".txt".
        args.putString("filename",(fileName!=null)?fileName:"");
        args.putInt("icon",icon);
       frag.setArguments(args);
        return frag;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog: ");
        // The defaults cover arguments missing from the bundle: title "Dialog", no file name, icon
        // 0.
        String title = getArguments().getString("title", "Dialog");
        String fileHTML = getArguments().getString("filename", "");
        int icon = getArguments().getInt("icon",0);

        //Read file
        AssetManager am = getActivity().getAssets();
        InputStream inputStream = null;
        // The extension is added here, so callers pass the bare name; "changelog" opens
        // changelog.txt.
        fileHTML+=".txt";
        try {
            // If the asset cannot be opened, the stack trace is printed, inputStream stays null
            // and the dialog shows no message.
            inputStream = am.open(fileHTML);
        } catch (IOException e) {
            e.printStackTrace();
        }

        SpannableString msg = null;
        StringBuilder builder = null;
        if (inputStream != null){
            builder = new StringBuilder();
            BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            try {
                while ((line = r.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined with nothing between them
                    // and all layout must come from the HTML tags.
                    builder.append(line);
                }
                r.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The Html.fromHtml overload that takes flags exists only from API 24 (N); older
            // versions use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                msg = new SpannableString(Html.fromHtml(builder.toString(),Html.FROM_HTML_MODE_LEGACY));
            }else{
                msg = new SpannableString(Html.fromHtml(builder.toString()));
            }
        }

        AlertDialog.Builder builderDiag = new AlertDialog.Builder(getActivity());

        builderDiag.setTitle(title);

        //set content
        builderDiag.setMessage(msg);
         // An icon of 0 means none was given, so setIcon is skipped.
         if(icon!=0)
        builderDiag.setIcon(icon);

        //set Buttons actions
        builderDiag.setPositiveButton(getString(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Log.d(TAG, "onClick: Positive");
                dismiss();
            }
        });
        return builderDiag.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen from Back Key
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = true;
                // Every back-key event dismisses the dialog and is consumed. Other keys return
                // false, so the dialog handles them as usual.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    dismiss();
                }else {
                    handled = false;
                }
                return handled;
            }
        });
    }
}
