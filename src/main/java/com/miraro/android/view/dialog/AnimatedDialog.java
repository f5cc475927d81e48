package com.miraro.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * Generic Dialog
 * 
 *
 */
public class AnimatedDialog extends ProgressDialog  {
	private CharSequence mButtonPositiveText;
    private CharSequence mButtonNegativeText;
    private CharSequence mButtonNeutralText;
    /** Button type, use static final int BUTTON_TYPE_XXX */
    private int mButtonType;
    // Dialog button listener
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mNeutralButtonListener;
    private CommonDialog.DialogListener mDialogListener = null;
    private Context mContext;
    // Per button settings; a value > 0 at [index][1] makes that button dismiss the dialog
    private int[][] mTitleSetting = new int[3][2];
    
    /**
     * The constructor passes the theme value to the parent unchanged and sets the common icon, so
     * a dialog that never calls setMessageIcon still shows it.
     */
    public AnimatedDialog(Context context) {
		super(context, 16974610);
		mContext = context;
		setIcon(R.drawable.common_image_icon_normal);
	}

    /**
     * Set message text with resid
     * 
     */
	public void setMessage(int resid) {
    	// Ids of zero or below are ignored and the current message stays. A valid id is turned
    	// into text here, once.
    	if (resid > 0) {
    		setMessage(mContext.getResources().getString(resid));
    	}
    }
	/**
	 * Show dialog after delay time
	 * 
	 * @param delay: The delay time
	 */
	public final void delayedShow(long delay) {
		show();
	}
	
	/**
	 * Dismiss dialog after delayed time
	 * 
	 * @param delay: The delay time 
	 */
	public final void delayedDismiss(long delay) {
		dismiss();
	}
	
	/**
	 * Show dialog after last dialog has been dismissed with delay time 
	 * 
	 * @param delay: The delay time 
	 */
	public final void showAfterDelayedDismiss(long delay) {
		show();
	}
	
	/**
	 * Set self-define view, it will added into dialog's custom view.
	 * 
	 * @param addView: The view object
	 */
	public final void setAddView(View addView) {
		// NO SUPPORT FEATURE
	}
	
	/**
	 * Set self-define view parameters, it will added into dialog's custom view.
	 * 
	 * @param addView: The view object
	 * @param viewSpacingLeft: The view spacing from the left
	 * @param viewSpacingTop: The view spacing from the top
	 * @param viewSpacingRight: The view spacing from the right
	 * @param viewSpacingBottom: The view spacing from the bottom
	 * @param viewWidth: The view width
	 * @param viewHeight: The view height
	 */
	public void setAddView(View addView, int viewSpacingLeft,
			int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom,
			int viewWidth, int viewHeight) {
		// NO SUPPORT FEATURE
	}
	
	/**
	 * Set dialog's title
	 * 
	 * @param title: The title
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	/**
	 * Set dialog's message, it will displayed in dialog's message view
	 */
	@Override
	public void setMessage(CharSequence message) {
		super.setMessage(message);
	}
	
	/**
	 * Set message icon in dialog's message view
	 * 
	 * @param messageIcon: The drawable object
	 */
	public void setMessageIcon(Drawable messageIcon) {
		// Both setMessageIcon overloads set the dialog icon through the parent, not an icon inside
		// the message text.
		super.setIcon(messageIcon);
	}
	
	/**
	 * Set message icon in dialog's message view
	 * 
	 * @param resId: The icon resource id
	 */
	public void setMessageIcon(int resId) {
		super.setIcon(resId);
	}

	/**
	 * Set displayed buttons
	 * 
	 * @param buttonType The buttons will be used, use BUTTON_TYPE_XXX as parameters.
	 */
	public final void setButtonType(int buttonType) {
		// Unlisted types such as CUSTOMIZED and NO_BUTTON change no text. A type also leaves
		// untouched any text it does not set, so YES_NO_CANCEL followed by OK keeps the "no" and
		// "cancel" texts.
		switch(buttonType) {
		case CommonDialog.BUTTON_TYPE_YES_NO:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_yes_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_no_text);
			break;

		case CommonDialog.BUTTON_TYPE_YES_NO_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_yes_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_no_text);
			mButtonNeutralText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;

