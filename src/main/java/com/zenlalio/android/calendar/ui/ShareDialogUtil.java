/*
 * Collects available share targets and shows them as a grid in a dialog. Each add method asks a
 * builder for a ShareItemInfo, which carries an icon, a title and the command to run. It appends
 * the item unless the builder returns null because the target is not installed, or an item with
 * the same title is already listed. showDialog builds the dialog once from that list, with a
 * GridViewAdapter as both adapter and item click listener. At least one item must be added before
 * showDialog is called.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;
import java.util.List;

public final class ShareDialogUtil
{
	private Activity mActivity;
	private List<ShareItemInfo> mShareInfo;
	private Dialog mDialog;
	/**
	 * Used by the builders to check whether activities and receivers are installed and to load
	 * their icons.
	 */
	private PackageManager mPackageManager;

	public ShareDialogUtil(Activity activity)
	{
		mActivity = activity;
		mPackageManager = activity.getPackageManager();
		mShareInfo = new ArrayList<ShareItemInfo>();
	}
	
	/**
	 * Builds a titled alert dialog whose content is a GridView inflated without a parent; the
	 * adapter gets the shared item list and this instance.
	 */
	Dialog createDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		
		builder.setIcon(null);
		builder.setTitle(R.string.share);
		GridView gridView = (GridView)LayoutInflater.from(mActivity).inflate(R.layout.detail_share_grid_view, null);

		GridViewAdapter gridViewAdapter = new GridViewAdapter(mShareInfo, this);
		
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(gridViewAdapter);
		builder.setView(gridView);
		
		return builder.create();
	}
	
	public void showDialog()
	{		
		// An empty list raises IllegalStateException instead of showing an empty grid.
		if (mShareInfo.size() == 0)
		{
			throw new IllegalStateException("you must add share informations via calling addXXXShareInfo!");
		}
		
		// Created on the first call and kept, so later calls reuse the same dialog.
		if (mDialog == null)
		{
			mDialog = createDialog();
		}
		
		if (!mDialog.isShowing())
		{
			mDialog.show();
		}
	}
	
	/**
	 * Stays true after closeDialog, because dismissing does not clear mDialog.
	 */
	public boolean isDialogExisted()
	{
		return mDialog != null;
	}

	public void closeDialog()
	{
		if (mDialog != null && mDialog.isShowing())
		{
			// Any exception from dismiss is swallowed, so closing never fails for the caller.
			try {
				mDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Empties the item list only; a dialog that was already built is kept.
	 */
	void clear()
	{
		mShareInfo.clear();
	}

	/**
	 * Returns this so add calls can be chained; a duplicate title or an unavailable target leaves
	 * the list unchanged.
	 */
	public ShareDialogUtil addMmsShareInfo(final IShareCommand cmd)
	{
		ShareItemInfo item = getMmsBuildInfo(cmd);
		
		if (item != null && !mShareInfo.contains(item))
		{
			mShareInfo.add(item);
		}
		
		return this;
	}

	
	public ShareDialogUtil addEmailShareInfo(final IShareCommand cmd)
	{
		ShareItemInfo item = getEmailBuildInfo(cmd);
		
		if (item != null && !mShareInfo.contains(item))
		{
			mShareInfo.add(item);
		}
		
		return this;
	}

	
	public ShareDialogUtil addBlueteethShareInfo(final IShareCommand cmd)
	{
		ShareItemInfo item = getBluetoothBuildInfo(cmd);
		
		if (item != null && !mShareInfo.contains(item))
		{
			mShareInfo.add(item);
		}
		
		return this;
	}
	
	public ShareDialogUtil addCoolwindShareInfo(final IShareCommand cmd)
	{
		ShareItemInfo item = getCoolwindBuildInfo(cmd);
		
		if (item != null && !mShareInfo.contains(item))
		{
			mShareInfo.add(item);
		}
		
		return this;
	}
	
	/**
	 * The file-save builder never returns null, so this adds an entry unless one with the same
	 * title is already listed.
	 */
	public ShareDialogUtil addFileSaveShareInfo(final IShareCommand cmd)
	{
		ShareItemInfo item = getFileSaveBuildInfo(cmd);
		
		if (item != null && !mShareInfo.contains(item))
		{
			mShareInfo.add(item);
		}
		
		return this;
	}

	/**
	 * Targets one explicit messaging component; if the icon lookup cannot find it, the result is
	 * null and no command is attached.
	 */
	ShareItemInfo getMmsBuildInfo(final IShareCommand cmd)
	{
		Intent it = new Intent(Intent.ACTION_SEND);
		ComponentName cn = new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		it.setComponent(cn);
		ShareItemInfo info = getActivityBuildInfo(it, R.string.sms_share);
		if (info != null)
		{
			info.mCmd = cmd;
		}
		
		return info;
	}
	
	ShareItemInfo getEmailBuildInfo(final IShareCommand cmd)
	{
		// Resolved by action only, so the icon lookup uses whichever activity matches that action.
		Intent itSendEmail = new Intent();
		itSendEmail.setAction("android.intent.action.SEND_EMAIL");
		ShareItemInfo info = getActivityBuildInfo(itSendEmail, R.string.email_share);
		if (info != null)
		{
			info.mCmd = cmd;
		}

		return info;
	}
	
	ShareItemInfo getBluetoothBuildInfo(final IShareCommand cmd)
	{
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		
		ComponentName cn;
		
		// fall back to the MediaTek share activity if the stock one is not installed
		try {
			cn = new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
			intent.setComponent(cn);
			// Used only as an existence check: getActivityIcon throws when the component is
			// absent, which sends control to the catch; its return value is ignored.
			mPackageManager.getActivityIcon(intent);
		} catch (Exception e) {
			// This alternate is not checked here; getActivityBuildInfo still returns null if it is
			// missing too.
			cn = new ComponentName("com.mediatek.bluetooth", "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
		}
		
		intent.setComponent(cn);
		ShareItemInfo info = getActivityBuildInfo(intent, R.string.bluetooth_share);
		if (info != null)
		{
			info.mCmd = cmd;
		}

		return info;
	}

	ShareItemInfo getCoolwindBuildInfo(final IShareCommand cmd)
	{
		ShareItemInfo info = null;

		Intent intent = new Intent("com.coolwin.cooperation.send");
		// Looks for broadcast receivers of that action rather than activities; the first match
		// supplies the icon, and the title comes from a string resource.
		List<ResolveInfo> resolveInfos = mPackageManager.queryBroadcastReceivers(intent, 2);
		if (!isEmpty(resolveInfos))
		{
			info = new ShareItemInfo();
			ResolveInfo ri = resolveInfos.get(0);
			info.mDrawable = ri.loadIcon(mPackageManager);
			info.mTitleText = mActivity.getString(R.string.coolcloud_share);
			info.mCmd = cmd;
		}

		return info;
	}
	
	private static boolean isEmpty(List<ResolveInfo> collection)
	{
		return null ==  collection || collection.isEmpty();
	}
	
	/**
	 * Uses the app's own drawable and string, so it never returns null.
	 */
	ShareItemInfo getFileSaveBuildInfo(final IShareCommand cmd)
	{
		ShareItemInfo info = new ShareItemInfo();
		info.mDrawable = mActivity.getResources().getDrawable(R.drawable.detail_save_as_file_icon);
		info.mTitleText = mActivity.getString(R.string.save_as_file);
		info.mCmd = cmd;

		return info;
	}

	/**
	 * Turns a successful icon lookup into an item titled from resId. A NameNotFoundException is
	 * printed and leaves d null, which makes the result null. The caller sets mCmd.
	 */
	ShareItemInfo getActivityBuildInfo(Intent it, int resId)
	{
		Drawable d = null;
		try {
			d = mPackageManager.getActivityIcon(it);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ShareItemInfo info = null;
		if (d != null)
		{
			info = new ShareItemInfo();
			info.mDrawable = d;
			info.mTitleText = mActivity.getString(resId);
		}
		
		return info;
	}
	
	/**
	 * Builds a separate list from the first four builders with null commands; it neither reads nor
	 * changes mShareInfo.
	 */
	List<ShareItemInfo> testData()
	{
		List<ShareItemInfo> datas = new ArrayList<ShareItemInfo>();
		ShareItemInfo info = getMmsBuildInfo(null);
		if (info != null)
		{
			datas.add(info);
		}
		
		info = getEmailBuildInfo(null);
		if (info != null)
		{
			datas.add(info);
		}
		
		info = getBluetoothBuildInfo(null);
		if (info != null)
		{
			datas.add(info);
		}
		
		info = getCoolwindBuildInfo(null);
		if (info != null)
		{
			datas.add(info);
		}
		return datas;
	}

	/**
	 * Action stored in each item's mCmd for its target; testData passes null instead.
	 */
	public interface IShareCommand
	{
		boolean execute();
	}
}
