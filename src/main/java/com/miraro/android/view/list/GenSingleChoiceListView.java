/*
 * A single choice list on the general row layout whose hooks go to a GenSingleChoiceProcessor. On
 * attach it installs a SingleChoiceProcessor adapter that casts each row to GenListRowView,
 * applies round defaults when the list is round, and forwards every hook, including context menu
 * creation, to the processor. initialize picks the row layout before any row is built.
 */
package com.miraro.android.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenlalio.android.calendar.R;

/**
 * Single choice list whose rows use the general row layout; callers customise it through a
 * GenSingleChoiceProcessor, which gets the rows already cast to GenListRowView.
 */
public class GenSingleChoiceListView extends SingleChoiceListView {

	/**
	 * The same callbacks, with the same do-nothing defaults, as GenListView's processor.
	 */
	public static class GenSingleChoiceProcessor extends GenListView.GenListItemProcessor {
	}

	/**
	 * No-op default, so the adapter can forward without null checks.
	 */
	private GenSingleChoiceProcessor mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();

	public GenSingleChoiceListView(Context context) {
		// Chains to the attribute constructor with no attributes.
		this(context, null);
	}

	public GenSingleChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GenSingleChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initialize() {
		super.initialize();
		// Set in initialize so the row layout is known before any row is created. The adapter's
		// casts depend on what this layout inflates.
		setListItemViewResid(R.layout.common_layout_list_item_general);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Installed on every attach, replacing any SingleChoiceProcessor set before. Each callback
		// reads the current mGenSingleChoiceProcessor.
		setSingleChoiceProcessor(new SingleChoiceProcessor() {

			@Override
			protected void onCreateItemView(int position, View convertView, ViewGroup parent) {
				// A row that is not a GenListRowView fails here with ClassCastException.
				GenListRowView conView = (GenListRowView) convertView;
				// Round defaults are applied before the caller's hook, so the hook wins.
				if (isRound()) {
					conView.setDefaultRound();
				}
				mGenSingleChoiceProcessor.onCreateItemView(position, conView, parent);
			}

			@Override
			protected View onCreateDisableItemView(int position, View view, ViewGroup parent) {
				// The processor's view is returned as it is, which is null with the default
				// processor.
				return mGenSingleChoiceProcessor.onCreateDisableItemView(position, view, parent);
			}

			@Override
			protected void beforeListItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mGenSingleChoiceProcessor.beforeListItemClick(parent, (GenListRowView) view,
						position, id);
			}

			@Override
			protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
				mGenSingleChoiceProcessor.onListItemClick(parent, (GenListRowView) view,
						position, id);
			}

			@Override
			protected void afterListItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mGenSingleChoiceProcessor.afterListItemClick(parent, (GenListRowView) view,
						position, id);
			}

			@Override
			protected boolean isEnabled(int position) {
				return mGenSingleChoiceProcessor.isEnabled(position);
			}

			@Override
			protected void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// Context menu requests pass the view without the cast.
				mGenSingleChoiceProcessor.onCreateContextMenu(menu, v, menuInfo);
			}
		});
	}

	/**
	 * Null restores the no-op default, so the field is never null.
	 */
	public final void setGenSingleChoiceProcessor(GenSingleChoiceProcessor genSingleChoiceProcessor) {
		mGenSingleChoiceProcessor = genSingleChoiceProcessor;
		if (mGenSingleChoiceProcessor == null) {
			mGenSingleChoiceProcessor = new GenSingleChoiceProcessor();
		}
	}
}