		case CommonDialog.BUTTON_TYPE_OK:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_ok_text);
			break;

		case CommonDialog.BUTTON_TYPE_OK_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_ok_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;

		case CommonDialog.BUTTON_TYPE_ABORT_RETRY_IGNORE:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_abort_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_retry_text);
			mButtonNeutralText = mContext.getResources().getString(
					R.string.button_ignore_text);
			break;

		case CommonDialog.BUTTON_TYPE_RETRY_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_retry_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;
		}
		
		// The type is stored last because setDialogListener reads it. Call this before
		// setDialogListener, or the custom titles are never loaded.
		mButtonType = buttonType;
	}
	
	
	/**
	 * Set dialog's event callback  
	 * 
	 * @param dialogListener: The listener used in callback
	 */
	public final void setDialogListener(final CommonDialog.DialogListener dialogListener) {
		mDialogListener = dialogListener;
		
		// Buttons are attached only here, and only with a non-null listener. A null listener is
		// stored, but no buttons are added and earlier click listeners stay.
		if (null != dialogListener) {
			mPositiveButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The callback always runs before the dismiss check, so it sees the dialog
					// still open.
					mDialogListener.onFirstButtonClick(getButton(DialogInterface.BUTTON_POSITIVE));
					
					// setCancelBtnIndex is asked on every click: 0 is the positive button, 1 the
					// negative, 2 the neutral. The default of -1 keeps the dialog open unless the
					// matching mTitleSetting entry is above zero.
					if (mDialogListener.setCancelBtnIndex() == 0 || mTitleSetting[0][1] > 0)
					{
						dismiss();
					}
				}
				
			};

			mNegativeButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialogListener.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
					if (mDialogListener.setCancelBtnIndex() == 1 || mTitleSetting[1][1] > 0)
					{
						dismiss();
					}
				}
			};

			mNeutralButtonListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mDialogListener.onThirdButtonClick(getButton(DialogInterface.BUTTON_NEUTRAL));

					if (mDialogListener.setCancelBtnIndex() == 2 || mTitleSetting[2][1] > 0)
					{
						dismiss();
					}
				}

			};

			if (mButtonType == CommonDialog.BUTTON_TYPE_CUSTOMIZED) {
				int setbuttoncnt = mDialogListener.setButtonCount();
				int[] customBtnId = mDialogListener.setButtonsTitleByResid();
				
				// Custom titles need a non-empty array and a positive count. The count is clamped
				// to the array length so no index goes out of bounds. For example, count 3 with
				// two ids becomes 2, and the neutral text is left as it was.
				if (null != customBtnId && customBtnId.length > 0 && setbuttoncnt > 0) {
					if (setbuttoncnt > customBtnId.length)
					{
						setbuttoncnt = customBtnId.length;
					}
					
					// Only ids above zero replace a text; other entries keep what setButtonType
					// set.
					if (customBtnId[0] > 0) {
						mButtonPositiveText = mContext.getResources().getString(customBtnId[0]);
					}
					
					if (setbuttoncnt > 1 && customBtnId[1] > 0) {
						mButtonNegativeText = mContext.getResources().getString(customBtnId[1]);
					}
					
					if (setbuttoncnt > 2 && customBtnId[2] > 0) {
						mButtonNeutralText = mContext.getResources().getString(customBtnId[2]);
					}
				}				
			}

			// All three buttons are set on each call, with whatever text the fields hold at that
			// moment.
			setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText, mPositiveButtonListener);
			setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener);
			setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener);
		}
	}
	
	/**
	 * Get dialog's message view
	 * 
	 * @return The message view
	 */
	public TextView getMessageView() {
		return null;
	}
	
	/**
	 * Get dialog's Title view
	 * 
	 * @return The title view
	 */
	public TextView getTitleView() {
		return null;
	}
	
	@Override
	public void setMessageSize(float messagesize) {
		// setting message size is not supported
	}
	
	public void setMessageColor(int messagecolor) {
		// setting message color is not supported
	}
	
	@Override
	public void setTitleSize(float titlesize) {
		// setting title size is not supported
	}
	
	public void setTitleColor(int titlecolor) {
		// setting title color is not supported
	}
	
	public void setButtonFontSize(int index, float fontsize) {
		// setting button text size is not supported
	}
	
	public void setButtonFocus(int index) {
		// setting button focus is not supported
	}
}
