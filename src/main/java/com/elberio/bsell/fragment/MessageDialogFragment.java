/*
 * Shows one of two dialogs, chosen by an integer that the static factory methods store in the
 * arguments bundle. onCreateView reads that type into dialogType and inflates either a message
 * layout with optional positive and negative buttons or an app-version layout with Play Store, APK
 * and Cancel choices. onClick uses the same dialogType to route taps: message buttons post a
 * DialogInfo on the application bus, and version choices open the store or a download link. The
 * factories and onCreateView must use identical bundle keys, since a missing key reads as null or
 * 0.
 */
package com.elberio.bsell.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;
import com.elberio.bsell.event.DialogInfo;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;

/**
 * Dialog Fragment
 */
public class MessageDialogFragment extends DialogFragment
        implements View
        .OnClickListener {

    /**
     * Reloaded from the arguments on every onCreateView, then read by onClick to pick which set of
     * buttons it is handling.
     */
    int dialogType; // 1-> Message (Dialog Title, Message, Positive, Negative),
    // 2-> App Update message

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup
                                     container,
                             Bundle
                                     savedInstanceState) {
        View rootView;
        // The arguments must be set, as the factory methods do; a fragment built with the plain
        // constructor has none, and getArguments() returns null here.
        Bundle args = getArguments();
        dialogType = args.getInt("com.example.bsell.EXTRA_DIALOG_TYPE");
        // The title bar is removed before any content is set, which Window.requestFeature
        // requires; type 1 shows its title in tvTitle instead.
        getDialog().getWindow()
                .requestFeature(Window
                        .FEATURE_NO_TITLE);
        switch (dialogType) {
            case 1:
                rootView = inflater.inflate(R
                        .layout.dialog_message,
                        container);
                TextView tvTitle = rootView.findViewById(R
                        .id.tvTitle);
                tvTitle.setText(args.getString("EXTRA_TITLE"));

                TextView tvMessage = rootView.findViewById
                        (R.id.tvMessage);
                tvMessage.setText(args
                        .getString(
                                "EXTRA_MESSAGE"));

                TextView tvPositive =
                        rootView.findViewById(R.id
                                .tvPositive);
                TextView tvNegative =
                        rootView.findViewById(R.id
                                .tvNegative);
                String positive = args.getString
                        ("EXTRA_POSITIVE_TITLE");
                String negative = args.getString
                        ("EXTRA_NEGATIVE_TITLE");
                // A button whose label is null is hidden and never gets a listener. Example:
                // newMessageInstance("Error", "Try again", "OK") stores no negative key, so
                // getString returns null, tvNegative is GONE and only OK is shown.
                if (positive != null) {
                    tvPositive.setText(positive);
                    tvPositive
                            .setOnClickListener
                                    (this);
                } else {
                    tvPositive.setVisibility(View.GONE);
                }
                if (negative != null) {
                    tvNegative.setText(negative);
                    tvNegative
                            .setOnClickListener
                                    (this);
                } else {
                    tvNegative.setVisibility(View
                            .GONE);
                }
                break;
            case 2:
                // Outside taps can't close the version dialog, leaving its buttons or Back as the
                // ways out.
                getDialog().setCanceledOnTouchOutside(false);
                rootView = inflateVersionView
                        (inflater, container);
                break;
            // An unknown type, including 0 when the key is absent, falls back to the superclass's
            // onCreateView.
            default:
                rootView = super.onCreateView(inflater,
                        container, savedInstanceState);
                break;
        }
        return rootView;
    }

    private View inflateVersionView(LayoutInflater
                                            inflater, ViewGroup container) {
        View rootView;
        rootView = inflater.inflate(R.layout
                .dialog_app_version, container);
        // All three version choices share this fragment as listener; onClick tells them apart by
        // view id.
        rootView.findViewById(R.id.tvPlayStore)
                .setOnClickListener(this);
        rootView.findViewById(R.id.tvApk)
                .setOnClickListener(this);
        rootView.findViewById(R.id.tvCancel)
                .setOnClickListener(this);
        return rootView;
    }

    /**
     * Stores type 1 with only a positive label, so the dialog has one button, or none when
     * positiveTitle is null.
     */
    public static MessageDialogFragment
    newMessageInstance(String title, String message,
                       String positiveTitle) {
        MessageDialogFragment dialog = new
                MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("com.example.bsell.EXTRA_DIALOG_TYPE", 1);
        args.putString("EXTRA_POSITIVE_TITLE", positiveTitle);
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_MESSAGE",
                message);
        dialog.setArguments(args);
        return dialog;
    }

    public static MessageDialogFragment
    newMessageWithNegativeInstance(String
                                           title,
                                   String message, String positiveTitle, String negativeTitle) {
        MessageDialogFragment dialog = new
                MessageDialogFragment();
        Bundle args = new Bundle();
        // Same as newMessageInstance plus the negative label, giving a two-button dialog when both
        // titles are non-null.
        args.putInt("com.example.bsell.EXTRA_DIALOG_TYPE", 1);
        args.putString("EXTRA_POSITIVE_TITLE",
                positiveTitle);
        args.putString("EXTRA_NEGATIVE_TITLE",
                negativeTitle);
        args.putString("EXTRA_TITLE", title);
        args.putString("EXTRA_MESSAGE",
                message);
        dialog.setArguments(args);
        return dialog;
    }

    public static MessageDialogFragment
    newAppVersionInstance() {
        MessageDialogFragment dialog = new
                MessageDialogFragment();
        Bundle args = new Bundle();
        // Only the type is stored; inflateVersionView reads nothing else from the arguments.
        args.putInt("com.example.bsell.EXTRA_DIALOG_TYPE", 2);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Type 1 taps post to the bus before dismissing, so a bus listener learns the choice even
        // though the dialog holds no callback of its own.
        switch (dialogType) {
            case 1:
                switch (v.getId()) {
                    // The DialogInfo carries getTag() with 1 for positive and 0 for negative, so
                    // receivers can tell which dialog and which button.
                    case R.id
                            .tvPositive:
                        ElberioBsApplication
                                .getBus()
                                .post(
                                        new DialogInfo
                                                (getTag(), 1));
                        break;
                    case R.id
                            .tvNegative:
                        ElberioBsApplication
                                .getBus()
                                .post
                                        (new
                                                DialogInfo
                                                (getTag(), 0));
                        break;
                }
                // Every click in a message dialog closes it, after any event has been posted.
                dismiss();
                break;
            case 2:
                switch (v.getId()) {
                    case R.id.tvPlayStore:
                        // Both external choices hand off to AppHelper with the host activity, then
                        // close the dialog.
                        AppHelper.getInstance()
                                .openPlayStore(getActivity());
                        dismiss();
                        break;
                    case R.id.tvApk:
                        AppHelper.getInstance()
                                .openUrl(getActivity(),
                                getString(R
                                        .string
                                        .link_apk_download));
                        dismiss();
                        break;
                    case R.id.tvCancel:
                        // Only Cancel marks the version as checked, while Play Store and APK do
                        // not. There is no break, so it falls through to default and calls dismiss()
                        // like the others.
                        AppPreferences
                                .getInstance(getActivity
                                        ())
                                .markAppVersionChecked();
                    default:
                        dismiss();
                        break;
                }
                break;
            // Any other type simply closes on click.
            default:
                dismiss();
                break;

        }
    }
}
