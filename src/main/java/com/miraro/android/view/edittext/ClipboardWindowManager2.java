/*
 * Shows a panel window that lists clipboard history entries in a grid, so the user can paste an
 * entry into a text view or delete, lock, unlock or clear entries. The constructor builds the
 * panel once. showClipboard then attaches it to a window token, loads the entries into a fresh
 * adapter and registers a clip-change listener. dismiss closes the panel and any open dialog and
 * unregisters that listener. Every clipboard query or edit besides listener registration goes
 * through an inner proxy that calls clipboard service methods by name through reflection, falling
 * back to null or false when a call fails. Edits and system clip changes reach the grid through
 * notifyClipboardContentChange.
 */
package com.miraro.android.view.edittext;

import android.content.ClipboardManager;
import android.content.ClipboardManager.OnPrimaryClipChangedListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

import java.lang.reflect.Method;
import java.util.List;

public class ClipboardWindowManager2 {
    private static final String TAG = "ClipboardWindowManager";

    /**
     * Holds the latest long-press menu dialog so dismiss can close it together with the panel.
     */
    private AlertDialog mContextDialog;
    /**
     * Holds the latest clear-all confirmation dialog so dismiss can close it as well.
     */
    private AlertDialog mClearDialog;

    private ImageButton mHideButton;
    private ImageButton mClearButton;

    /**
     * Pixel box that image entries are fitted into; read once from dimension resources in the
     * constructor and used by getClipboardImageContent.
     */
    private int mClipboardImageContentWidth;
    private int mClipboardImageContentHeight;

    private Context mContext;
    /**
     * Token obtained reflectively from the clipboard service. When it is non-null it is used for
     * every show; when it is null, showClipboard falls back to the text view's token on each call.
     */
    private IBinder mWindowToken;

    private ClipBoardWindow mClipBoardWindow;
    private GridView mGridView;

    /**
     * Rebuilds the grid from a freshly fetched list on any primary clip change. It is registered
     * only between showClipboard and dismiss, so a hidden panel is not rebuilt.
     */
    private OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new OnPrimaryClipChangedListener() {
      @Override
      public void onPrimaryClipChanged() {
          notifyClipboardContentChange(true);
      }
    };

    /**
     * accesses the extended clipboard api through reflection
     */
    private ClipboardManagerProxy mClipboardManagerProxy;

    private LayoutInflater mInflater;

    /**
     * Paste target, set by showClipboard. Item clicks forward content here, so it is null until
     * the first show.
     */
    private TextViewEx mTextView;
    private ClipboardAdapter mAdapter;
    /**
     * When false, image entries are disabled and drawn desaturated; set on each showClipboard call
     * before the adapter binds any view.
     */
    private boolean mIsImageClickable;

