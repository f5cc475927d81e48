package com.miraro.android.view.cooperation;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.miraro.android.cooperation.CooperationBean;
import com.zenlalio.android.calendar.R;

/**
 * 
 * <p>Title: 协作-图片</p>
 * <p>Description: 图片信息协作-基础类</p>
 *
 */
public class BaseCooperationImageView extends ImageView {
	/** 类型 CooperationType */
	private int mCooperationType = -1;

	/** 过滤字符串 String */
	private String mFilterString;

	/** 附加数据 Linkifiedata */
	private String mLinkifiedData;

	/** 额外捆绑资料 Bundle */
	private Bundle mExtras;

	/** 内容 Parcelable */
	private Parcelable mContent;

	/** 弹出菜单项 CooperationPopupMenu */
	private CooperationPopupMenu popupMenu;

	/** 标题 */
	private String mTitle;

	/**
	 * Copy of the fields above that is handed to the popup menu. Each setter writes both, so keep
	 * them in step.
	 */
	CooperationBean cooperationBean;

    public void setMainMenuWidth(int mainMenuWidth)
    {
      // popupMenu exists only after init has run in the constructor.
      this.popupMenu.setMainMenuWidth(mainMenuWidth);
    }

    public final void setAutoPopup(boolean auto)
    {
    }

	/**
	 * 设置标题
	 * @param title      标题
	 */
	public final void setTitle(String title) {
		mTitle = title;
	}

	public BaseCooperationImageView(Context context) {
		super(context);
		init();
	}

	public BaseCooperationImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BaseCooperationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs from the constructors. mContext is the View's own context. A long press opens the menu.
	 * Setting a click listener makes the view clickable, even though the listener does nothing.
	 */
	private void init() {
		popupMenu = new CooperationPopupMenu(mContext);
		cooperationBean = new CooperationBean();

		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				popupMenu.setCooperationBean(cooperationBean);
				popupMenu.setView(BaseCooperationImageView.this);
				// Only null falls back to image_cooperation_title; an empty title is shown as is.
				String title = mTitle;
				if (title == null) {
					title = mContext.getResources()
							.getString(R.string.image_cooperation_title);
				}
				popupMenu.show(title);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

	}

	/**
	 * 获取链接形式数据
	 * @return    链接形式数据 String
	 */
	public final String getLinkifiedData() {
		return mLinkifiedData;
	}

	/**
	 * 获取类型
	 * @return    类型 int
	 */
	public final int getCooperationType() {
		return mCooperationType;
	}

	/**
	 * 获取过滤字符串
	 * @return    过滤字符串 String
	 */
	public final String getFilterString() {
		return mFilterString;
	}

	/**
	 * 获取内容
	 * @return    内容 Parcelable
	 */
	public final Parcelable getContent() {
		return mContent;
	}

	/**
	 * 获取额外捆绑
	 * @return    额外捆绑 Bundle
	 */
	public final Bundle getExtras() {
		return mExtras;
	}

	/**
	 * 设置链接形式数据
	 * @param linkifiedata    链接形式数据 String
	 */
	public final void setLinkifiedData(String linkifiedata) {
		mLinkifiedData = linkifiedata;
		cooperationBean.setLinkifiedData(linkifiedata);
	}

	/**
	 * 设置类型
	 * @param cooperationType    类型 int
	 */
	public void setCooperationType(int cooperationType) {
		mCooperationType = cooperationType;
		cooperationBean.setCooperationType(cooperationType);
	}

	/**
	 * 设置过滤字符串
	 * @param filterstring    过滤字符串 String
	 */
	public final void setFilterString(String filterstring) {
		mFilterString = filterstring;
		cooperationBean.setFilterString(filterstring);
	}

	/**
	 * 设置内容
	 * @param content    内容 Parcelable
	 */
	public final void setContent(Parcelable content) {
		mContent = content;
		cooperationBean.setContent(content);
	}

	/**
	 * 设置额外捆绑
	 * @param extras    额外捆绑 Bundle
	 */
	public final void setExtras(Bundle extras) {
		mExtras = extras;
		cooperationBean.setExtras(extras);
	}
}
