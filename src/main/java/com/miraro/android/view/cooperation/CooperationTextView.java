/*
 * TextView that hands all cooperation work to a BaseCooperationText helper, created in init with
 * this view; nearly every public method forwards to it. Only the three-argument constructor reads
 * linkType from styled attributes, defaulting to MARK_ALL, along with filterString. Popup
 * dismissal reaches the helper through onDismiss.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenlalio.android.calendar.R;

import java.lang.reflect.Method;

/**
 * 把TextView当作文本容器TextView。link的数据通过LinkifySpan记录下来，然后通过LinkifySpan加入协同功能。
 */

public class CooperationTextView extends TextView implements
		PopupWindow.OnDismissListener {
	/**
	 * 所有的标志
	 */
	public static final int MARK_ALL = 0x7f;

	/** 没有任何标志 */
	public static final int MARK_NONE = 0x00; // 0000,0000

	/** URL标志 */
	public static final int MARK_URL = 0x01; // 0000,0001

	/** 邮箱标志 */
	public static final int MARK_MAIL = 0x02; // 0000, 0010

	/** 电话号码标志 */
	public static final int MARK_TEL = 0x04;// 0000,0100

	/** 暂时用作判断使用 */
	public static final int MARK_TOTAL = 128; // 1000,0000

	/**
	 * Created once by init; the null check keeps a repeated init call from replacing an existing
	 * helper.
	 */
	public BaseCooperationText mCooperation = null;

	public CooperationTextView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Reads no styled attributes, so linkType and filterString stay at whatever the helper starts
	 * with.
	 */
	public CooperationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CooperationTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		// Uses defStyle as the default style attribute; the array must be recycled only after both
		// reads.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.TextView, defStyle, 0);
		/**
		 * 在过滤的时候自定义过滤字符串。 邮箱等以空格隔开。
		 */
		mCooperation.setLinkType(array.getInt(R.styleable.TextView_linkType, MARK_ALL));
		// getString yields null when the attribute is absent, and that null is passed straight to
		// the helper.
		mCooperation.setFilterString(array.getString(R.styleable.TextView_filterString));
		array.recycle();
	}

	private void init(Context context) {
		if (mCooperation == null) {
			mCooperation = new BaseCooperationText(context, this);
		}
	}

	/**
	 * 通过反射调用TextView隐藏的setOnTextClickListener设置文本单击监听
	 * 
	 * @param menuScreenTouchListener
	 *            单击监听
	 */
	public void setOnTextViewClickListener(
			View.OnClickListener menuScreenTouchListener) {
		 // Looks up setOnTextClickListener, declared on TextView with an OnClickListener
		 // parameter; any failure is printed and swallowed, so the listener is then simply not
		 // set.
		 try {
				Class<?> clazz = Class.forName("android.widget.TextView");
		        Method viewMethod = clazz.getDeclaredMethod("setOnTextClickListener", new Class<?> []{OnClickListener.class});
		        // Allows the invocation even when the method is not public.
		        viewMethod.setAccessible(true);
		        viewMethod.invoke(this, menuScreenTouchListener);
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
	}
	/**
	 * 取消超文本效果
	 * 
	 * @see #resetLinks()
	 */
	public final void cancelLinks() {
		// Undone by resetLinks, which restores the modified spans.
		mCooperation.cancelLinks();
	}

	/**
	 * 关闭整个Menu
	 */
	public final void closeMenu() {
		mCooperation.closeMenu();
	}

	/**
	 * 设置菜单弹出时y轴方向上调整位移数值，目前为空方法
	 * 
	 * @param distance
	 */
	public final void setUpAdjustDistance(int distance) {
	}

	/**
	 * 弹出菜单向上调整的距离，目前始终为0
	 * 
	 * @return 0
	 */
	public final int getUpAdjustDistance() {
		return 0;
	}

	/**
	 * 当菜单由下方拉出时，是否开启动画效果，目前为空方法
	 */
	public final void setShowAnim(boolean bShowAnim) {
	}

	/**
	 * 弹出菜单动画是否开启
	 * 
	 * @return 始终为false
	 */
	public final boolean isShowAnim() {
		return false;
	}

	/**
	 * 获取当前小手触摸的x坐标，目前始终为0
	 * 
	 * @return 0
	 */
	public int getxTounchCoordinate() {
		return 0;
	}

	/**
	 * 设置当前小手触摸的x坐标，目前为空方法
	 * 
	 * @param xTounchCoordinate
	 */
	public void setxTounchCoordinate(int xTounchCoordinate) {
	}

	/**
	 * 获得左边菜单的x坐标，目前始终为0
	 * 
	 * @return 0
	 */
	public int getxCoordinate() {
		return 0;
	}

	/**
	 * 设置左边菜单的x坐标，目前为空方法
	 * 
	 * @param xCoordinate
	 */
	public void setxCoordinate(int xCoordinate) {
	}

	public final int getCooperationTypeId() {
		return mCooperation.getCooperationTypeId();
	}

	public final void setCooperationTypeId(int typeId) {
		mCooperation.setCooperationTypeId(typeId);
	}

	public String getFilterString() {
		return mCooperation.getFilterString();
	}

	public void setFilterString(String filterstring) {
		mCooperation.setFilterString(filterstring);
	}

	public final LinkedDataPretreater getLinkedDataPretreater() {
		return mCooperation.getLinkedDataPretreater();
	}

	public final void setLinkedDataPretreater(
			LinkedDataPretreater linkedDataPretreater) {
		mCooperation.setLinkedDataPretreater(linkedDataPretreater);
	}

	public final LinkedTypePretreater getLinkedTypePretreater() {
		return mCooperation.getLinkedTypePretreater();
	}

	public final void setLinkedTypePretreater(
			LinkedTypePretreater linkedTypePretreater) {
		mCooperation.setLinkedTypePretreater(linkedTypePretreater);
	}

	/**
	 * 恢复途径。逻辑：把被修改的Span依次恢复成原来的样子。
	 */
	public final void resetLinks() {
		mCooperation.resetLinks();
	}

	/**
	 * 用户设置的超链接需要加粗才进行加粗。
	 */
	public final void setLinkifyTextBold(boolean linkifyTextBold) {
		mCooperation.setLinkifyTextBold(linkifyTextBold);
	}

	/**
	 * 用户设置的超链接需要下划线才加下划线。
	 */
	public final void setLinkifyTextUnderline(boolean linkifyTextUnderline) {
		mCooperation.setLinkifyTextUnderline(linkifyTextUnderline);
	}

	/**
	 * 用户设置的超链接需要重新染色才进行染色。
	 */
	public final void setLinkifyTextColor(int linkifyTextColor) {
		mCooperation.setLinkifyTextColor(linkifyTextColor);
	}

	/**
	 * linkType is a bit mask of the MARK_ flags, e.g. MARK_URL | MARK_TEL = 0x05 enables URLs and
	 * phone numbers but not mail.
	 */
	public final void setLinkType(int linkType) {
		mCooperation.setLinkType(linkType);
	}

	public final int getLinkType() {
		return mCooperation.getLinkType();
	}

	public final LinkifySpan getSpanByPatternID(BaseCooperationText.StyleID id) {
		return mCooperation.getSpanByPatternID(id);
	}

	/**
	 * PopupWindow dismissal callback, forwarded so the helper can react to its menu closing.
	 */
	public void onDismiss() {
		mCooperation.onDismiss();
	}

	/**
	 * 设置最大长度。
	 * 
	 * @param length
	 */
	public final void setMaxLength(int length) {
		mCooperation.setMaxLength(length);
	}

	/**
	 * 获得的是最大的长度。
	 * 
	 * @return 最大长度
	 */
	public final int getMaxLength() {
		return mCooperation.getMaxLength();
	}

	public void setMenuWidth(int width) { // TODO 目前为空方法
	}

}
