/*
 * A titleless dialog fragment that reports a failed load. newInstance packs an optional message
 * and button text into the arguments, onCreateView lays them over the layout's defaults, and the
 * button closes the dialog and calls reTry on the target fragment. The button works only when the
 * caller has set a target fragment that implements OnFragmentInteractionListener, because the
 * click handler casts the target to it.
 */
package com.pelrorex;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells that loading failed. Its button closes it and calls reTry on the target fragment; a null
 * message or button text keeps the layout's own.
 */
public class FailDilog extends DialogFragment {
    private static final String ARG_MSG = "msg";
    private static final String ARG_BUTTON = "button";

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * values go into the arguments bundle rather than into constructor parameters.
     */
    public FailDilog() {
        // Required empty public constructor
    }

    public static FailDilog newInstance(String msg, String buttonText) {
        FailDilog dilog = new FailDilog();
        Bundle args = new Bundle();
        args.putString(ARG_MSG, msg);
        args.putString(ARG_BUTTON, buttonText);
        dilog.setArguments(args);
        return dilog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style constant 0 keeps the default theme for STYLE_NO_TITLE.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fail_dilog, container, false);
        TextView message = (TextView) v.findViewById(R.id.fail_message);
        Button button = (Button) v.findViewById(R.id.fail_button);
        // A missing bundle or a null entry leaves the text that the layout sets, so
        // newInstance(null, null) shows the layout's own message and button label.
        if (getArguments() != null && getArguments().getString(ARG_MSG) != null) {
            message.setText(getArguments().getString(ARG_MSG));
        }
        if (getArguments() != null && getArguments().getString(ARG_BUTTON) != null) {
            button.setText(getArguments().getString(ARG_BUTTON));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before reTry runs, so it is already closing when the
                // retry starts.
                dismiss();
                ((OnFragmentInteractionListener) getTargetFragment()).reTry();
            }
        });
        return v;
    }

    public interface OnFragmentInteractionListener {
        void reTry();
    }
}
