/*
 * Builder collects the texts and listeners and copies them into a new dialog in create. The dialog
 * reads them in onCreate, which runs when it is first shown, to fill its layout. setUpButton wires
 * both buttons the same way, passing the dialog and the button's constant to the caller's
 * listener. The constructor is private, so every dialog comes from Builder.
 */
package com.selmenix.android_new_energy_car.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selmenix.android.energycar.R;

/**
 * The app's prompt: a title, a message and one or two buttons (button1 on the left, button2 on
 * the right). A button's listener decides what happens, dismissing included; a button given no
 * listener just closes the dialog, and a button given no text is not shown. Built and shown with
 * Builder.
 */
public class PromptDialog extends Dialog {

	/**
	 * Told the dialog and which button: DialogInterface.BUTTON_POSITIVE for button1,
	 * DialogInterface.BUTTON_NEGATIVE for button2.
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	private String title;
	private String message;
	private String button1Text;
	private String button2Text;
	private OnClickListener button1Listener;
	private OnClickListener button2Listener;

	private PromptDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework requires window features to be
		// requested before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.widget_prompt_dialog);

		TextView titleTxt = (TextView) findViewById(R.id.prompt_dialog_title_txt);
		TextView messageTxt = (TextView) findViewById(R.id.prompt_dialog_message_txt);
		titleTxt.setText(title);
		// The title row is hidden when there is no title, empty text included; the message is
		// always shown.
		titleTxt.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		messageTxt.setText(message);

		setUpButton((Button) findViewById(R.id.prompt_dialog_button1), button1Text, button1Listener,
				DialogInterface.BUTTON_POSITIVE);
		setUpButton((Button) findViewById(R.id.prompt_dialog_button2), button2Text, button2Listener,
				DialogInterface.BUTTON_NEGATIVE);
	}

	private void setUpButton(Button button, String text, final OnClickListener listener, final int which) {
		// Only null hides a button; an empty string shows an empty button.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener replaces the default dismiss, so it must dismiss the dialog itself if
				// the dialog should close.
				if (listener != null) {
					listener.onClick(PromptDialog.this, which);
				} else {
					dismiss();
				}
			}
		});
	}

	public static class Builder {

		private final Context context;
		private String title;
		private String message;
		private String button1Text;
		private String button2Text;
		private OnClickListener button1Listener;
		private OnClickListener button2Listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setButton1(String text, OnClickListener listener) {
			this.button1Text = text;
			this.button1Listener = listener;
			return this;
		}

		public Builder setButton2(String text, OnClickListener listener) {
			this.button2Text = text;
			this.button2Listener = listener;
			return this;
		}

		public PromptDialog create() {
			// Each call makes a new dialog with a copy of the current settings, so later changes
			// to the Builder do not affect dialogs already created.
			PromptDialog dialog = new PromptDialog(context);
			dialog.title = title;
			dialog.message = message;
			dialog.button1Text = button1Text;
			dialog.button2Text = button2Text;
			dialog.button1Listener = button1Listener;
			dialog.button2Listener = button2Listener;
			return dialog;
		}

		/**
		 * Creates the dialog, shows it and returns it, so the caller can dismiss it later.
		 */
		public PromptDialog show() {
			PromptDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