    public ClipboardWindowManager2(Context context) {
        mContext = context;
        
        // The proxy must exist before the token lookup, because the proxy holds the clipboard
        // service.
        mClipboardManagerProxy = new ClipboardManagerProxy(mContext);
        mWindowToken = mClipboardManagerProxy.getWindowToken();
        
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        View rootView = mInflater.inflate(R.layout.clipboard2_popupwindow, null);

        // The third argument tells the window whether the clipboard service supplied its own
        // token.
        mClipBoardWindow = new ClipBoardWindow(mContext, android.R.style.Theme_Holo_Light_Panel, mWindowToken != null);
        mClipBoardWindow.setContentView(rootView);

        mGridView = (GridView) rootView.findViewById(R.id.clipboard_grid);

        mHideButton = (ImageButton) rootView.findViewById(R.id.clipboard_hide);
        mHideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClearButton = (ImageButton) rootView.findViewById(R.id.clipboard_clear);
        mClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Resources res = mContext.getResources();
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The neutral button deletes every entry through the proxy and rebuilds the
                // adapter; the negative button only closes the dialog. The dialog is kept in
                // mClearDialog so dismiss can close it.
                mClearDialog = new AlertDialog.Builder(mContext).setTitle(res.getString(R.string.clipboard2_clear_dialog_title)).setView(inflater.inflate(R.layout.clipboard2_clear_dialog, null))
                        .setNeutralButton(R.string.clipboard2_clear_dialog_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mClipboardManagerProxy.delAllClipboardText();
                                notifyClipboardContentChange(true);
                            }
                        }).setNegativeButton(R.string.clipboard2_clear_dialog_cancel, null).show();
            }
        });

        mClipboardImageContentWidth = mContext.getResources().getDimensionPixelSize(R.dimen.clipboard2_content_image_width);
        mClipboardImageContentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.clipboard2_content_image_height);
    }

    /**
     * Must run before any grid interaction, because the adapter and mTextView are assigned here.
     */
    public void showClipboard(TextViewEx textView,boolean isImageClickable) {
        mIsImageClickable = isImageClickable;
        mTextView = textView;
        
        // Prefers the service token; otherwise uses the text view's token, which exists only once
        // that view is attached to a window.
        IBinder token = mWindowToken;
        if (token == null) {
            token = mTextView.getWindowToken();
        }

        mClipBoardWindow.setToken(token);

        // A new adapter on every show resets its animation flags, so the first six items animate
        // in again. If reflection fails the list is null and the grid shows no items.
        mAdapter = new ClipboardAdapter(mClipboardManagerProxy.getAllClipboardText());
       
        mGridView.setAdapter(mAdapter);

        // Layout is set before show, with full width and the resource height.
        int clipBoardHeight =  mContext.getResources().getDimensionPixelSize(R.dimen.clipboard2_height);
        mClipBoardWindow.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, clipBoardHeight);
        mClipBoardWindow.show();

        mClipboardManagerProxy.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    /**
     * Closes the panel first, then whichever dialog is still open, and finally unregisters the
     * clip listener.
     */
    public void dismiss() {
        if (mClipBoardWindow != null) {
            mClipBoardWindow.dismiss();
        }

        if (mContextDialog != null && mContextDialog.isShowing()) {
            mContextDialog.dismiss();
        }

        if (mClearDialog != null && mClearDialog.isShowing()) {
            mClearDialog.dismiss();
        }

        mClipboardManagerProxy.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    public boolean isShowing() {
        return mClipBoardWindow != null ? mClipBoardWindow.isShowing() : false;
    }

    /**
     * createNew is used when entries may have been added, removed or reordered (delete, clear,
     * system change): it fetches a new list and installs a new adapter. false is used when only
     * lock state changed: the existing list stays and the adapter rebinds, because getView queries
     * lock state on every bind. The false path needs mAdapter, which is only set after
     * showClipboard.
     */
    private void notifyClipboardContentChange(boolean createNew) {
        if (createNew) {
            mAdapter = new ClipboardAdapter(mClipboardManagerProxy.getAllClipboardText());
            mGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a row of the long-press menu to an action. Row numbers follow the menu built by
     * showContextDialog: a locked entry offers only row 0 (unlock), an unlocked entry offers row 0
     * (delete) and row 1 (lock).
     */
    private class ItemClickListener implements DialogInterface.OnClickListener {
    	private int mIndex = -1;
        private boolean mIsLocked = false;

    	public ItemClickListener(int index, boolean isLocked) {
            mIndex = index;
            mIsLocked = isLocked;
        }
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
            if (mIsLocked) {
                if (which == 0) {
                    // The lock flag is passed as the string "0" to unlock; lock state changes
                    // only, so a refresh is enough.
                    mClipboardManagerProxy.editLockByIndex(mIndex, "0");
                    notifyClipboardContentChange(false);
                }
            } else {
                if (which == 0) {
                    // Deletion shifts the later indexes, so the list is fetched again and the
                    // adapter is rebuilt.
                    mClipboardManagerProxy.delClipboardTextByIndex(mIndex);
                    notifyClipboardContentChange(true);
                } else if (which == 1) {
                    // "1" marks the entry locked.
                    mClipboardManagerProxy.editLockByIndex(mIndex, "1");
                    notifyClipboardContentChange(false);
                }
            }
        }
	}
    
    /**
     * Binds each clipboard entry to a grid cell as either text or a scaled image, with lock
     * styling and a staggered pop-in animation for the first six cells.
     */
    private class ClipboardAdapter extends BaseAdapter {
        private final static int ITEM_SHOW_MAX_COUNT = 6;
        private final static int ANIM_TIME = 300;
        /**
         * One flag per leading position; a flag is cleared after that cell animates once, so
         * rebinding the cell does not replay its animation.
         */
        boolean mNeedAnimation[] = new boolean[ITEM_SHOW_MAX_COUNT];

        /**
         * Counts getView calls for position 0. The second such call animates position 0 again even
         * though its flag is already cleared; the first call animates because of the flag, and the
         * third and later calls do not animate.
         */
        private int mFirstViewGetCount = 0;

        private List<CharSequence> mClipboardList;

        public ClipboardAdapter(List<CharSequence> clipboardList) {
            mClipboardList = clipboardList;
            for (int i = 0; i < mNeedAnimation.length; i++) {
                mNeedAnimation[i] = true;
            }
        }

        @Override
        public int getCount() {
            return mClipboardList != null ? mClipboardList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the entry; callers here read entries by
            // index through the proxy.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (position == 0)
                mFirstViewGetCount++;

            // Entries are read from the list captured when this adapter was built.
            final CharSequence content = mClipboardList.get(position);

            View view = null;
            // Reuses a recycled cell when one is offered, so visibility, listeners and background
            // are all reset below on every bind.
            if (convertView != null) {
                view = convertView;
            } else {
                view = mInflater.inflate(R.layout.clipboard2_grid_item, null);
            }

            TextView textContentView = (TextView) view.findViewById(R.id.clipboard_content_text);
            ImageView imageContentView = (ImageView) view.findViewById(R.id.clipboard_content_image);
            ImageView lockView = (ImageView) view.findViewById(R.id.clipboard_lock);

            View contentView = null;
            // Image entries hold a file path that is decoded from disk; text entries are shown as
            // they are.
            if (mClipboardManagerProxy.isImage(content.toString())) {
                textContentView.setVisibility(View.GONE);
                imageContentView.setVisibility(View.VISIBLE);
                imageContentView.setImageDrawable(getClipboardImageContent(content.toString()));
                if (!mIsImageClickable) {
                    imageContentView.setEnabled(false);
                } else {
                    imageContentView.setEnabled(true);
                }
                contentView = imageContentView;
            } else {
                imageContentView.setVisibility(View.GONE);
                textContentView.setVisibility(View.VISIBLE);
                textContentView.setText(content);
                contentView = textContentView;
            }

            // The tag is overwritten on every bind, so a recycled cell's listeners always read the
            // position it currently shows.
            contentView.setTag(position);
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();
                    // Fetches the entry from the service by index at click time instead of from
                    // the cached list; the result is null if reflection fails.
                    CharSequence copyContent = mClipboardManagerProxy.getText(index);
                    mTextView.onCopyClipboardContent(copyContent);
                }
            });

            // Returning true consumes the long press, so the click listener does not also paste.
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int index = (Integer) v.getTag();
                    boolean isLocked = mClipboardManagerProxy.getLockByIndex(index);

                    showContextDialog(mContext, index, isLocked);

                    return true;
                }
            });

            boolean isLocked = mClipboardManagerProxy.getLockByIndex(position);
            if (isLocked) {
                contentView.setBackgroundResource(R.drawable.yl_clipboard2_grid_item_lock_bg_selector);
                lockView.setVisibility(View.VISIBLE);
            } else {
                contentView.setBackgroundResource(R.drawable.yl_clipboard2_grid_item_normal_bg_selector);
                lockView.setVisibility(View.GONE);
            }

            // Only positions 0 to 5 ever animate, because the flag array has six slots.
            if (position < ITEM_SHOW_MAX_COUNT && (mNeedAnimation[position] || (position == 0 && mFirstViewGetCount == 2))) {
                view.startAnimation(getAnimationSet(position));
                mNeedAnimation[position] = false;
            }

            return view;
        }

        /**
         * For position p, the cell grows from nothing to full size about its centre between p*300
         * and p*300+300 ms, then settles from 1.1 to 1 between p*300+300 and p*300+600 ms. For
         * example, position 2 grows during 600–900 ms and settles during 900–1200 ms, so the cells
         * pop in one after another.
         */
        private AnimationSet getAnimationSet(int position) {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation1 = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation1.setInterpolator(new AccelerateInterpolator());
            scaleAnimation1.setStartOffset(position * ANIM_TIME);
            scaleAnimation1.setDuration(ANIM_TIME);
            animationSet.addAnimation(scaleAnimation1);
            ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation2.setStartOffset(position * ANIM_TIME + ANIM_TIME);
            scaleAnimation2.setInterpolator(new DecelerateInterpolator());
            scaleAnimation2.setDuration(ANIM_TIME);
            animationSet.addAnimation(scaleAnimation2);

            return animationSet;
        }

        /**
         * Decodes in two passes. The first pass reads only the size, and the larger of the width
         * and height ratios to the content box becomes the sample size. For example, an 800x600
         * file and a 200x150 box give ratios 4 and 4, so the decoder samples every 4th pixel and
         * the result is used as it is. Ratios up to 1 lead to an upscale below.
         */
        private BitmapDrawable getClipboardImageContent(String imagePath) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;

            // With inJustDecodeBounds set, this call only fills outWidth and outHeight.
            BitmapFactory.decodeFile(imagePath, opts);
            float wScale = (float) opts.outWidth / (float) mClipboardImageContentWidth;
            float hScale = (float) opts.outHeight / (float) mClipboardImageContentHeight;
            float scale = wScale > hScale ? wScale : hScale;
            if (scale > 1) {
                opts.outWidth = (int) (opts.outWidth / scale);
                opts.outHeight = (int) (opts.outHeight / scale);
            }

            // The sample size takes the integer part of the ratio; a value below 1, such as 0 for
            // a small image, makes the decoder use the full resolution.
            opts.inSampleSize = (int) scale;
            opts.inJustDecodeBounds = false;

            Bitmap tmpBmp = BitmapFactory.decodeFile(imagePath, opts);
            // A file that cannot be decoded yields null, which leaves the image view empty.
            if (tmpBmp == null) {
                return null;
            }
            
            //将不大于内容区域的bitmap缩放至内容区域大小
            Bitmap bitmap = null;
            // Scaling by the smaller ratio keeps the aspect ratio inside the box. For example, a
            // 100x60 image and a 200x150 box give ratios 2 and 2.5, so the result is 200x120.
            if (scale > 1) {
                bitmap = tmpBmp;
            } else {
                int oldWidth = tmpBmp.getWidth();
                int oldHeight = tmpBmp.getHeight();

                wScale = (float) mClipboardImageContentWidth / oldWidth;
                hScale = (float) mClipboardImageContentHeight / oldHeight;
                scale = wScale > hScale ? hScale : wScale;

                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);

                bitmap = Bitmap.createBitmap(tmpBmp, 0, 0, oldWidth, oldHeight, matrix, true);

                tmpBmp.recycle();
            }
            
            //将图片设置为不可点击状态，变成灰色
            BitmapDrawable drawable;
            // Saturation 0 makes the colour matrix map every pixel to grey. Both branches pass the
            // resources so the drawable uses the screen density.
            if(!mIsImageClickable) {
            	drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            	ColorMatrix colorMatrix = new ColorMatrix();
            	colorMatrix.setSaturation(0);
            	ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
            	drawable.setColorFilter(colorMatrixFilter);
            } else {
            	drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            }

            return drawable;
        }

        /**
         * Builds the menu rows in the order that ItemClickListener expects and passes it the index
         * and lock state as they were at the time of the long press.
         */
        private void showContextDialog(Context context, int index, boolean isLocked) {
            Resources res = context.getResources();

            String[] menu = null;

            if (isLocked) {
                menu = new String[] {
                    res.getString(R.string.clipboard2_operate_unlock)
                };
            } else {
                menu = new String[] {
                        res.getString(R.string.clipboard2_operate_delete), res.getString(R.string.clipboard2_operate_lock)
                };
            }

            mContextDialog = new AlertDialog.Builder(context).setTitle(res.getString(R.string.clipboard2_operate_dialog_title)).setItems(menu, new ItemClickListener(index, isLocked))
                    .setNegativeButton(res.getString(R.string.clipboard2_operate_cancel), null).show();
        }
    }

    /**
     * Every method except listener registration looks up a method by name with getDeclaredMethod,
     * which searches only the runtime class's own declarations, not inherited ones. setAccessible
     * allows the call even if the method is not public. Any exception, including a missing method,
     * is printed, and the default null or false is returned.
     */
    private class ClipboardManagerProxy {
        private ClipboardManager mClipboardManager;

        public ClipboardManagerProxy(Context context) {
            mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
            mClipboardManager.addPrimaryClipChangedListener(listener);
        }

        public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener listener) {
            mClipboardManager.removePrimaryClipChangedListener(listener);
        }

        /**
         * Returns null on failure, and that null is handed on to the text view.
         */
        public CharSequence getText(int index) {
            CharSequence charSequence = null;

            try {
                Method getText = mClipboardManager.getClass().getDeclaredMethod("getText", Integer.TYPE);
                getText.setAccessible(true);
                charSequence = (CharSequence) getText.invoke(mClipboardManager, index);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return charSequence;
        }

        /**
         * Returns false on failure; callers ignore the result and rebuild the grid either way.
         */
        public boolean delClipboardTextByIndex(int index) {
            boolean result = false;

            try {
                Method delClipboardTextByIndex = mClipboardManager.getClass().getDeclaredMethod("delClipboardTextByIndex", Integer.TYPE);
                delClipboardTextByIndex.setAccessible(true);
                result = (Boolean) delClipboardTextByIndex.invoke(mClipboardManager, index);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Returns null on failure; the adapter treats a null list as empty.
         */
        public List<CharSequence> getAllClipboardText() {
            List<CharSequence> list = null;

            try {
                Method getAllClipboardText = mClipboardManager.getClass().getDeclaredMethod("getAllClipboardText");
                getAllClipboardText.setAccessible(true);
                list = (List<CharSequence>) getAllClipboardText.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }

        /**
         * Returns false on failure, so the entry is shown as text.
         */
        public boolean isImage(String text) {
            boolean result = false;

            try {
                Method isImage = mClipboardManager.getClass().getDeclaredMethod("isImage", String.class);
                isImage.setAccessible(true);
                result = (Boolean) isImage.invoke(mClipboardManager, text);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        public boolean delAllClipboardText() {
            boolean result = false;

            try {
                Method delAllClipboardText = mClipboardManager.getClass().getDeclaredMethod("delAllClipboardText");
                delAllClipboardText.setAccessible(true);
                result = (Boolean) delAllClipboardText.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * Returns null on failure, which makes showClipboard use the text view's token instead.
         */
        public IBinder getWindowToken() {
            IBinder token = null;
            try {
                Method getWindowToken = mClipboardManager.getClass().getDeclaredMethod("getWindowToken");
                getWindowToken.setAccessible(true);
                token = (IBinder) getWindowToken.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return token;
        }

        /**
         * Returns false on failure, so the entry is shown unlocked and gets the delete and lock
         * menu.
         */
        public boolean getLockByIndex(int index) {
            boolean result = false;

            try {
                Method getLockByIndex = mClipboardManager.getClass().getDeclaredMethod("getLockByIndex", Integer.TYPE);
                getLockByIndex.setAccessible(true);
                result = (Boolean) getLockByIndex.invoke(mClipboardManager, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Returns null on failure.
         */
        public List<CharSequence> getAllLock() {
            List<CharSequence> result = null;

            try {
                Method getAllLock = mClipboardManager.getClass().getDeclaredMethod("getAllLock");
                getAllLock.setAccessible(true);
                result = (List<CharSequence>) getAllLock.invoke(mClipboardManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * The lock value is the string "1" or "0" that ItemClickListener passes; returns false on
         * failure.
         */
        public boolean editLockByIndex(int index, CharSequence locked) {
            boolean result = false;

            try {
                Method editLockByIndex = mClipboardManager.getClass().getDeclaredMethod("editLockByIndex", Integer.TYPE, CharSequence.class);
                editLockByIndex.setAccessible(true);
                result = (Boolean) editLockByIndex.invoke(mClipboardManager, index, locked);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
