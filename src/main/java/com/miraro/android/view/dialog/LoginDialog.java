/*
 * Shows a full-screen password prompt and checks the entered text against the password held by a
 * system service. The dialog owns a LoginListener that is bound back to it. The OK button, the
 * D-pad center key, the Cancel button, back press and the hint button all forward to that
 * listener, which verifies the password, counts attempts on the dialog and writes errors through
 * showMsg. onCreate inflates the layout and fills the view fields that the other methods use.
 * onStart resets the attempt count, error text, hint button and input method options for each
 * showing. dismiss disables the buttons, clears the input and closes any open hint dialog.
 */
package com.miraro.android.view.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.server.systeminterface.ISystemInterface;
import com.zenlalio.android.server.systeminterface.SystemInterfaceFactory;
import com.zenlalio.android.server.systeminterface.SystemManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * <pre>
 * 登陆界面系统API接口的封装
 * </pre>
 * 
 * @packageName com.miraro.android.view.dialog.LoginDialog
 */
public class LoginDialog extends CommonDialog {

    private static final String TAG = "LoginDialog";
    /**
     * Bundle key for the typed text across instance-state save and restore.
     */
    private static final String KEY_INPUT_TEXT = "INPUT_TEXT";
    
    /**
     * System service fetched by name in the constructor. It tells whether a password exists and
     * supplies the stored password and the hint settings.
     */
    SystemManager mSystemInterface = null;
    private Context mContext;
    /**
     * Number of attempts compared against the stored password since onStart. checkPassword
     * increments it, and onFirstButtonClick resets it to 0 once it passes 4.
     */
    private int loginCount = 0 ; 
    private EditText mInputView;
    /** * 错误提示窗口  */
    private TextView mErrorMsgView; 
    
    private Button mHintButton = null; 
    
    /**
     * 密码锁最大长度
     */
    private int mMaxLength;
    
    /**
     * 是否是数字密码
     */
    private boolean mbNumberPassword = false;
    
    /**
     * 密码锁默认无过滤
     */
    private final InputFilter[] NO_FILTERS = new InputFilter[0];
    
    /**
     * 点击事件回调
     */
    private LoginListener mLogListener = null;

    /** * 系统设置的密码  */ 
    
    private String mSystemPassword ; 
    
	/**
     * 设置到对话框窗口上的标题，用于多窗口模式
     */
    private static final String WINDOW_TITLE_FOR_MULTI_WINDOW = "yulong_login_dialog_window_title";
    
    /**
     * Action of an external activity that can recover the password. When some activity resolves
     * it, the hint button starts that activity instead of the built-in hint dialog.
     */
    private static final String PASSWORD_LOOK_FOR_ACTION = "com.zenlalio.android.createpassword.SecurityPasswordLookFor.action";

    /**
     * Default handler for the dialog's buttons. setDialog must bind it to a LoginDialog before any
     * callback runs, since every method here reads fields through mLoginDialog.
     */
    public static class LoginListener {

        private LoginDialog mLoginDialog = null;
        
        /**
         * Hint dialog opened by onHintButtonClick. It is kept so that dismissHintDialog can close
         * it when the login dialog goes away or the listener is replaced.
         */
        private PasswordHintDialog mHintDialog = null;

        private void setDialog(LoginDialog dialog) {
            mLoginDialog = dialog;
        }

        private void dismissHintDialog()
        {
        	//如果正在显示，必须先取消
        	if (null != mHintDialog && mHintDialog.isShowing()) {
        		mHintDialog.dismiss();
        		mHintDialog = null;
        		LogUtil.d(TAG, "LoginListener.dismissHintDialog(), dismiss the hint dialog");
        	}
        }
        
        /**
         * <pre>
         * 错误返回值 0 输入错密码 1 与设置的密码一致 2 输入密码错误次数过多
         * </pre>
         * @param v
         * 
         * @return int
         */
        public int onFirstButtonClick(View v)
        {
        	// Starts as success, and only a failed checkPassword changes it. Example: with
        	// loginCount reset to 0 in onStart, five wrong non-empty entries raise it to 1 through
        	// 5. The first four return 0 and clear the field; the fifth sees 5 > 4, resets the
        	// count and returns 2. Empty entries return 0 without counting.
        	int result = 1;
        	if (!checkPassword()) {
                if (mLoginDialog.loginCount > 4)
                {
                    mLoginDialog.loginCount = 0;
                    //错误返回值 2  输入密码错误达到5次，退出登陆
                    result = 2;
                } 
                //错误返回值 0 输入错密码  
                else {
                	if (mLoginDialog.mInputView != null)
                	{
                        // Clears the wrong entry so the next attempt starts empty; the limit
                        // branch leaves the text as it is.
                        mLoginDialog.mInputView.setText(""); 
					}
                    
                    result = 0;
                }
        	}
        	
        	return result;
        }

