/*
 * Builds a popup menu whose items are the cooperation actions for one cooperation type.
 * setCooperationBean stores the bean and copies its filter string and type. Each show call then
 * pretreats the bean's linked data and installs a listener. In registerMenu, the listener lets the
 * type pretreater decide whether to continue, then adds one item for each cached item bean that
 * the filter does not exclude. When an item is selected, its id is mapped back to a list index and
 * that item's action runs with the bean. A bean must be set before show, because processLinkedData
 * dereferences it without a null check.
 */
package com.miraro.android.view.cooperation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;

import com.miraro.android.cooperation.CooperationBean;
import com.miraro.android.cooperation.CooperationItemBean;
import com.miraro.android.cooperation.CooperationUtils;
import com.zenlalio.android.calendar.view.PopupMenu;

import java.util.List;

/**
 * 具备协同功能的弹出菜单，这里仅具备协同的功能<br/>
 * 注：在使用除TextView之外的组件中使用协同的话，要使用全名。
 */
public class CooperationPopupMenu extends PopupMenu {

	private CooperationBean mCooperationBean;// 保存协同数据的bean
	private List<CooperationItemBean> mCooperationItemBeans;// 当前协同类型的菜单项
	private String mFilterString;

	/**
	 * Used whenever no custom data pretreater is set; the choice is made again on each show.
	 */
	private DefaultLinkedDataPretreater mDefaultLinkedDataPretreater = new DefaultLinkedDataPretreater();// 默认的协同数据预处理对象
	private DefaultLinkedTypePretreater mDefaultLinkedTypePretreater = null;// 默认的协同类型预处理对象。
	private LinkedDataPretreater mLinkedDataPretreater = null;// 协同数据预处理对象
	private LinkedTypePretreater mLinkedTypePretreater = null;// 协同类型预处理对象。

	/**
	 * Stays -1 until a non-null bean is set.
	 */
	private int mCooperationType = -1;

	protected final Context mContext;

	public CooperationPopupMenu(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public CooperationPopupMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public CooperationPopupMenu(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * 初始化一些变量。
	 */
	private void init() {
		// Needs mContext, so it is created only after each constructor has assigned mContext.
		mDefaultLinkedTypePretreater = new DefaultLinkedTypePretreater(mContext);
	}

	/**
	 * 弹出菜单的大小是自适应的，根据文字的长度，所以这里不实现。TODO 目前没完成，仅占位。
	 */
	public void setMenuWidth(int width) {

	}

	/**
	 * 弹出菜单的大小是自适应的，根据文字的长度。 TODO 目前没完成，仅占位
	 * 
	 * @return 始终为0
	 */
	public int getMenuWidth() {
		return 0;
	}

	public final CooperationBean getCooperationBean() {
		return mCooperationBean;
	}

	public final void setCooperationBean(CooperationBean bean) {
		mCooperationBean = bean;

		// Setting null keeps the previous filter string and type, and only the bean reference is
		// cleared.
		if (mCooperationBean != null) {
			mFilterString = mCooperationBean.getFilterString();
			mCooperationType = mCooperationBean.getCooperationType();
		}
	}

	public void show() {
		createPopupMenu();
		super.showAsDialog("");
	}

	public void show(String title) {
		createPopupMenu();
		super.showAsDialog(title);
	}

	private void createPopupMenu() {
		/**
		 * 这里的处理都要放在动态的Menu中。
		 */
		final String linkedData = processLinkedData();

		// linkedData is computed once per show and captured by this listener, so a later bean
		// change only takes effect on the next show.
		setPopupMenuListener(new PopupMenuListener() {

			public void registerMenu(Menu menu) {
				// The default is stored into the field, so later registrations reuse it until
				// setLinkedTypePretreater replaces it.
				if (mLinkedTypePretreater == null) {
					mLinkedTypePretreater = mDefaultLinkedTypePretreater;
				}

				// A false result adds no items; the default pretreater returns false for type 7
				// after opening the link itself, unless its resource or carrier check keeps the
				// menu.
				boolean result = mLinkedTypePretreater.pretreat(menu,
						linkedData, mCooperationType);

				if (result) {
					// Kept in a field so onMenuItemSelected can look items up by id; it is
					// replaced on every registration.
					mCooperationItemBeans = CooperationDataCache
							.getItemByTypeId(mContext, mCooperationType);

					if (mCooperationItemBeans != null) {
						int size = mCooperationItemBeans.size();
						if (size > 0) {
							// 编号从1开始。
							for (int i = 0; i < size; i++) {
								// Excluded items are skipped without renumbering, so ids keep
								// matching list positions: if the second bean is excluded, the
								// remaining items get ids 1 and 3.
								final int menuItemIndex = i + 1;
								CooperationItemBean cb = mCooperationItemBeans
										.get(i);
								if (!CooperationUtils.isExcluded(cb,
										mFilterString)) {
									// The group id is the item's type id, and the id doubles as
									// the sort order.
									MenuItem item = menu.add(cb.getTypeId(),
											menuItemIndex, menuItemIndex, // Order.
											CooperationUtils.getMenuDisplayName(cb));
									// Only status 1 gives an enabled item; other statuses are
									// shown but disabled.
									item.setEnabled(cb.getStatus() == 1);
								}
							}
						}
					}
				}

			}

			public void onPrepareMenu(Menu menu) {

			}

			public boolean onMenuItemSelected(MenuItem parent, MenuItem item) {
				// The id is read from parent, and subtracting 1 gives the list index, e.g. id 3
				// maps to index 2.
				if (mCooperationItemBeans != null && parent != null) {
					// 菜单项编号从1开始，对应列表下标加1。
					CooperationItemBean cb = mCooperationItemBeans.get(parent
							.getItemId() - 1);

					CooperationUtils.executeAction(mContext, cb,
							mCooperationBean);
				}

				return false;
			}

		});
	}

	/**
	 * 经过预处理后的协同数据。
	 * 
	 * @return 预处理后的数据，为空时返回空字符串
	 */
	private String processLinkedData() {
		String result = null;

		if (mLinkedDataPretreater != null) {
			result = mLinkedDataPretreater.pretreat(
					mCooperationBean.getLinkifiedData(),
					mCooperationBean.getCooperationType());
		} else {
			result = mDefaultLinkedDataPretreater.pretreat(
					mCooperationBean.getLinkifiedData(),
					mCooperationBean.getCooperationType());
		}

		// A null or empty result from either pretreater becomes "", so the type pretreater never
		// receives null.
		if (TextUtils.isEmpty(result)) {
			result = "";
		}

		return result;
	}

	public final LinkedDataPretreater getLinkedDataPretreater() {
		return mLinkedDataPretreater;
	}

	public final void setLinkedDataPretreater(
			LinkedDataPretreater linkedDataPretreater) {
		mLinkedDataPretreater = linkedDataPretreater;
	}

	public final LinkedTypePretreater getLinkedTypePretreater() {
		return mLinkedTypePretreater;
	}

	public final void setLinkedTypePretreater(
			LinkedTypePretreater linkedTypePretreater) {
		mLinkedTypePretreater = linkedTypePretreater;
	}

}
