/*
 * Extends an autocomplete field so typed text and picked drop-down items become buttons in an
 * associated PopupButtonGroupLayout. Enter, or a D-pad center that the superclass consumed, splits
 * the typed text by the separator and adds each piece. Picking an item adds or removes its pair
 * depending on its check state, through a composite editor when one was given. Editing a button
 * sends its info back into the field through the default listener that associatePopupButtonLayout
 * installs. Touches inside the open drop-down are forwarded to its window, and other touches
 * dismiss it.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewRootImpl;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.edittext.AutoCompleteTextView;

import java.lang.reflect.Method;

public class PopupEditText extends AutoCompleteTextView {

  private PopupButtonGroupLayout mPopupLayout;
  /**
   * Separator for typed text; the layout also treats commas as separators and uses this as a
   * regular expression.
   */
  private String mSplit = ";";
  private AdapterView.OnItemClickListener mCustomOnItemClickListener;
  private CompositedPopupEditText mCompositedEdit;
  private OnEditPopupTextListener mDefaultEditPopupTextLister = new OnEditPopupTextListener(){

		@Override
		public void onEditPopupText(String deletedText, String infoText) {
			// Text already typed is turned into buttons first, so it is not lost when the field is
			// overwritten.
			if( null != mPopupLayout ) {
				//概要：根据分隔符分割可编辑区域的字符创后再插入到PopupButton中
				mPopupLayout.addPopupButtonDataWithSplitString( getText().toString(),mSplit);
				mPopupLayout.notifyPopDataChanged();
				
				setText("", false);
			}
			// The edited button's info, not its text, goes into the field, with the caret at its
			// end; a null info becomes the text "null".
			setText(""+infoText);
			Spannable text = getText();
			Selection.setSelection(text, text.length());
		}
  };
	

	public PopupEditText(Context context) {
		super(context);
		init(context);
	}

	public PopupEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
    
	public PopupEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public PopupEditText(Context context , CompositedPopupEditText compositedEditText) {
		super(context);
		init(context);
		// Set after init, which is fine because it is read only when an item is clicked.
		mCompositedEdit = compositedEditText;
	}

	private void init(Context context) {
		this.setDropDownDismissedOnCompletion(false);
		
		this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A custom listener replaces the whole default handling below.
				if(mCustomOnItemClickListener!=null){
					mCustomOnItemClickListener.onItemClick(parent, view, position, id);
				} else {
					if( view != null && mPopupLayout != null
							&&(view instanceof CheckedLayout)){
						CheckedLayout cv = (CheckedLayout)view;
						String str  = cv.getText();
						String splitString = "";
						if(getAdapter() instanceof PopupMultiTextAdapter){
							splitString = ((PopupMultiTextAdapter) getAdapter()).getSplitString();
						}
						// The item text is split only when the adapter is a PopupMultiTextAdapter
						// with a non-empty split string. words[0] becomes the button text and the
						// last word, trimmed, its info; a single word serves as both. Example:
						// with " - ", "Ann - 123" gives text "Ann " and info "123".
						String[] words = splitString.isEmpty() ? new String[]{str} : str.split(splitString);
						
						String info = "";
						if(words.length >= 2) {
							info = words[words.length-1];
						} else if(words.length == 1){
							info = words[0];							
						}
						info = info.trim();
						boolean isAndroid41HighVersion = false;
						if (Build.VERSION.SDK_INT >= 16) {
							isAndroid41HighVersion = true;
						}
						boolean isItemChecked = false;
						isItemChecked = cv.isChecked();
						// From SDK 16 the state read from the view is negated first; a false
						// result leads to adding the pair, a true one to removing it.
						if(isAndroid41HighVersion) {
							isItemChecked = !isItemChecked;
						}
						


						if(!isItemChecked) {
							if(mCompositedEdit != null){
								mCompositedEdit.addPopupButtonData( words[0],info );
							} else {
								mPopupLayout.addPopupButtonDataInPopupList( words[0],info );
								mPopupLayout.notifyPopDataChanged();
							}
						}else{
							if(mCompositedEdit != null){
								// If the composite editor reports it did not delete the pair, the
								// layout deletes it directly.
								if(!mCompositedEdit.deletePopupButtonData( words[0],info )) {
									mPopupLayout.deletePopupButtonData( words[0],info );//删除符合内容信息 
			                               mPopupLayout.notifyPopDataChanged();//popEdit框重新显示剩余的内容
								}
							} else {
								mPopupLayout.deletePopupButtonData( words[0],info );//删除符合内容信息 
								mPopupLayout.notifyPopDataChanged();//popEdit框重新显示剩余的内容
							}
						}
						// Clears the typed filter text after every pick.
						setText("", false);
					}
				}
			}
		});
	}
	
	
	public void setSplitString( String split) {
		mSplit = split;
	}
	
	
	public void setPopupListAdapterOnClickListener(AdapterView.OnItemClickListener listener){
		mCustomOnItemClickListener = listener;
	}

	//概要：混合popEdit框及下拉列表框；关联PopButtonGridView按钮布局函数
	public void associatePopupButtonLayout( PopupButtonGroupLayout popupLayout ) {
		// Replaces any edit listener already on the layout with this field's default one.
		mPopupLayout = popupLayout;//自定义布局关联
		if(mPopupLayout != null){
			mPopupLayout.setEditPopupTextListener(mDefaultEditPopupTextLister);
		}
	}
	
	 OnEditPopupTextListener getOnEditPopupTextLister (){
		return null != mDefaultEditPopupTextLister ? mDefaultEditPopupTextLister : null;
	}
	
	/**
	 * 函数名称: onKeyDown
	 * 功      能: 无论点击回车（软键盘与硬键盘），都是不起作用，屏蔽多行输入效果
	 * 参      数: 
	 * keyCode: 按键码
	 * event: 按键事件
	 * 返      回: 是否消费该事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter down is consumed, so no newline is inserted; onKeyUp does the commit.
		if(keyCode == KeyEvent.KEYCODE_ENTER) {
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 函数名称: onKeyUp
	 * 功       能: 添加popupwindow使之接受“enter”和“间隔”的功能，以增强可操作性。
	 * 参       数: 
	 * keyCode: 按键码
	 * event: 按键事件
	  * 返       回: 是否消费该事件
	 */

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// The superclass runs first; its result decides whether D-pad center commits, while Enter
		// always does.
		boolean bConsume = super.onKeyUp(keyCode, event);
		if( event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				|| (true == bConsume && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) {
			// Typed text is split into buttons and cleared only when there is text and a layout is
			// associated; the drop-down is dismissed either way.
			if( 0 < getText().length() ) {
				if( null != mPopupLayout ) {
					//概要：每个分隔符或英文逗号分割的字符创插入到PopupButton中
					mPopupLayout.addPopupButtonDataWithSplitString( getText().toString(),mSplit);
					mPopupLayout.notifyPopDataChanged();
					setText("", false);
				}
			}
			if(getPopupWindow()!=null && isPopupWindowShowing()){
				getPopupWindow().dismiss();
			}
		}
		return bConsume;
		
	}

	
	@Override
	protected boolean dispatchPointerToPopupWindow(MotionEvent ev) {
		//发送event到popupWindow
		//判断event: ev在不在popupWindow中，在，发送；不在，dismiss popup window
		int[] popViewLocation = new int[2];
		Rect popViewRect = new Rect();
		// Only while the drop-down shows. A touch inside the drop-down root's rectangle is shifted
		// into that window's coordinates and queued to its ViewRootImpl, and true is returned even
		// when none is found. Any other touch dismisses the popup and returns false.
		if(isPopupShowing()){
			final PopupWindow popUp = getPopupWindow();
			if(null != popUp) {
				final View popUpView = popUp.getContentView();
				View parent = popUpView.getRootView();
				//create a click point relative to pop window
				parent.getLocationOnScreen(popViewLocation);
				int popViewWidth = parent.getWidth();
				int hight = parent.getHeight();
				
				popViewRect.set(popViewLocation[0], popViewLocation[1], popViewLocation[0] + popViewWidth,
						popViewLocation[1] + hight);
				
				if(popViewRect.contains((int)ev.getX(), (int)ev.getY())) {
					ev.offsetLocation(-popViewLocation[0], -popViewLocation[1]);
					
					ViewRootImpl impl = null;
					ViewParent vp = parent.getParent();
					if(vp instanceof ViewRootImpl) {
						impl = (ViewRootImpl)vp;
					}
					if(null != impl) {
						viewRootImplDispatchPointer(impl, ev, false);
					}
					return true;
				}
			}
			if(null != popUp) {
				popUp.dismiss();
			}
		}
		return false;
	}
	
	/**
	 * Calls the hidden ViewRootImpl.enqueueInputEvent(InputEvent) by reflection; if it cannot be
	 * found or invoked, the failure is logged and the event is dropped.
	 */
	void viewRootImplDispatchPointer(final ViewRootImpl impl, final InputEvent event, final boolean sendDone) {
		try {
			Method m = ViewRootImpl.class.getDeclaredMethod("enqueueInputEvent",
					new Class[] {InputEvent.class});
			m.setAccessible(true);
			m.invoke(impl, new Object[]{event});
		} catch (final Exception e) {
			LogUtil.v("PopupEditText","call ViewRootImpl_enqueueInputEvent() failed");
			return;
		}
	}

}
