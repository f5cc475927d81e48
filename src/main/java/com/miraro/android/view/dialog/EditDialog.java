/*
 * Wraps an EditTextEx in the shared dialog frame so a caller can collect one line of text. The
 * constructor reads padding dimensions, inflates the input view and hands it to the parent dialog.
 * It also routes the parent's first-button and auto-dismiss callbacks to an EditListener, which
 * defaults to a no-op. Callers preset and read the text through the setters and getText. show
 * focuses the field and dismiss clears it, so each opening starts blank unless setText is called
 * again.
 */
package com.miraro.android.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.miraro.android.view.edittext.EditTextEx;
import com.zenlalio.android.calendar.R;

/**
 * <pre>
 * 输入框对话框
 * </pre>
 * 
 * @packageName com.miraro.android.view.dialog.EditDialog
 */
public class EditDialog extends CommonDialog {

    private EditTextEx mInputView;

    private int eidTextPaddingLeft;
    private int eidtTextPaddingRight;
    private int eidtTextPaddingTop;
    private int eidtTextPaddingBottom;

    /**
     * Callback holder whose methods have empty default bodies, so a subclass overrides only the
     * events it needs.
     */
    public static class EditListener {
        /**
         * 当点击确定时的回调,子类需重载此方法
         */
        public void onFinish(View v) {
        }

        /**
         * <pre>
         * 当对话框自动取消时的回调，
         * 如果有需要自动取消对话框时做一些处理的，子类需重载此方法
         * </pre>
         */
        public void onAutoDismiss() {
        }
    }

    /**
     * 创建一个带输入框的对话框
     * 
     * @param context
     * @See {@link android.content.Context}
     */
    public EditDialog(Context context) {
        super(context);
        //默认将输入框添加到弹窗中
        initStyle(context);
        mInputView = (EditTextEx)((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_edit_dialog,
                null);

        setButtonType(4);
        // Uses the paddings that initStyle filled just before; without that call they would all be
        // zero.
        setAddView(mInputView, eidTextPaddingLeft, eidtTextPaddingTop, eidtTextPaddingRight,eidtTextPaddingBottom,-1,-1);
        setEditListener(new EditListener());
        // These handlers read mEditListener when an event fires, not when they are built, so a
        // listener set later through setEditListener still receives the callbacks.
        setDialogListener(new DialogListener() {

            @Override
            public void onAutoDismiss() {
                mEditListener.onAutoDismiss();
                
            }
            
            @Override
            public void onFirstButtonClick(View v) {
                mEditListener.onFinish(v);

            }

        });

        
        
        // Resizes the window for the soft keyboard and asks for the keyboard to be visible while
        // the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * <pre>
     * 初始化输入框的内边距
     * </pre>
     * @param context
     * 
     * @return void
     */
    private void initStyle(Context context){
        eidTextPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.edit_dialog_edittext_padding_left);
        eidtTextPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.edit_dialog_edittext_padding_right);
        eidtTextPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.edit_dialog_edittext_padding_top);
        eidtTextPaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.edit_dialog_edittext_padding_bottom);
    }

    /**
     * @see android.app.Dialog#show()
     */
    public void show() {
        super.show();
        // Each time the dialog appears, the input field takes focus.
        mInputView.requestFocus();
    }

    /**
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // The field is cleared before the base dismiss, so the next show starts with an empty
        // field.
        mInputView.setText(null);
        super.dismiss();
    }

    public void setText(CharSequence text) {
        mInputView.setText(text);
        // Places the cursor after the last character so typing appends; for example, text "abc"
        // gives selection 3.
        mInputView.setSelection(mInputView.getText().length());
    }

    public void setText(int resId) {
        mInputView.setText(resId);
        mInputView.setSelection(mInputView.getText().length());
    }

    public void setHint(CharSequence hint) {
        mInputView.setHint(hint);
    }

    public void setHint(int resId) {
        mInputView.setHint(resId);
    }

    public String getText() {
        return mInputView.getText().toString();
    }

    public void setInputType(int type) {
        mInputView.setInputType(type);
    }

    private EditListener mEditListener;

    /**
     * <pre>
     * 设置EditListener来处理后续事件，为null时使用默认的空实现
     * </pre>
     * @param editListener
     * 
     * @return void
     */
    public void setEditListener(EditListener editListener) {
        // A null argument is replaced by the no-op default, so the dialog callbacks never
        // dereference a null listener.
        this.mEditListener = editListener;
        if (mEditListener == null) {
            mEditListener = new EditListener();
        }
    }

    public void setMaxLength(int maxLength) {
        mInputView.setMaxLength(maxLength);
    }
    
    /**
     * <pre>
     * 设置编辑框获取焦点
     * </pre>
     *
     * @return void
     */
    public void setEditFocus()
    {
    	if (mInputView != null)
    	{
			mInputView.requestFocus();
		}
    }
}
