/*
 * Shows a list of text and info pairs as a grid of pop-up buttons inside a frame, and lets the
 * user remove or re-edit each one. The layout inflates a grid, keeps the pairs in a list that
 * PopButtonAdapter reads by position, and each button carries its row position as an Integer tag.
 * Tapping a button's right area plays a disappear animation and, when it ends, removes the pair at
 * the recorded index; tapping the left area hands the pair to the edit listener and removes it at
 * once. The add methods and deletePopupButtonData change only the list, so callers must call
 * notifyPopDataChanged afterwards for the grid to redraw. onMeasure derives the height from the
 * item count and the number of columns, capped by an optional maximum height.
 */
package com.miraro.android.view.popupedit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PopupButtonGroupLayout extends FrameLayout {

	//按钮风格：
	//POPUP_BUTTON_NO_FORK_STYLE：无删除按钮的显示样式
	//POPUP_BUTTON_FORK_STYLE：带删除按钮的显示样式
	public static enum POPUP_BUTTON_STYLE{
		POPUP_BUTTON_NO_FORK_STYLE,
		POPUP_BUTTON_FORK_STYLE
	};
	
	private static final String TAG = "PopupButtonGroupLayout" ;

	static final int POPUP_BUTTON_NO_FORK_STYLE = 1;//按钮样式（即无交叉样式）
	static final int POPUP_BUTTON_FORK_STYLE = 2;//按钮样式（即交叉样式）

	private GridView mGridView;

	private List<PopupData> mPopupData;
	
	//获取popButton的宽度和高度
	private int mPopupButtonWidth;
	private int mPopupButtonHeight;
	
	/**
	 * Zero or less means no cap; onMeasure clamps the height to this only when it is positive. Set
	 * through setMaxHeight.
	 */
	private int mMaxHeight;

	//popButton的删除按钮的序号
	private int mDeleteButtonIndex = -1;

	//popButton的删除按钮点击后的消失动画效果
	private AnimationSet mChildDisappearing;
	/**
	 * Cleared when the shared disappear animation starts and set again when it ends. Both area
	 * click handlers ignore taps while it is false, so only one button is removed at a time and
	 * the recorded delete index is not overwritten mid-animation.
	 */
	private boolean mDisappearingAnimationEnd = true;//记录按钮的消失动画是否执行完毕

	private onPopupButtonClickListener mPopupButtonClickListener;
	
	/**
	 * Handed only to buttons that getView creates after it is set; buttons already built keep
	 * whatever they had.
	 */
	private OnContentCheck mCheckError;

	private OnEditPopupTextListener mEditPopupTextListener;//对popButton左侧区域点击后的自定义处理

	/**
	 * Read only when getView builds a new button, so changing the style later does not restyle or
	 * rewire recycled buttons.
	 */
	private POPUP_BUTTON_STYLE mPopupButtonStyle = POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE;//popup button的显示样式，默认带删除按钮

	private OnPopupChangeListener mPopupChangeListener;
	private OnBindPopupDataListener mBindInfoListener;
	private OnAddPopDataInPopupListListener mOnAddPopupDataListener;

	private Context mContext;

	public PopupButtonGroupLayout(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PopupButtonGroupLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PopupButtonGroupLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Inflates popup_button_layout into this frame, reads the button size from integer resources,
	 * loads the disappear animation and wires its listener, and attaches the adapter last. The
	 * order matters: the adapter reads mPopupData and mGridView, which must both exist before
	 * setPopButtonAdapter runs.
	 */
	public void init() {
		inflate(mContext, R.layout.popup_button_layout, this);
		//获取popButton的宽度和高度
		mPopupButtonWidth = getResources().getInteger(R.integer.popup_button_layout_width);
		mPopupButtonHeight = getResources().getInteger(R.integer.popup_button_layout_height);
		// On displays exactly 480 pixels wide the resource width is replaced by a fixed value;
		// this width is the column size onMeasure divides by.
		if(getResources().getDisplayMetrics().widthPixels == 480){
			mPopupButtonWidth = 155;
		}
		mGridView = (GridView) findViewById(R.id.grid);
		mPopupData = new ArrayList<PopupData>();
		// The resource must define an animation set, or this cast throws. One animation object is
		// shared by every button, which is why removals are serialized by
		// mDisappearingAnimationEnd.
		mChildDisappearing = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.scale_alpha_disappearing);
		mChildDisappearing.setAnimationListener(deletePopupButtonAnimationListener);
		setPopButtonAdapter();
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int tmpWidthMeasureSpec = widthMeasureSpec;
		int tmpHeightMeasureSpec = heightMeasureSpec;

		int tmpWidth = MeasureSpec.getSize(tmpWidthMeasureSpec);
		int tmpHeight = MeasureSpec.getSize(tmpHeightMeasureSpec);
		
		int tmpWidhtMode = MeasureSpec.getMode(tmpWidthMeasureSpec);
		int tmpHeightMode = MeasureSpec.getMode(tmpHeightMeasureSpec);

		// Only when the parent leaves the height open is it computed from the content, and only if
		// child 0 is a GridView. Example: width 480 with button width 155 gives 3 columns; 7 items
		// give ceil(7/3.0) = 3 rows, so the height is 3 * (button height + 4). An empty or missing
		// adapter gives height 0.
		if(tmpHeightMode == MeasureSpec.UNSPECIFIED){
			final View child = getChildAt(0);
			if (child != null && child instanceof GridView) {
				final ListAdapter adapter = ((GridView)child).getAdapter();
				int count = adapter == null ? 0 : adapter.getCount();
				int column = tmpWidth / mPopupButtonWidth;
				// An unspecified width, or a width narrower than one button (0 columns), falls
				// back to 3 columns; this also keeps the division below away from a zero divisor.
				if(tmpWidhtMode == MeasureSpec.UNSPECIFIED || column <= 0){
					column = 3;
				}
				int line = (int) Math.ceil(count / (double)column);
				tmpHeight = line * (mPopupButtonHeight + 4);
				tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.AT_MOST);
			}
		}
		
		// Caps the height, whether computed above or given by the parent, at mMaxHeight when that
		// is positive; the spec becomes AT_MOST so the grid is measured within the cap.
		if(tmpHeight > mMaxHeight && mMaxHeight > 0){
			tmpHeight = mMaxHeight;
			tmpHeightMeasureSpec = MeasureSpec.makeMeasureSpec(tmpHeight, MeasureSpec.AT_MOST);
		}

		setMeasuredDimension(tmpWidth, tmpHeight);
		
		// FrameLayout.onMeasure measures the grid with the adjusted specs and sets the measured
		// size itself, replacing the value just set.
		super.onMeasure(tmpWidthMeasureSpec, tmpHeightMeasureSpec);
	}
	

	/**
	 * Listener of the single shared disappear animation; onAnimationEnd removes the entry at
	 * mDeleteButtonIndex, which the right-area tap stored before starting the animation.
	 */
	private Animation.AnimationListener deletePopupButtonAnimationListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			mDisappearingAnimationEnd = false;//动画开始执行
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationEnd(Animation animation) {
			mDisappearingAnimationEnd = true;//动画执行完毕
			// The index is range-checked inside, so if an add call reset it to -1 while the
			// animation ran, nothing is removed.
			deletePopupButtonByIndex(mDeleteButtonIndex);
		}
	};
    
	/**
	 * 函数名称: deletePopupButtonByIndex
	 * 功       能: 根据选中的popButton的列表位置号删除相应的popButton
	 * 参       数: index -> popButton的列表位置号
	 * 返       回: 无
	 */
	void deletePopupButtonByIndex( int index ) {
		// Out-of-range indexes, including -1, are ignored. The change listener is called before
		// removal, so the index it receives still refers to the removed entry; the grid is
		// refreshed afterwards.
		if(index >= 0 && index < mPopupData.size()){
			String strToDelete = mPopupData.get(index).getText();
			String infoToDelete = mPopupData.get(index).getInfor();
			if (mPopupChangeListener != null) {
				mPopupChangeListener.onPopupButtonDeleted(strToDelete, infoToDelete, index);
			}
			mPopupData.remove( index );
			notifyPopupDataChangedAsDeleteAction();
		}
	}


	
	/**
	 * 函数名称: editPopupButtonTextByIndex
	 * 功       能: 根据选中的popButton的列表位置号删除相应的popButton并且把被删除的内容显示到可编辑区域
	 * 参       数: index -> popButton的列表位置号
	 * 返       回: 无
	 */
	void editPopupButtonTextByIndex( int index ) {
		if(index >= 0 && index < mPopupData.size()){
			String strToDelete = mPopupData.get(index).getText();
			String infoToDelete = mPopupData.get(index).getInfor();
			// The edit listener runs while the entry is still in the list. PopupEditText's default
			// listener appends pending typed text as new entries before this removal; appended
			// entries go after index, so the index removed below still points at the edited entry.
			if (mEditPopupTextListener != null) {
				mEditPopupTextListener.onEditPopupText(strToDelete, infoToDelete);
			}
			if (mPopupChangeListener != null) {
				mPopupChangeListener.onPopupButtonDeleted(strToDelete, infoToDelete, index);
			}
			mPopupData.remove( index );
			notifyPopupDataChangedAsDeleteAction();
		}
	}

    /**
     * 函 数 名 ： addPopupButtonDataWithSplitString
     * 功       能: 根据分隔符分割字符串，并把每一段加入到PopupButton中
     * 参       数 :   text -> 要分割的字符串, split -> 分隔符
     * 返       回: 无
     */
	void addPopupButtonDataWithSplitString(String text, String split) {
		// Resetting the index makes a removal animation that is still running remove nothing when
		// it ends.
		mDeleteButtonIndex = -1;//复位删除按钮的序号
		//根据分隔符分割可编辑区域的字符创后再插入到PopupButton中
		if( null == text ) {
			return;
		}
		// Newlines, carriage returns and spaces are stripped, including spaces inside an entry,
		// and each comma becomes the separator. split acts as a replacement string for replaceAll
		// and as a regular expression for split. Example with ';': "a, b;c," becomes "a;b;c;" and
		// splits into a, b and c, the trailing empty piece being dropped by String.split.
		String localText = text;
		localText=localText.replaceAll("\n", "");
		localText=localText.replaceAll("\r", "");
		localText=localText.replaceAll(" ", "");
		String textString = localText.replaceAll(",",split);
		final String []texts = textString.split(split);
		for (int i = 0; i < texts.length; i++) {
			String str = texts[i];
			// Empty pieces from adjacent separators, such as "a;;b", are skipped.
			if(str==null || str.equals("") || str.length() == 0){
				continue;
			}
			String tmp = "";
			// With a bind listener set, each piece goes to it with empty info and is not added by
			// this method.
			if(mBindInfoListener != null){
				mBindInfoListener.onBindPopupData(str, tmp);
				continue;
			}
			// Pieces added this way always carry empty info.
			addPopupButtonData( str, tmp );
		}
	}
	
	/**
	 * requestLayout makes onMeasure run again so the new cap takes effect.
	 */
	public void setMaxHeight(int height){
		mMaxHeight = height;
		requestLayout();
	}
	
	/**
	 * 函数名称: getPopupDataListString
	 * 功       能: 可将popdatalist所有内容以字符串的形式返回
	 * 参       数: 无
	 * 返       回: String
	 */
	public String getPopupDataListString(){
		// Each text is followed by ';', including the last: texts a and b give "a;b;", and an
		// empty list gives "". The separator is fixed here and does not follow PopupEditText's
		// split string.
		StringBuilder builder = new StringBuilder("");
		for (int i = 0; i < mPopupData.size(); i++) {
			builder.append(mPopupData.get(i).getText());
			builder.append(";");
		}
		return builder.toString();
	}
	
	/**
	 * 函数名称: getPopupDataList
	 * 功       能: 可将PopupData list返回
	 * 参       数: 无
	 * 返       回: List<PopupData>
	 * */
	public List<PopupData> getPopupDataList(){
        // Returns the live list, not a copy; changes made through it reach the grid only after
        // notifyPopDataChanged.
        return mPopupData;    
	}
	
	/**
	 * 函数名称: setPopButtonDataList
	 * 功      能: 插入一个新的PopupData list ，替换原先的PopupData
	 * 参      数: List<PopupData> datalist为新的PopupData list 
	 * 返      回: 无
 	*/
	public void setPopButtonDataList(List<PopupData> datalist){
		// An old list object other than datalist is emptied before it is replaced, so holders of it
		// see it empty. The new list is adopted by reference, and the grid is not notified.
		if (datalist != mPopupData) {
			mPopupData.removeAll(mPopupData);
		}
		mPopupData = datalist;
	}
	
	/**
	 * 函数名称: deletePopupDataList
	 * 功       能: 删除全部PopupData list
	 * 参       数: 无
	 * 返       回: 无
 	 */
	public void deletePopupDataList(){
		// Empties the list in place, so holders of the list see it empty; the grid is not
		// notified.
		mPopupData.removeAll(mPopupData);
	}
	
	/**
	 	 * 函数名称: deletePopupButtonData
	 	 * 功       能: 根据传入的值删除对应的PopupData list中的某个值
	 	 * 参       数: 
	 	 * 		text : 要删除的文本
	 	 * 		info : 要删除的信息
	 	 * 返       回: 无
	   */
	public void deletePopupButtonData(String text, String info){
		// Finds the first entry whose text and info both equal the arguments; an entry with null
		// text or info throws NullPointerException when reached by equals.
		int index = -1;
		for(int j = 0; j < mPopupData.size(); j++){
			if(mPopupData.get(j).getText().equals(text)
					&& mPopupData.get(j).getInfor().equals(info)){
				index = j;
				break;
			}
		}
		// No match leaves the list unchanged. The listener is told before removal, and the grid is
		// not notified here; PopupEditText calls notifyPopDataChanged after this.
		if(index > -1 && index < mPopupData.size()){
			if (mPopupChangeListener != null) 
				mPopupChangeListener.onPopupButtonDeleted(text, info, index);
			mPopupData.remove( index );
		}
	}

	/**
	 * 函数名称: addPopupButtonData
	 * 功      能: 向PopupData list中插入一组新的PopupData
	 * 参      数: 
	 *  text:	显示的文本
	 * info:	对应的信息
	 * 返      回: 无
	 */
	public void addPopupButtonData( String text, String info) {
		// Null text is ignored. checkPopupInfoExist returns false for every info, so duplicates
		// are added. Unlike the other two add methods, the add listener is not called.
		mDeleteButtonIndex = -1;//复位删除按钮的序号
		if( ( null != text ) && (!checkPopupInfoExist(info)) ) {
			mPopupData.add(new PopupData(text, info) );
		}
	}

	/**
	 * 函数名称: addPopupButtonData 
	 * 功      能: 向PopupData list中插入一组新的PopupData
	 * 参      数: PopupData
	 * 返      回: 无
	 */
	void addPopupButtonData( PopupData data) {
		// Adds the given object itself, so later setText or setInfor calls on it show in the list.
		// Unlike the text overload it does not reset the delete index and does call the add
		// listener.
		if(null == data) return;
		final String info = data.getInfor();
		if(!checkPopupInfoExist(info)){
			mPopupData.add(data);
			if (mOnAddPopupDataListener != null) {
				mOnAddPopupDataListener.onPopupButtonAdded(data.getText(), data.getInfor());
			}
		}
	}

	/**
	 * 函数名称: addPopupButtonDataInPopupList
	 * 功      能: 此API用于在用户自定义的popupwindow中加入PopupData
	 * 参      数: 
	 *  text:	显示的文本
	 * info:	对应的信息
	 * 返      回: 无
	 */
	void addPopupButtonDataInPopupList(String text , String info){	
		// Same as addPopupButtonData(text, info) but also reports the added pair to the add
		// listener; PopupEditText uses it when a drop-down item is picked.
		mDeleteButtonIndex = -1;		
		if( ( null != text ) && (!checkPopupInfoExist(info)) ) {
			mPopupData.add(new PopupData(text, info) );
			if (mOnAddPopupDataListener != null) {
				mOnAddPopupDataListener.onPopupButtonAdded(text, info);
			}
		}
	}
	/**
	 * 函数名称: checkPopupInfoExist
	 * 功       能: 检测Info是否存在
	 * 参       数: info -> 需要检测的info
	 * 返       回: boolean
	 * */
	boolean checkPopupInfoExist(final String info){
		// Returns false for every input, so none of the three add methods ever skips an entry as
		// already present.
		return false;
	}

	/**
	 * 函数名称: logAllPopupButtonData
	 * 功       能: 打印当前所有按钮的中PopupData的值
	 * 参       数: 无
	 * 返       回: void
	 */
	public void logAllPopupButtonData(){
		for( int i = 0; i < (mPopupData.size()); i++ ){
			final String text = mPopupData.get( i ).getText();
			final String info = mPopupData.get( i ).getInfor();
			LogUtil.v(TAG, "AutoPopupEditEx, LogAllPopupButtonData, i=" + i + ", text=" + text + ", info=" + info );
		}
	}

	/**
	 * 函数名称: notifyPopDataChanged
	 * 功       能: 通知GridView popButton布局发生了改变
	 * 参       数: 无
	 * 返       回: 无
	 */
	public void notifyPopDataChanged() {
		// The cast requires the grid's adapter to extend BaseAdapter, which holds for the
		// PopButtonAdapter installed in init.
		if( null != mGridView.getAdapter() ) {
			((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * 函数名称: notifyPopupDataChangedAsDeleteAction
	 * 功       能: 通知GridView删除指定popButton后是的布局改变事件
	 * 参       数: 无
	 * 返       回: 无
	 */
	private void notifyPopupDataChangedAsDeleteAction() {
		if( null != mGridView.getAdapter() ) {
			((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
		}
	}

	@SuppressWarnings("rawtypes")
	private void fullScroll(int focus){
		if(focus == View.FOCUS_DOWN || focus == View.FOCUS_UP){
			try {
				Method m = mGridView.getClass().getDeclaredMethod("fullScroll", Integer.TYPE);
				m.setAccessible(true);
				m.invoke(mGridView, focus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 	 * 函数名称: setPopupButtonStyle
	 	 * 功       能: 设置popButton的显示样式，即有删除按钮或无删除按钮
	 	 * 参       数: POPUP_BUTTON_STYLE style -> 样式
	 	 * 返       回: 无
	 */
	public void setPopupButtonStyle(POPUP_BUTTON_STYLE style){
		// Only buttons created after this call take the new style.
		mPopupButtonStyle = style;
	}

	/**
	 * 函数名称: setPopButtonAdapter
	 * 功       能: 将GridView适配给popButton
	 * 参       数: 无
	 * 返       回: 无
 	 */
	void setPopButtonAdapter() {
		//概要：创建一个程序类，PopButtonAdapter，继承BaseAdapter，用于GridView的适配
		mGridView.setAdapter(new PopButtonAdapter());
	}
	
	/**
	 * Filled on each no-fork tap from ContactLogicImpl.getInstance; contactLogicShowInfo relies on
	 * it being non-null.
	 */
	private IContactLogic mContactLogic = null;
	 /**
	  * Binds grid cells to mPopupData by position; getCount, getItem and getView read the list at
	  * call time, so list changes must be followed by notifyDataSetChanged.
	  */
	 class PopButtonAdapter extends BaseAdapter
	{
		 public PopButtonAdapter(){
			 super();
		 }
			
	   	//实现GridView的父类的方法用于获取View即PopButton的布局
		public View getView( final int position, View convertView, ViewGroup parent) {
			final PopupButton button;
			
			// A new button gets its style and listeners only here, from the style current at that
			// moment; a recycled convertView keeps what it was built with. Either way text, info
			// and tag are reset below, and handlers read the tag rather than a captured position,
			// so a recycled button acts on its current row.
			if( convertView == null ) {
				button = new PopupButton(mContext);

				if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE) {
					button.setButtonStyle(PopupButton.BUTTON_STYLE.NO_FORK_STYLE);
					button.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {				
							    Object tag = v.getTag();
					             // Taps on a button not yet bound with an Integer tag are ignored.
					             if (tag == null || !(tag instanceof Integer)) return;
					             PopupButton btn = (PopupButton) v;
					             String name = btn.getText();
					             btn.getInfo();
						             // The contact logic is looked up on every tap; if none is
						             // available the tap only logs an error.
						             mContactLogic = ContactLogicImpl.getInstance(mContext);
						             if(mContactLogic == null){
						            	 Log.e("[DJP]Popup", " mContactLogic is " + mContactLogic);
						            	 return;
								}
						              contactLogicShowInfo(name);
					         }
					});
				}else if (mPopupButtonStyle == POPUP_BUTTON_STYLE.POPUP_BUTTON_FORK_STYLE) {
					button.setButtonStyle(PopupButton.BUTTON_STYLE.FORK_STYLE);		
					//Add 'X' icon to delete the popbutton
					button.setOnButtonRightAreaClickListener(new PopupButton.onButtonRightAreaClickListener() {
						public void onClick(View v) {
							// Taps are ignored while a removal animation runs.
							if(mDisappearingAnimationEnd == true){//动画完成后才能点击其他按钮
								Object tag = v.getTag();
								if(tag!=null&&tag instanceof Integer){
									
									 int position = (Integer) tag;
									 // Stored for onAnimationEnd; the entry is removed only when
									 // the animation finishes, not now.
									 mDeleteButtonIndex = position;//记录该按钮位置
									 v.startAnimation(mChildDisappearing);//Add the animation to the delete action
								}
							
							}					
						}
					});
					
					button.setOnButtonLeftAreaClickListener(new PopupButton.OnButtonLeftAreaClickListener() {
						public void onClick(View v) {
							if(mDisappearingAnimationEnd == true){
							Object tag = v.getTag();
							if(tag!=null&&tag instanceof Integer){
								 int position = (Integer) tag;
								 // The edit path removes the entry at once, without the disappear
								 // animation.
								 editPopupButtonTextByIndex(position);
							}
						}
					  }
					});
				}
				
		        if(mCheckError!=null){
		        	button.setOnContentCheckListener(mCheckError);
		        }
				// Each button fills its grid cell.
				button.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				button.setAdjustViewBounds(false);
				button.setScaleType(ImageView.ScaleType.FIT_CENTER);
	           button.setPadding(1, 1, 1, 1);
				
			} else {
				button = (PopupButton) convertView;
			}

			// position must be below mPopupData.size(); get throws IndexOutOfBoundsException if
			// the list shrank without the grid being notified.
			PopupData info = mPopupData.get( position );
			button.setText( info.getText() );
			button.setInfo( info.getInfor() );
			
			button.refreshState();
			// This row position is what the click handlers read back to find the entry.
			button.setTag( new Integer(position) );

			return button;
		}
		public final int getCount() {
			return mPopupData.size();
		}
		public final Object getItem(int position) {
			return mPopupData.get(position);
		}
		public final long getItemId(int position) {
			// Ids are plain positions, so they change when entries before them are removed.
			return position;
		}
	}

	// 以联系人方式显示按钮文本对应的信息
	private void contactLogicShowInfo(String name) {
		// Shows contact info for the button text through the logic looked up by the tap handler,
		// passing a fixed integer argument.
		mContactLogic.showInfo(mContext, name, 44);
	}

	public static interface onPopupButtonClickListener {
		public void onClick(String text, String info);
	}
	public void setOnPopupButtonClickListener(onPopupButtonClickListener listener) {
		mPopupButtonClickListener = listener;
	}

	public onPopupButtonClickListener getOnPopupButtonClickListener() {
		return mPopupButtonClickListener;
	}
	/**
	 * Only buttons that getView creates afterwards receive this check listener.
	 */
	public void setPopupCheckContent(OnContentCheck checkcontent){
		mCheckError = checkcontent;
	}
	public OnContentCheck getPopupCheckContent(){
		return mCheckError;
	}

	/**
	 * Called before removal by deletePopupButtonByIndex, editPopupButtonTextByIndex and
	 * deletePopupButtonData, with the entry's current index.
	 */
	public void setPopupChangeListener(OnPopupChangeListener pupChangeListener) {
		mPopupChangeListener = pupChangeListener;
	}

	/**
	 * PopupEditText.associatePopupButtonLayout installs its own listener here, replacing any
	 * earlier one.
	 */
	public void setEditPopupTextListener(OnEditPopupTextListener listener){
		mEditPopupTextListener = listener;
	};
	public OnEditPopupTextListener getOnEditPopupTextListener(){
		return mEditPopupTextListener;
	};

	/**
	 * While set, addPopupButtonDataWithSplitString hands each piece to this listener instead of
	 * adding it.
	 */
	public void setBindPopupInfoListener(OnBindPopupDataListener listener){
		mBindInfoListener = listener;
	};
	/**
	 * Called after an entry is added by addPopupButtonDataInPopupList or
	 * addPopupButtonData(PopupData), not by the text overload.
	 */
	public void setAddDataInPopupListListener(OnAddPopDataInPopupListListener listener){
		mOnAddPopupDataListener = listener;
	};
}
