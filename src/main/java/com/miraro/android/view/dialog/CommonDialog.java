package com.miraro.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

/**
 * Generic Dialog
 *
 */
public class CommonDialog extends AlertDialog  {
    /** Dialog button type YES/NO */
    public static final int BUTTON_TYPE_YES_NO = 1;
    /** Dialog button type YES/NO/CANCEL */
    public static final int BUTTON_TYPE_YES_NO_CANCEL = 2;
    /** Dialog button type Ok */
    public static final int BUTTON_TYPE_OK = 3;
    /** Dialog button type OK/Cancel */
    public static final int BUTTON_TYPE_OK_CANCEL = 4;
    /** Dialog button type ABORT/RETRY/IGNORE */
    public static final int BUTTON_TYPE_ABORT_RETRY_IGNORE = 5;
    /** Dialog button type retry/cancel */
    public static final int BUTTON_TYPE_RETRY_CANCEL = 6;
    /** Dialog button type CUSTOMIZED */
    public static final int BUTTON_TYPE_CUSTOMIZED = 7;
    /** Dialog button type: NO BUTTON */
    public static final int BUTTON_TYPE_NO_BUTTON = 8;
    private CharSequence mButtonPositiveText;
    private CharSequence mButtonNegativeText;
    private CharSequence mButtonNeutralText;
    /** Button type, use static final int BUTTON_TYPE_XXX */
    private int mButtonType;
    // Dialog button listener
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;
    private DialogInterface.OnClickListener mNeutralButtonListener;
    private DialogListener mDialogListener;
    private Context mContext;
    private View mView;
    private ViewGroup mCustom;
    private View mParentView;
    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;
    /**
     * MATCH_PARENT stays the size until the seven-argument setAddView replaces it.
     */
    private int mViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mViewHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean mViewSpacingSpecified = false;
    /**
     * The text and the resource id are exclusive: each message setter clears the other one.
     */
    private CharSequence mMessages;
    private int mMessageId;
    /**
     * The drawable and the icon id are exclusive in the same way.
     */
    private Drawable mMessageIconDrawable;
    private int mMessageIconId;
    private TextView mMessageView;
    /**
     * This is created lazily by initDialogTimer. Handler's no-argument constructor binds to the
     * calling thread's Looper, so the first delayed call must come from a Looper thread, and show
     * and dismiss later run there.
     */
    private DialogTimer mDialogTimer;
    private float mMessageTextSize;
    private int mMessageTextColor;

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {        
        // Setters may run before this point, so every stored value is applied here. Once the view
        // exists, the setters update it directly.
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.common_dialog_3_buttons, null);
        mParentView.setHorizontalFadingEdgeEnabled(false);
        mParentView.setVerticalFadingEdgeEnabled(false);
        mMessageView = (TextView)mParentView.findViewById(R.id.commondialog_message);
        mCustom = (ViewGroup)mParentView.findViewById(R.id.commondialog_custom);
        // A size of 0 or below and a color of 0 both mean "unset". A color of 0 given before
        // creation is therefore never applied.
        if (mMessageTextSize > 0) {
            mMessageView.setTextSize(mMessageTextSize);
        }
        if (mMessageTextColor != 0) {
            mMessageView.setTextColor(mMessageTextColor);
        }
        // Text takes priority over the resource id. The message view is hidden only when there is
        // no text, no id and no icon.
        if (mMessages != null) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessages);
        } else if (mMessageId>0) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setText(mMessageId);
        } else if (mMessageIconDrawable == null && mMessageIconId<=0) {
            mMessageView.setVisibility(View.GONE);
        }
        
        // An icon makes the message view visible even with no text.
        if (mMessageIconDrawable != null) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(mMessageIconDrawable, null, null, null);
        } else if (mMessageIconId>0) {
            mMessageView.setVisibility(View.VISIBLE);
            mMessageView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(mMessageIconId), 
    				    null, null, null);
        }
        if (null != mView) {
            // Anything the layout already holds in the custom container is cleared before the
            // added view goes in.
            mCustom.removeAllViews();
            mCustom.addView(mView, new ViewGroup.LayoutParams(mViewWidth, mViewHeight));
            // Padding is applied only after the seven-argument setAddView; the single-argument
            // form clears this flag.
            if (mViewSpacingSpecified) {
                mCustom.setPadding(mViewSpacingLeft, mViewSpacingTop,
                        mViewSpacingRight, mViewSpacingBottom);
            }
        }
        
        // With a listener, setDialogListener has already attached the buttons. Without one, the
        // buttons get their setButtonType texts and no click listeners.
        if (mDialogListener == null) {
            setButton(DialogInterface.BUTTON_POSITIVE, mButtonPositiveText, mPositiveButtonListener);
            setButton(DialogInterface.BUTTON_NEGATIVE, mButtonNegativeText, mNegativeButtonListener);
            setButton(DialogInterface.BUTTON_NEUTRAL, mButtonNeutralText, mNeutralButtonListener);
        }
        setView(mParentView);
        super.onCreate(savedInstanceState);
   }
   
   /**
    * Dialog's timer
    */
   public class DialogTimer extends Handler implements Runnable {
	   public static final int ACTION_SHOW = 1;
	   public static final int ACTION_HIDE = 2;
	   private int    mAction;
	   private boolean mTimerPending = false; 

	   /**
	    * This does not cancel an earlier post. Callers call removeTimer first, or both posts would
	    * run with the last action.
	    */
	   public void startTimer(long time, int action) {
		   mAction = action;
		   postDelayed(this, time);
		   mTimerPending = true;
	   }
	   
	   public boolean isPending() {
		   return mTimerPending; 
	   }
	   
	   public boolean removeTimer() {
		   boolean result = false;
		   if (mTimerPending) {
			   mTimerPending = false;
			   // This removes every pending post of this runnable.
			   removeCallbacks(this);
			   result = true;
		   }
		   return result;
	   }
	   
	   @Override
	   public void run() {
		   switch (mAction) {
		   case ACTION_SHOW:
			   show();
			   break;
			   
		   case ACTION_HIDE:
			   dismiss();
			   break;
		   }
		   // The flag is cleared after the action, so isPending is false once the action has run.
		   mTimerPending = false;			   
	   }
   };
   
   /**
	 * Reset the timer manager
	 */
	private void initDialogTimer() {
		if (null == mDialogTimer) {
			mDialogTimer = new DialogTimer();
		}
	}

    
	/**
	 * Show dialog after delay time
	 * 
	 * @param delay: The delay time
	 */
	public final void delayedShow(long delay) {
		initDialogTimer();
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}
   
		// Any pending show or hide is cancelled first, so the latest call wins. For example,
		// delayedShow(500) followed by delayedDismiss(0) drops the show and dismisses at once. A
		// delay of 0 or below acts immediately.
		if (delay <= 0) {
			show();
		} else {
			mDialogTimer.startTimer(delay, DialogTimer.ACTION_SHOW);
		}
	}
	
	/**
	 * Dismiss dialog after delayed time
	 * 
	 * @param delay: The delay time 
	 */
	public final void delayedDismiss(long delay) {
		initDialogTimer();
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}

		if (delay <= 0) {
			dismiss();
		} else {
			mDialogTimer.startTimer(delay, DialogTimer.ACTION_HIDE);
		}
	}
	
	/**
	 * Show dialog after last dialog has been dismissed with delay time 
	 * 
	 * @param delay: The delay time 
	 */
	public final void showAfterDelayedDismiss(long delay) {
		initDialogTimer();
		if (mDialogTimer.isPending()) {
			mDialogTimer.removeTimer();
		}
		
		// The dialog is shown at once and a hide is scheduled. A delay of 0 or below leaves it
		// shown with no hide.
		show();
		if (delay > 0) {
			mDialogTimer.startTimer(delay, DialogTimer.ACTION_HIDE);
		}
	}
	
	/**
	 * Set self-define view, it will added into dialog's custom view.
	 * 
	 * @param addView: The view object
	 */
	public final void setAddView(View addView) {
	    // This clears the spacing flag but keeps any width and height from an earlier
	    // seven-argument call.
	    mView = addView;
	    mViewSpacingSpecified = false;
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
	    mView = addView;
	    mViewSpacingSpecified = true;
	    mViewSpacingLeft = viewSpacingLeft;
	    mViewSpacingTop = viewSpacingTop;
	    mViewSpacingRight = viewSpacingRight;
	    mViewSpacingBottom = viewSpacingBottom;
	    mViewWidth = viewWidth;
	    mViewHeight = viewHeight;
	}
	
	/**
	 * Set dialog's message, it will displayed in dialog's message view
	 */
	@Override
	public void setMessage(CharSequence message) {
		// Setting text clears the resource id. A null text with no icon hides the view.
		mMessages = message;
		mMessageId = 0;
		if (null != mMessageView) {
			mMessageView.setText(message);
			if (message == null 
					&& mMessageIconDrawable == null
					&& mMessageIconId<=0) {
				mMessageView.setVisibility(View.GONE);
			} else {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Set dialog's message, it will displayed in dialog's message view
	 */
	public void setMessage(int resId) {
		mMessageId = resId;
		mMessages = null;
		if (null != mMessageView) {
			// An id of 0 or below clears the text rather than keeping the old one.
			if (resId > 0) {
				mMessageView.setText(resId);
			} else {
				mMessageView.setText(null);
			}
			if (resId <= 0 
					&& mMessageIconDrawable == null
					&& mMessageIconId<=0) {
				mMessageView.setVisibility(View.GONE);
			} else {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Set message icon in dialog's message view
	 * 
	 * @param messageIcon: The drawable object
	 */
	public void setMessageIcon(Drawable messageIcon) {
		mMessageIconDrawable = messageIcon;
		mMessageIconId = 0;
		if (null != mMessageView) {
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(messageIcon, null, null, null);
			// The icon setters only make the view visible; clearing the icon never hides it.
			if (mMessageView.getVisibility() == View.GONE && messageIcon != null) {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Set message icon in dialog's message view
	 * 
	 * @param resId: The icon resource id
	 */
	public void setMessageIcon(int resId) {
    	mMessageIconId = resId;
    	mMessageIconDrawable = null;
		if (null != mMessageView) {
			mMessageView.setCompoundDrawablesWithIntrinsicBounds(
					resId > 0 ? mContext.getResources().getDrawable(mMessageIconId) : null,
					null, null, null);
			if (mMessageView.getVisibility() == View.GONE && resId > 0) {
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}
	

	/**
	 * Set displayed buttons
	 * 
	 * @param buttonType The buttons will be used, use BUTTON_TYPE_XXX as parameters.
	 */
	public final void setButtonType(int buttonType) {
		switch(buttonType) {
		case BUTTON_TYPE_YES_NO:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_yes_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_no_text);
			break;

		case BUTTON_TYPE_YES_NO_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_yes_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_no_text);
			mButtonNeutralText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;

		case BUTTON_TYPE_OK:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_ok_text);
			break;

		case BUTTON_TYPE_OK_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_ok_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;

		case BUTTON_TYPE_ABORT_RETRY_IGNORE:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_abort_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_retry_text);
			mButtonNeutralText = mContext.getResources().getString(
					R.string.button_ignore_text);
			break;

		case BUTTON_TYPE_RETRY_CANCEL:
			mButtonPositiveText = mContext.getResources().getString(
					R.string.button_retry_text);
			mButtonNegativeText = mContext.getResources().getString(
					R.string.button_cancel_text);
			break;
		}
		
		mButtonType = buttonType;
	}
	
	/**
	 * Set dialog's event callback  
	 * 
	 * @param dialogListener: The listener used in callback
	 */
	public final void setDialogListener(DialogListener dialogListener) {
		mDialogListener = dialogListener;
		
		if (null != dialogListener) {
			// Unlike AnimatedDialog, these listeners never call dismiss and never ask
			// setCancelBtnIndex.
			mPositiveButtonListener = new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) mDialogListener.onFirstButtonClick(getButton(DialogInterface.BUTTON_POSITIVE));
				}
				
			};
	
			mNegativeButtonListener = new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) mDialogListener.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
				}
	
			};
	
			mNeutralButtonListener = new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (mDialogListener != null) mDialogListener.onThirdButtonClick(getButton(DialogInterface.BUTTON_NEUTRAL));
				}
	
			};
	
			// The same rules apply as above: a non-empty array, a positive count clamped to the
			// array length, and only ids above zero.
			if (mButtonType == BUTTON_TYPE_CUSTOMIZED) {
				int setbuttoncnt = mDialogListener.setButtonCount();
				int[] customBtnId = mDialogListener.setButtonsTitleByResid();
				
				if (null != customBtnId && customBtnId.length > 0 && setbuttoncnt > 0) {
					if (setbuttoncnt > customBtnId.length)
					{
						setbuttoncnt = customBtnId.length;
					}
					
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
		return mMessageView;
	}
	
	/**
	 * Get dialog's Title view
	 * 
	 * @return The title view
	 */
	public TextView getTitleView() {
		LogUtil.i("CommonDialog","User call getTitleView()");
		// The title is looked up in the window, so this returns null before the content exists or
		// if no such id is present.
		return (TextView) getWindow().findViewById(R.id.alertTitle);
	}
	

	@Override
	public void setMessageSize(float messagesize) {
		// The size is stored so onCreate applies it when the dialog is created later.
		mMessageTextSize = messagesize;
		if (mMessageView != null) {
			mMessageView.setTextSize(messagesize);
		}
	}
	public void setMessageColor(int messagecolor) {
		mMessageTextColor = messagecolor;
		if (mMessageView != null) {
			mMessageView.setTextColor(messagecolor);
		}
	}
	@Override
	public void setTitleSize(float titlesize) {
		super.setTitleSize(titlesize);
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
	
	/**
	 * Callback for Dialog
	 */
	public static class DialogListener {
		/**
		 * Called when first button has been clicked. 
		 * 
		 * @param button: The clicked button
		 */
		public void onFirstButtonClick(View button) {

		}

		/**
		 * Called when second button has been clicked. 
		 * 
		 * @param button: The clicked button
		 */
		public void onSecondButtonClick(View button) {

		}


		/**
		 * Called when third button has been clicked. 
		 * 
		 * @param button: The clicked button
		 */
		public void onThirdButtonClick(View button) {

		}
		
		/**
		 * Queried after a button click to decide whether the dialog should dismiss itself
		 * 
		 * @return The integer, value is 0, 1 or 2, means which button should make the dialog dismiss
		 */
		public int setCancelBtnIndex() {
			return -1;
		}
		
		/**
		 * Title resource ids of the buttons, used with BUTTON_TYPE_CUSTOMIZED
		 * 
		 * @return The resource ids
		 */
		public int[] setButtonsTitleByResid() {
			return null;
		}
		
		/**
		 * Number of buttons, used with BUTTON_TYPE_CUSTOMIZED
		 * 
		 */
		public int setButtonCount() {
			return 0;
		}
		
		/**
		 * Call when dialog backed
		 * 
		 */
		public void onBackClick() {
		};
		
		/**
		 * Call when auto dismiss
		 * 
		 */
		public void onAutoDismiss() {
			
		}
	}
}