        public void onSecondButtonClick(View v) {

        }
        
        protected void onHintButtonClick(View v)
        {
                // An external recovery activity takes precedence; the built-in hint dialog is used
                // only when none resolves the action.
                if( mLoginDialog.isLookforActivityExsit())
                {
                    Intent intent = new Intent();
                    intent.setAction(PASSWORD_LOOK_FOR_ACTION);
                    // The launch is still guarded, because the resolve check and the start are
                    // separate calls to the system.
                    try{
                        mLoginDialog.mContext.startActivity(intent);
                    }catch(ActivityNotFoundException e){
                        LogUtil.e(TAG, "action "+PASSWORD_LOOK_FOR_ACTION+"activity not found");
                    }
                }
                else
                {
                    mHintDialog = new PasswordHintDialog(mLoginDialog.mContext);
                    mHintDialog.show();
                }
        }

        /**
         * Returns true without counting when no password is set, and false without counting for
         * empty input. Otherwise each comparison, right or wrong, increments loginCount, and a
         * wrong one shows the error text.
         */
        protected Boolean checkPassword() {
            boolean validPasswordFlag;
            // 调用系统接口进行密码的验证
            String strPassword = mLoginDialog.mInputView.getText().toString();
            Boolean result;
            if (!mLoginDialog.mSystemInterface.isSecurityManagerPasswordExist()) {
                result = true;
            } else if (strPassword == null || "".equals(strPassword)) {
                mLoginDialog.showMsg(mLoginDialog.mContext.getResources().getString(R.string.need_set_login_password_dialog_msg));
                result = false;   
            } else {
                ISystemInterface systemSetting = SystemInterfaceFactory.getSysteminterface();
                Method validateKeyguardSecurityOrSuperPass = null;
                try {
                    // Looks up, by name, a method taking the entered string on the system
                    // interface object. When it is found, that method decides validity; otherwise
                    // the text is compared directly with the stored password.
                    validateKeyguardSecurityOrSuperPass = systemSetting.getClass().getMethod(
                            "validateKeyguardSecurityOrSuperPass", String.class);
                } catch (SecurityException e) {
                    LogUtil.d(TAG, "the App no security to get super password");
                } catch (NoSuchMethodException e) {
                    LogUtil.d(TAG, "this matchine not support super password");
                }
                if (validateKeyguardSecurityOrSuperPass != null) {
                    try {
                        // Any exception while invoking is treated as a wrong password rather than
                        // propagated.
                        validPasswordFlag = (Boolean) validateKeyguardSecurityOrSuperPass.invoke(systemSetting,
                                strPassword);
                    } catch (Exception e) {
                        e.printStackTrace();
                        validPasswordFlag = false;
                        LogUtil.e(TAG, "check super password return a exception and failed!");
                    }
                } else {
                    // Fallback when the lookup threw or found nothing: exact, case-sensitive
                    // string equality.
                    validPasswordFlag = strPassword.equals(mLoginDialog.mSystemInterface.getSecurityManagerPassword());
                }
                if (!validPasswordFlag) {
                    mLoginDialog.showMsg(mLoginDialog.mContext.getResources().getString(R.string.login_password_error_dialog_msg));
                }
                mLoginDialog.loginCount++;
                result = validPasswordFlag;
            }
            return result;

        }
    }

    /**
     * 
     * @param context
     * @See {@link android.content.Context}
     */
    public LoginDialog(Context context) {
        super(context);
        mContext = context;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Looks up a system service by name and casts it to SystemManager; later methods use it
        // without a null check.
        mSystemInterface = (SystemManager)mContext.getSystemService("coolpadSystem");

        // The default listener is bound to this dialog here, so callbacks work even if
        // setLoginListener is never called.
        mLogListener = new LoginListener();
        mLogListener.setDialog(this);
        LogUtil.d(TAG, "new a LoginDialog");

    }

