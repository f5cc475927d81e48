/*
 * Shows a full-screen dialog that asks the user to answer their stored password hint question, and
 * checks the typed answer against the one the system service returns. onCreate inflates the
 * layout, fills in the question from getQuestion, and sends both button clicks and cancel to the
 * current PasswordHintDialogListener, which callers can replace. The listener checks the answer,
 * shows errors through showMsg and counts attempts in mFindPasswordCount. dismiss clears that
 * count and the input, so each showing starts fresh.
 */
package com.miraro.android.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.server.systeminterface.SystemManager;

public final class PasswordHintDialog extends AlertDialog {
    /**
     * Counts only non-empty answers that were compared. It resets on dismiss and after the third
     * wrong answer.
     */
    private int mFindPasswordCount = 0; // 记录输入密码提示的次数

    private View mView; // AlertDialog中的父视图

    private EditText mInputView;

    private Button mOkButton;

    private Context mContext;

    private TextView mErrMessageTextView;

    private TextView mPassWordHintView;

    private static final String TAG = "PasswordHintDialog";

    private SystemManager mSystemInterface = null;

    /**
     * This is an inner class instance, so it reads this dialog's input field, counter and system
     * service directly.
     */
    private PasswordHintDialogListener mHintDlgListener = new PasswordHintDialogListener();

    public PasswordHintDialog(Context context) {
        super(context);
        mContext = context;
        // Keeps the keyboard shown and resizes the window so the answer field stays visible above
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Supplies the hint index, the custom question text and the expected answer used by
        // getQuestion and checkPassword.
        mSystemInterface = (SystemManager) mContext.getSystemService("coolpadSystem");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);

        this.setTitle(R.string.password_hint_title);

        mView = View.inflate(mContext, R.layout.find_password, null);
        mInputView = (EditText) mView.findViewById(R.id.answer_text);
        mErrMessageTextView = (TextView) mView.findViewById(R.id.find_password_error);
        mPassWordHintView = (TextView) mView.findViewById(R.id.password_hint_text);
        // The question is resolved now, so it reflects the system values when the dialog is
        // created, not when it is shown.
        mPassWordHintView.setText(getQuestion());

