package com.miraro.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenlalio.android.calendar.R;

/**
 * 
 * <p>Title: 支持协作的EditText</p>
 * <p>Description: 支持协作的EditText</p>
 *
 */
public class CooperationEditText extends EditText implements PopupWindow.OnDismissListener{

	/** 不显示 */
	public static final int MARK_NONE = 0;

	/** URL链接 */
	public static final int MARK_URL = 1;

	/** 邮件地址 */
	public static final int MARK_MAIL = 2;

	/** 电话号码 */
	public static final int MARK_TEL = 4;

	/** TEXTVIEW_SIZE */
	public static final int MARK_TOTAL = 128;

	/** 显示全部 */
	public static final int MARK_ALL = 127;

	/** 文本链接 */
	public BaseCooperationText mCooperation = null;

	/**
	 * Reads link type (attribute index 0, default MARK_ALL) and filter string (index 1) from
	 * R.styleable.TextView. MARK_* are bit flags, e.g. MARK_URL|MARK_TEL = 5. MARK_ALL 127 sets
	 * every bit below MARK_TOTAL 128.
	 */
	public CooperationEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// init must run first, because mCooperation is used right below.
		init(context);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextView, defStyle, 0);
		int linkType = a.getInt(R.styleable.TextView_linkType, MARK_ALL);
		mCooperation.setLinkType(linkType);
		String filterString = a.getString(R.styleable.TextView_filterString);
		mCooperation.setFilterString(filterString);
		// After recycle the TypedArray must not be read.
		a.recycle();
	}

	private void init(Context context) {
		// The null check keeps a single delegate even if init runs more than once.
		if (mCooperation == null) {
			mCooperation = new BaseCooperationText(context, this);
		}
	}

	/**
	 * 取消链接
	*/
	public final void cancelLinks() {
		mCooperation.cancelLinks();
	}
	
	/**
	 * 关闭弹出菜单
	 */
	public final void closeMenu() {
		mCooperation.closeMenu();
	}

	/**
	 * 取得协作类型ID
	 * @return    协作类型ID
	 */
	public final int getCooperationTypeId() {
		return mCooperation.getCooperationTypeId();
	}

	/**
	 * 获取过滤字符串
	 * @return     过滤字符串 String
	 */
	public String getFilterString() {
		return mCooperation.getFilterString();
	}

	/**
	 * 获取链接加工类
	 * @return    链接加工类 LinkedDataPretreater
	 */
	public final LinkedDataPretreater getLinkedDataPretreater() {
		return mCooperation.getLinkedDataPretreater();
	}

	/**
	 * 获取链接加工类
	 * @return    操作类型加工类 LinkedTypePretreater
	 */
	public final LinkedTypePretreater getLinkedTypePretreater() {
		return mCooperation.getLinkedTypePretreater();
	}

	/**
	 * 取得linkType值
	 * @return                获取类linkType
	 */
	public final int getLinkType() {
		return mCooperation.getLinkType();
	}

	/**
	 * 获取最大值
	 * @return                最大值
	 */
	public final int getMaxLength() {
		return mCooperation.getMaxLength();
	}

	/**
	 * 取得相应的链接匹配
	 * @param styleId         样式ID
	 * @return                LinkifySpan类
	 */
	public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID styleId) {
		return mCooperation.getSpanByPatternID(styleId);
	}

	/**
	 * 获取与距离顶部距离
	 * @return                与距离顶部距离
	 */
	public final int getUpAdjustDistance() {
		// Always 0. setUpAdjustDistance ignores its value.
		return 0;
	}

	/**
	 * 获取屏幕X坐标
	 * @return               屏幕X坐标
	 */
	public int getxCoordinate() {
		// Always 0. setxCoordinate ignores its argument.
		return 0;
	}

	/**
	 * 获得点击坐标
	 * @return               屏幕X点击坐标
	 */
	public int getxTounchCoordinate() {
		// Always 0. setxTounchCoordinate ignores its argument.
		return 0;
	}

	/**
	 * 是否动画显示
	 * @return 始终返回false
	 */
	public final boolean isShowAnim() {
		return false;
	}

	/**
	 * Passes the popup's dismiss on to the delegate.
	 */
	@Override
	public void onDismiss() {
		mCooperation.onDismiss();
	}

	/**
	 * 复位匹配模式
	 */
	public final void resetLinks() {
		mCooperation.resetLinks();
	}

	/**
	 * 设置类型ID
	 * @param cooperationTypeId     类型ID
	 */
	public final void setCooperationTypeId(int cooperationTypeId) {
		mCooperation.setCooperationTypeId(cooperationTypeId);
	}

	/**
	 * 设置过滤字符串
	 * @param filterstring       过滤字符串
	 */
	public void setFilterString(String filterstring) {
		mCooperation.setFilterString(filterstring);
	}

	/**
	 * 设置链接数据加工类
	 * @param linkedDataPretreater   链接数据加工类
	 */
	public final void setLinkedDataPretreater(
			LinkedDataPretreater linkedDataPretreater) {
		mCooperation.setLinkedDataPretreater(linkedDataPretreater);
	}

	/**
	 * 设置链接加工类
	 * @param linkedTypePretreater   链接加工类
	 */
	public final void setLinkedTypePretreater(
			LinkedTypePretreater linkedTypePretreater) {
		mCooperation.setLinkedTypePretreater(linkedTypePretreater);
	}

	/**
	 * 设置链接界面字体是否加粗
	 * @param linkifyTextBold  链接界面字体是否加粗
	 */
	public final void setLinkifyTextBold(boolean linkifyTextBold) {
		mCooperation.setLinkifyTextBold(linkifyTextBold);
	}

	/**
	 * 设置链接界面字体颜色
	 * @param linkifyTextColor  链接界面字体颜色
	 */
	public final void setLinkifyTextColor(int linkifyTextColor) {
		mCooperation.setLinkifyTextColor(linkifyTextColor);
	}

	/**
	 * 设置链接界面字体是否显示下划线
	 * @param linkifyTextUnderline 链接界面字体是否显示下划线
	 */
	public final void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
		mCooperation.setLinkifyTextUnderline(linkifyTextUnderline);
	}

	/**
	 * 设置链接类型
	 * @param linkType        链接类型
	 */
	public final void setLinkType(int linkType) {
		mCooperation.setLinkType(linkType);
	}

	/**
	 * 设置最大值
	 * @param maxLength       最大值
	 */
	public final void setMaxLength(int maxLength) {
		mCooperation.setMaxLength(maxLength);
	}

	/**
	 * 设置协作菜单宽度
	 * @param menuWidth       协作菜单宽度
	 */
	public void setMenuWidth(int menuWidth) {
	}

	/**
	 * 设置是否动画显示
	 * @param showAnim        是否动画显示
	 */
	public final void setShowAnim(boolean showAnim) {
	}

	/**
	 * 设置与距离顶部距离的数值
	 * @param upAdjustDistance  与距离顶部距离的数值
	 */
	public final void setUpAdjustDistance(int upAdjustDistance) {
	}

	/**
	 * 设置屏幕X坐标
	 * @param xCoordinate     屏幕X坐标
	 */
	public void setxCoordinate(int xCoordinate) {

	}

	/**
	 * 设置点击屏幕X坐标
	 * @param xTounchCoordinate 点击屏幕X坐标
	 */
	public void setxTounchCoordinate(int xTounchCoordinate) {
	}

	/**
	 * Unlike the three-argument constructor, this one does not read the link type or filter string
	 * from attrs.
	 */
	public CooperationEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * No attrs, so the link type and filter string stay at whatever the delegate holds.
	 */
	public CooperationEditText(Context context) {
		super(context);
		init(context);
	}
}
