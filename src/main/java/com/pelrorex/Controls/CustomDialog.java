/*
 * Builds a title-less Dialog from the dialog_custom layout. The Builder collects a title, a
 * message, a button text and a listener; create then fills the title, message and negativeButton
 * views from them. Each setter returns the builder so calls can chain, and any value not set stays
 * null.
 */
package com.pelrorex.Controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelrorex.R;

/**
 * Prompt dialog with a title, a message and one button.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String negativeButtonText;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Final so the click handler can pass this dialog to the listener.
			final CustomDialog dialog = new CustomDialog(context);
			// The no-title feature must be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			Button button = (Button) dialog.findViewById(R.id.negativeButton);
			button.setText(negativeButtonText);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Without a listener the click does nothing. Nothing here dismisses the
					// dialog, so any closing is left to the listener.
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			return dialog;
		}
	}
}