    /**
     * Views are inflated and handed to the base class before super.onCreate, which builds the
     * dialog from them. The buttons exist only after that call, so their click listeners are
     * attached afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        setTitle(R.string.title);
        
        //为窗口设置多窗口模式使用的标题
        Window wnd = getWindow();
        WindowManager.LayoutParams windowParams = wnd.getAttributes();
        windowParams.setTitle(WINDOW_TITLE_FOR_MULTI_WINDOW);
        wnd.setAttributes(windowParams);
        
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View loginview = inflater.inflate(R.layout.login, null);
        mInputView = (EditText)loginview.findViewById(R.id.new_password_text);
        mHintButton = (Button)loginview.findViewById(R.id.password_hint_button);
        mErrorMsgView = (TextView) loginview.findViewById(R.id.login_password_error);
        //放在父类初始化之前设置监听

        
        mInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean k = false;
                // Only the key-down of D-pad center is acted on and consumed, running the same
                // check as the OK button. All other keys return false and reach the field
                // normally.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    LogUtil.d(TAG, "KEYCODE_DPAD_CENTER Key Down!");
                    mLogListener.onFirstButtonClick(getButton(DialogInterface.BUTTON_POSITIVE));
                    k = true;
                }
                return k;
            }
        });
        
        setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				
				LogUtil.d(TAG, "LoginDialog.dismissed!");
			}
		});
        
        setAddView(loginview);
        setButtonType(4);
        
        super.onCreate(savedInstanceState);

        Button firstBtn = getButton(DialogInterface.BUTTON_POSITIVE);
        Button secondBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
        if (null != firstBtn) {
            firstBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View button) {
                    LogUtil.d(TAG, "Ok Button Clicked!");
                    // The result code returned by onFirstButtonClick is not used by this handler.
                    mLogListener.onFirstButtonClick(button);
                }
            });
        }
        if (null != secondBtn) {
            secondBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View button) {
                    LogUtil.d(TAG, "Cancel Button Clicked!");
                    mLogListener.onSecondButtonClick(button);
                }
            });
        }

        /**
         * 调整密码锁面板的上边距
         */
        LinearLayout parentPanel = (LinearLayout) findViewById(R.id.parentPanel);
        ViewParent parent = parentPanel.getParent();
        ViewGroup.LayoutParams params = parentPanel.getLayoutParams();
        // The margin adjustment applies only when the panel's layout params are FrameLayout
        // params; with any other parent the layout is left untouched.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fparam = (FrameLayout.LayoutParams) params;

            fparam.topMargin = mContext.getResources().getDimensionPixelSize(
                    R.dimen.login_dialog_top_margin);

            // 若导航栏常显，则减去导航栏的高度
            Resources resources = getContext().getResources();
            boolean showNavigationBar = false;
            // Reads the platform's own resources by name. An id of 0 means the resource is absent,
            // and the navigation bar is then treated as hidden.
            int id = resources.getIdentifier("config_showNavigationBar",
                    "bool", "android");
            if (id > 0) {
                showNavigationBar = resources.getBoolean(id);
            }
            if (showNavigationBar) {
                // 系统设置是否为常显模式
                id = resources.getIdentifier("navigation_bar_height",
                        "dimen", "android");
                if (id > 0) {
                    int mNavBarHeight = resources
                            .getDimensionPixelSize(id);
                    fparam.topMargin -= mNavBarHeight;
                    // Clamped so that a navigation bar taller than the configured margin leaves a
                    // margin of 0 rather than a negative one.
                    if (fparam.topMargin < 0) {
                        fparam.topMargin = 0;
                    }
                }
            }
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

            // 当前窗口大小与主屏的差值
            int topMargin = (int) (dm.heightPixels - (640 * dm.density));

            // Adds the difference between the screen height and a 640 dp reference. Example:
            // heightPixels 1920 at density 3 adds 0. A height of 1080 at density 2 gives 1080 -
            // 1280 = -200, which lowers the margin and may hit the clamp to 0 below.
            fparam.topMargin += topMargin;

            if (fparam.topMargin < 0) {
                fparam.topMargin = 0;
            }
            // Top gravity makes the margin count from the top edge of the parent.
            fparam.gravity = Gravity.TOP;

