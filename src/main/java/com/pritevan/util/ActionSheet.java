/*
 * A DialogFragment showing option titles plus a cancel button at the bottom of the screen. It is
 * configured through chained setters and then show(). onCreateDialog builds the AlertDialog from
 * the stored fields, and a tap on an option passes its index to the listener.
 */
package com.pritevan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

public class ActionSheet extends DialogFragment {
	/**
	 * Kept so show() needs no arguments. It is set only through createBuilder.
	 */
	private FragmentManager mFragmentManager;
	private String mCancelButtonTitle;
	private String[] mOtherButtonTitles;
	private boolean mCancelableOnTouchOutside;
	private ActionSheetListener mListener;

	public static ActionSheet createBuilder(Context context, FragmentManager fragmentManager) {
		ActionSheet actionSheet = new ActionSheet();
		actionSheet.mFragmentManager = fragmentManager;
		return actionSheet;
	}

	public ActionSheet setCancelButtonTitle(String title) {
		mCancelButtonTitle = title;
		return this;
	}

	public ActionSheet setOtherButtonTitles(String... titles) {
		mOtherButtonTitles = titles;
		return this;
	}

	public ActionSheet setCancelableOnTouchOutside(boolean cancelable) {
		mCancelableOnTouchOutside = cancelable;
		return this;
	}

	public ActionSheet setListener(ActionSheetListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * Adds the fragment under the tag "ActionSheet". mFragmentManager must come from
	 * createBuilder.
	 */
	public void show() {
		show(mFragmentManager, "ActionSheet");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Cancel is a negative button with no listener, so it only dismisses and never reaches
		// mListener.
		Dialog dialog = new AlertDialog.Builder(getActivity())
				.setItems(mOtherButtonTitles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the zero-based position in mOtherButtonTitles. A null mListener
						// makes this throw.
						mListener.onOtherButtonClick(ActionSheet.this, which);
					}
				})
				.setNegativeButton(mCancelButtonTitle, null)
				.create();
		// Stays false unless setCancelableOnTouchOutside(true) was called, because the field is an
		// unset boolean.
		dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
		// Pins a standard AlertDialog to the bottom of the window to look like an action sheet.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	public interface ActionSheetListener {
		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