        // The buttons are registered with null listeners. Their real handlers are attached below
        // as View click listeners once the buttons exist.
        setButton(DialogInterface.BUTTON_POSITIVE, mContext.getText(R.string.button_ok_text),
                (DialogInterface.OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getText(R.string.button_cancel_text),
                (DialogInterface.OnClickListener) null);

        setView(mView);

        // Cancelling, for example with the back key, reaches the same handler as the negative
        // button and passes that button as the view.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mHintDlgListener.onSecondButtonClick(getButton(BUTTON_NEGATIVE));
            }
        });

        // The buttons are fetched only after super.onCreate. Each one gets a listener only if
        // getButton returns it.
        super.onCreate(savedInstanceState);

        Button firstBtn = getButton(BUTTON_POSITIVE);
        Button secondBtn = getButton(BUTTON_NEGATIVE);
        if (firstBtn != null) {
            firstBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View button) {
                    LogUtil.d(TAG, "Ok Button Clicked!");

                    mHintDlgListener.onFirstButtonClick(button);
                }
            });
        }
        if (secondBtn != null) {
            secondBtn.setOnClickListener(new View.OnClickListener() {

                public void onClick(View button) {
                    LogUtil.d(TAG, "Cancel Button Clicked!");

                    mHintDlgListener.onSecondButtonClick(button);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // 每次关闭时，将次数清零
        mFindPasswordCount = 0;
        // Needs onCreate to have run, because mInputView is assigned there.
        mInputView.setText(null);

        super.dismiss();

        LogUtil.d(TAG, "dismiss()");
    }

    @Override
    public void show() {
        // The window size and background are changed after super.show. The 0xff alpha makes the
        // black fill fully opaque.
        super.show();

        Window wnd = getWindow();
        WindowManager.LayoutParams params = wnd.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        wnd.setAttributes(params);
        wnd.setBackgroundDrawable(new ColorDrawable(0xff000000));
    }

    /**
     * A null argument is ignored, so the dialog always keeps a listener.
     */
    public void setPasswordHintDialog(PasswordHintDialogListener passwordHintDialog) {
        if (passwordHintDialog != null) {
            mHintDlgListener = passwordHintDialog;
        }
    }

    /**
     * <p>
     * 对话框监听器
     * </p>
     * 
     */
    public class PasswordHintDialogListener {
        /** 第一按钮被点击 */
        public int onFirstButtonClick(View v) {

            // Return codes are 1 for a correct answer, 0 for empty or wrong input, and 2 when the
            // third wrong answer resets the counter.
            int result = 2;

            if (!checkPassword()) {
                // Example: wrong answers raise the count to 1 and then 2, and each returns 0. The
                // third raises it to 3, which is above 2, so it resets to 0 and returns 2 without
                // clearing the field.
                if (mFindPasswordCount > 2) {
                    mFindPasswordCount = 0;
                    return result;
                }
                result = 0;
                // 清空编辑框内容，必须放在checkPassword()方法调用之后！
                setText("");
            } else {
                result = 1;
            }
            return result;

        }

        /** 第二按钮被点击 */
        public void onSecondButtonClick(View v) {
            // 可被实现者重写。
        }

        /**
         * <p>
         * 检查密码是否符合条件
         * </p>
         * 
         */
        private Boolean checkPassword() {
            Boolean bResult;

            String strHint = mInputView.getText().toString();
            // 如果密码为空，提示用户输入正确密码
            if (strHint == null || "".equals(strHint)) {
                // Empty input shows a prompt and returns before the counter is incremented, so it
                // never uses up an attempt.
                showMsg(mContext.getResources().getString(R.string.need_set_answer_dialog_msg));
                return false;
            }

            // 记录提示次数
            mFindPasswordCount++;

            // 获取密码的答案进行比较
            bResult = strHint.equals(mSystemInterface.getHintAnswer());
            // Only a mismatch writes the error text. A correct answer leaves any earlier message
            // visible.
            if (!bResult) {
                showMsg(mContext.getResources().getString(R.string.answer_error_dialog_msg));
            }

            return bResult;
        }
    }

    /**
     * 设置输入字串到编辑框
     * 
     * @param text
     *        - 字串
     */
    public void setText(CharSequence text) {
        mInputView.setText(text);
    }

    /**
     * 设置输入字串到编辑框
     * 
     * @param resId
     *        - 字串Id
     */
    public void setText(int resId) {
        mInputView.setText(resId);
    }

    /**
     * 获取字串
     * 
     * @return 返回字串
     */
    public String getText() {
        return mInputView.getText().toString();
    }

    /**
     * Returns false in every case.
     */
    public boolean getCancel() {
        return false;
    }

    /**
     * 设置输入字串的Type
     * 
     * @param type
     *        - 字串Type
     */
    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    /** 长度过滤器 （未设置为-1） */
    private static final InputFilter NO_FILTERS[] = new InputFilter[0];

    /** 最大文字输入长度 */
    private int mMaxLength;

    /** 设置最大的文字输入长度 */
    public void setMaxLength(int maxLength) {
        // A negative length clears all input filters. Any other value replaces them with a single
        // length limit. For example, 6 caps the input at six characters, and 0 blocks all typing.
        mMaxLength = maxLength;
        if (mMaxLength >= 0) {
            mInputView.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(mMaxLength)
            });
        } else {
            mInputView.setFilters(NO_FILTERS);
        }
    }

    /**
     * Gives callers direct access to the answer field, bypassing the setters above.
     */
    public EditText getmInputView() {
        return mInputView;
    }

    /**
     * 获取错误信息控件
     * 
     * @return 返回错误信息控件
     */
    public TextView getErrMessageTextView() {
        return mErrMessageTextView;
    }

    /**
     * 设置错误信息
     * 
     * @param text
     */
    public void setErrText(CharSequence text) {
        mErrMessageTextView.setText(text);
    }

    /**
     * 设置错误信息
     * 
     * @param resId
     */
    public void setErrText(int resId) {
        mErrMessageTextView.setText(resId);
    }

    /**
     * 设置输入错误信息是否可见
     * 
     * @param isVisible
     */
    public void setErrTextVisible(int isVisible) {
        // Despite its name, the argument is a View visibility constant such as View.GONE, not a
        // flag.
        mErrMessageTextView.setVisibility(isVisible);
    }

    /**
     * 设置输入错误信息文字
     * 
     * @param message
     */

    private void showMsg(String message) {

        // The view is null before onCreate, so messages sent earlier are dropped.
        if (mErrMessageTextView == null) {
            return;
        }
        mErrMessageTextView.setText(message);
        mErrMessageTextView.setVisibility(View.VISIBLE);

    }

    /**
     * 获取密码问题
     */
    private String getQuestion() {

        String strQuestion = "";
        String sHintIndex = "";

        // The stored index is compared both as a position and as a value. If it equals the last
        // position of the values array, the system's own question text is returned.
        int iHintIndex = mSystemInterface.getHintIndex();
        String[] hintIndexs = mContext.getResources().getStringArray(R.array.password_hint_values);

        int iSize = hintIndexs.length;
        // 最后一项使用系统保存的问题文本
        if (iHintIndex == iSize - 1) {
            strQuestion = mSystemInterface.getHintQuestion();
            return strQuestion;
        }

        // Otherwise the index is turned into text and matched against the values array. The entry
        // at the matching position is the question. For example, if index 1 matches values[1], the
        // result is entries[1].
        sHintIndex = iHintIndex + "";

        String[] hintQuestions = mContext.getResources().getStringArray(R.array.password_hint_entries);
        for (int i = 0; i < iSize; i++) {

            if (hintIndexs[i].equals(sHintIndex)) {

                // An entries array shorter than the values array gives an empty question instead
                // of an out-of-range read.
                if (hintQuestions.length > i) {
                    strQuestion = hintQuestions[i];
                }
                return strQuestion;
            }

        }

        // An index that matches no value gives an empty question.
        return strQuestion;
    }
}
