package com.miraro.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

/**
 * Show a progress dialog
 * 
 *
 */
public class CooldroidProgressDialog extends Dialog{
    private String mMessage;
    private TextView mMessageView;
    private boolean mbCancelable = false;
    private IBackListener mBackListener;

    public CooldroidProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; Android throws if content has
        // already been set.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
        // The window background is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.common_progress_dialog);
        mMessageView = (TextView)findViewById(R.id.common_progress_message);
        if (mMessage != null) {
            mMessageView.setText(mMessage);
            mMessageView.setVisibility(View.VISIBLE);
        }
        // The cancelable flag is applied only at creation. setDialogCancelable must be called
        // before the first show to take effect.
        setCancelable(mbCancelable);		
    }
    
    /**
     * Set if dialog can be cancelled
     * 
     * @param bcancelable: Set true if can be cancelled
     */
    public final void setDialogCancelable(boolean bcancelable) {
        mbCancelable = bcancelable;
    }
    
    /**
     * Set the dialog's message
     * 
     * @param message: The message to be set
     */
    public final void setMessage(String message) {
        // The message is stored for onCreate. Once the view exists, a null message hides it.
        mMessage = message;
        if (mMessageView != null) {
        	if (mMessage != null) {
        		mMessageView.setText(mMessage);
        		mMessageView.setVisibility(View.VISIBLE);
        	} else {
        		mMessageView.setVisibility(View.GONE);
        	}
        }
	}
    
    /**
     * Set the dialog's message
     * 
     * @param messageResId: The message's resid to be set
     */
    public final void setMessage(int messageResId) {
        setMessageResId(messageResId);
	}
    
    /**
     * Get the dialog's message
     * 
     * @return the dialog's message
     */
    public final String getMessage() {
        return mMessage;
	}
    
    /**
     * Set the dialog's message from a string resource
     * 
     * @param messageResId
     */
    public final void setMessageResId(int messageResId) {
        // Ids of 0 or below are ignored and the previous message stays.
        if (messageResId > 0) {
            setMessage(getContext().getString(messageResId));
		}
	}
    
    /**
     * Always returns 0
     * 
     * @return
     */
    public final int getMessageResId() {
		return 0;		
	}
    
    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels only when the dialog is cancelable, but the listener runs
        // and dismiss is called either way. Back always closes this dialog.
        super.onBackPressed();
        if (null != mBackListener) {
        	mBackListener.onBackClick();
        }
        dismiss();
    }
    
    /**
     * Set the dialog's back key listener
     * 
     * @param mBackListener: The instance of IBackListener, the callback
     */
    public void setBackListener(IBackListener mBackListener) {
		this.mBackListener = mBackListener;
	}
    
    /**
     * The dialog's back key listener
     * 
     *
     */
    public interface IBackListener {
    	/**  
         * this will be called when user press back button  
         */  
    	void onBackClick();
    }

    @Override
    public void show() {
        // Width, gravity and animation are reapplied on every show, which overrides the layout's
        // own window size: full width, bottom edge.
        super.show();
        Window wnd = getWindow();
        WindowManager.LayoutParams params = wnd.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wnd.setAttributes(params);
        wnd.setGravity(Gravity.BOTTOM);
        wnd.setWindowAnimations(R.style.dialogWindowAnim);
    }    
}