            parentPanel.setLayoutParams(fparam);
            // The parent is asked to lay out again so the changed margin takes effect.
            parent.requestLayout();
        }
    }
    
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        
        String text = mInputView.getText().toString();
        // Only non-empty input is saved. An empty field stores no key, and restore then leaves the
        // field as it is.
        if(null != text && !text.equals("")) {
            bundle.putString(KEY_INPUT_TEXT, text);
        }
        return bundle;
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String text = savedInstanceState.getString(KEY_INPUT_TEXT);
        if(null != text && !text.equals("")) {
            mInputView.setText(text);
            // The cursor goes after the restored text; for example, it lands at 4 for "1234".
            mInputView.setSelection(text.length());
        }
    }
    
    /**
     * <pre>
     * 修改成全屏
     * </pre>
     * 
     * @see android.app.Dialog#show()
     */
    public void show() {
        super.show();
        
        Window wnd  = getWindow();
        
        WindowManager.LayoutParams params =  wnd.getAttributes();
        // Applied after the base show on every call: the window fills the screen, the dim behind
        // it is fully opaque and the background is black.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 1f;
        
        wnd.setAttributes(params);
        wnd.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        
        LogUtil.d(TAG, "LoginDialog.show()");
    }
    
    @Override
	protected void onStart() {
		super.onStart();
		
		// Each showing starts with a fresh attempt count and an empty, hidden error line.
		loginCount = 0;
		
        setErrText(null);
        setErrTextVisible(View.GONE);
        //有密码才区分忘记密码和没有忘记密码的情况
		if (mSystemInterface.isSecurityManagerPasswordExist())
		{
	        boolean isOpenPasswordHint = false;
	
            // A hint counts as set only when the hint index is not -1 and the answer is non-empty.
            if ((mSystemInterface.getHintIndex() != -1)
                    && (!mSystemInterface.getHintAnswer().equals(""))) {
                isOpenPasswordHint = true;
            }
            
			//手机有设置忘记密码的功能或者内置了密码锁查找的apk，就显示,不然，设置成灰色
			if(isLookforActivityExsit() || isOpenPasswordHint)
			{
				// The click listener is attached only in this branch. When the button is disabled
				// it keeps any listener set by an earlier showing, but it cannot be clicked.
				mHintButton.setEnabled(true);
				
			    mHintButton.setOnClickListener(new android.view.View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                    LogUtil.d(TAG, "Hint Button Clicked!");
	                    mLogListener.onHintButtonClick(v);
	                    
	                }
	            });
			}
			else
			{
				mHintButton.setEnabled(false);
			}
		}
		else
		{
		    mHintButton.setEnabled(false);
		}
		//获取用户设置的开机密码，需要判断是不是纯数字密码
		mSystemPassword = mSystemInterface.getSecurityManagerPassword();
		// When no password string is returned, the numeric flag keeps its previous value.
		if(mSystemPassword != null)
		{
			int iCharIndex = 0;
			int iLength = mSystemPassword.length();
			
			for(iCharIndex=0; iCharIndex<iLength; iCharIndex++)
			{
				// The loop stops at the first character outside '0'..'9', so reaching the length
				// means every character is a digit. Example: "1234" ends at 4 == 4 and is numeric,
				// while "12a4" stops at 2 and is not. An empty string gives 0 == 0 and counts as
				// numeric.
				if(mSystemPassword.charAt(iCharIndex)<'0' || mSystemPassword.charAt(iCharIndex)>'9')
				{
					break;
				}
			}
			
			if(iCharIndex == iLength)
			{
				mbNumberPassword = true;
			}
			else
			{
				mbNumberPassword = false;
			}
		}
		
		try {
			
			// Looks up an input-method helper class by name and reads the static field chosen by
			// the numeric flag, passing its value as private IME options. If the class or field is
			// absent, the exception is printed and the options stay unchanged.
			Class<?> classLoginDialog = Class.forName("android.view.inputmethod.YLEditorInfo");

			Field ftnumberIme = null;
			Field ftgeneralIme = null;
			
			String strIme  = null;
			
			if(mbNumberPassword == true)
			{
				ftnumberIme = classLoginDialog.getDeclaredField("IME_YLIME_NUMBER");
				strIme = ftnumberIme.get(null).toString();
				
			}
			else
			{
				ftgeneralIme = classLoginDialog.getDeclaredField("IME_YLIME_LETTER");
				strIme = ftgeneralIme.get(null).toString();
			}
			
			mInputView.setPrivateImeOptions(strIme);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Button firstBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		if (null != firstBtn) {
			// OK and Cancel are enabled again here because dismiss disables them; without this, a
			// reopened dialog would have unresponsive buttons.
			firstBtn.setEnabled(true);
		}
		Button secondBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (null != secondBtn) {
			secondBtn.setEnabled(true);
		}
	}
    
    public void dismiss() {
    	
    	if (null != mHintButton){
    		// All three buttons are disabled here. onStart re-enables OK and Cancel, but enables
    		// the hint button only when recovery or a hint is available.
    		mHintButton.setEnabled(false);
    	}
    	
		Button firstBtn = getButton(DialogInterface.BUTTON_POSITIVE);
		if (null != firstBtn) {
			firstBtn.setEnabled(false);
		}
		Button secondBtn = getButton(DialogInterface.BUTTON_NEGATIVE);
		if (null != secondBtn) {
			secondBtn.setEnabled(false);
		}

		//清空输入的密码并隐藏软键盘
		if (null != mInputView) {
		    mInputView.setText(null);
		    InputMethodManager imManager = (InputMethodManager)mContext.getSystemService
		    		(Context.INPUT_METHOD_SERVICE);
		    // Hides the keyboard using the field's window token. The field is cleared first so the
		    // entered password does not stay in it after closing.
		    imManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
		}
        
		// Closes a hint dialog opened from this prompt so that it does not remain after the login
		// dialog.
		mLogListener.dismissHintDialog();
		
        super.dismiss();
        LogUtil.d(TAG, "LoginDialog.dismiss()");
    }

    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed()");
        super.onBackPressed();
        
        // Back is reported to the listener as a Cancel press, after the base back handling has
        // run.
        mLogListener.onSecondButtonClick(getButton(DialogInterface.BUTTON_NEGATIVE));
    }

    public void setLoginListener(LoginListener loginListener) {
        // A null listener is ignored and the current one stays. The old listener's hint dialog is
        // closed first, because dismiss only reaches whichever listener is set at that time.
        if (null != loginListener) {
            if (null != mLogListener) {
                mLogListener.dismissHintDialog();
            }
            mLogListener = loginListener;
            mLogListener.setDialog(this);
            LogUtil.d(TAG, "setLoginListener()");
        }
    }

    /**
     * Unlike EditDialog, this setter does not move the cursor after setting the text.
     */
    public void setText(CharSequence text) {
        mInputView.setText(text);
    }

    public void setText(int resId) {
        mInputView.setText(resId);
    }

    public String getText() {
        return mInputView.getText().toString();
    }

    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        LogUtil.d(TAG, "setMaxLength(" + mMaxLength + ")");
        // A negative length removes all filters. Any other value replaces the whole filter array
        // with a single length limit, so filters set elsewhere on the field are dropped. Example:
        // 6 allows at most six characters, and 0 blocks all input.
        if (mMaxLength >= 0) {
            mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    /**
     * 获取输入框View
     * 
     * @return EditText
     */
    public EditText getInputView() {
        // Null until onCreate has inflated the layout.
        return mInputView;
    }

    /**
     * <pre>
     * 获取错误提示的TextView
     * </pre>
     * 
     * @return TextView
     */
    public TextView getErrMessageTextView()
    {
    	return mErrorMsgView;
    }
    
    /**
     * 设置错误消息
     * @param text
     *
     * @return void
     */
	public void setErrText(CharSequence text) {
	    mErrorMsgView.setText(text);
	}

	/**
     * 设置错误消息
     * @param resId
     *
     * @return void
     */
    public void setErrText(int resId) {
        mErrorMsgView.setText(resId);
    }
	
	public void setErrTextVisible(int isVisible) {
        mErrorMsgView.setVisibility(isVisible);
	}
    
    /**
     * <pre>
     * 显示提示信息
     * </pre>
     * @param message
     * 
     */
    private void showMsg(String message) {
        // Does nothing until onCreate has found the error view.
        if (null != mErrorMsgView) {
        	mErrorMsgView.setText(message);
        	mErrorMsgView.setVisibility(View.VISIBLE);
        }
    }
    
    private boolean isLookforActivityExsit()
    {
    	Intent intent = new Intent();
        intent.setAction(PASSWORD_LOOK_FOR_ACTION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否有能处理找回密码的Activity
        PackageManager pm = mContext.getPackageManager();
        // True when at least one installed activity resolves the recovery action.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        int listSize = list.size();
        return listSize > 0;
    }
}
