/*
 * A ListView that shows a popup menu's items, draws a background chosen by the arrow orientation,
 * and measures itself so the caller can size the popup. initialize binds the items to a private
 * MenuAdapter and sets the background and padding. getListWidthAndHeight then relies on that
 * adapter; with none bound it returns a height of 0. A row tap goes through onItemClick to
 * invokeItem, which runs the item and tells the listener. For an item with a submenu, invokeItem
 * also opens an AlertDialog whose callbacks keep reading mSubMenuItemArray and mSubMenuItemChecked
 * after it returns.
 */
package com.zenlalio.android.calendar.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuItemImpl;
import com.android.internal.view.menu.SubMenuBuilder;
import com.miraro.android.menu.MenuUtils;
import com.miraro.android.utils.LogUtil;
import com.miraro.android.view.Environment;
import com.miraro.android.view.MenuHelper;
import com.miraro.android.view.dialog.AlertDialog;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class ListMenuView extends ListView implements AdapterView.OnItemClickListener
{
    /**
     * Tag passed to every LogUtil.d call in this class and its adapter.
     */
    protected static final String TAG = "ListMenuView";
    
	private Context mContext             = null;
	private Resources mResources         = null;
	private LayoutInflater mLayoutInflater = null;
	
	/**
	 * Index into mSubMenuItemArray of the chosen submenu entry; -1 means none. invokeItem resets
	 * it for each dialog, single-choice taps update it, and the OK button reads it.
	 */
	private int mSubMenuItemChecked = -1; //default no checked item
	/**
	 * List currently bound to the adapter; initialize compares against it to skip rebinding the
	 * same items.
	 */
	private ArrayList<MenuItemImpl> mMenuItemArray = null;
	/**
	 * Submenu dialog on screen, or null once it has been dismissed, because the dismiss listener
	 * clears it.
	 */
	private AlertDialog mSubMenuDialog = null;
	/**
	 * Visible submenu items of the open dialog; the dialog adapters and click listeners index into
	 * it by position, so its order must match dialogItem.
	 */
	private ArrayList<MenuItemImpl> mSubMenuItemArray = null;
	
    /**
     * Read by MenuAdapter.getView and by invokeItem for the dialog icon; setMenuShowIcon does not
     * refresh rows already built.
     */
    private boolean mShowIcon   = false;

	/**
	 * Fixed horizontal padding in pixels passed to setPadding; only the vertical padding varies
	 * with the arrow.
	 */
	private final int mPaddingLeft = 2;
	private final int mPaddingRight = 2;
	
	/**
	 * Set by initialize from the orientation: Up orientations put the arrow height on top, Down
	 * ones on the bottom.
	 */
	private int mPaddingTop    = 0;
	private int mPaddingButtom = 0;
	/**
	 * Row count after which getListWidthAndHeight clips the height; a float so 0.7 of a row can be
	 * added to it.
	 */
	private float mMaxItemShow = 0.0f;
	/**
	 * Arrow height in pixels, used as vertical padding on the side the arrow is drawn.
	 */
	private int mArrowHeight   =0;
	
    /**
     * Called once with a null subMenuItem when any row is invoked, and again with both items when
     * a submenu entry is picked.
     */
    public interface OnMenuItemClickListener{

        public void onMenuItemClick(MenuItem menuItem, MenuItem subMenuItem);
    }
    
    /**
     * Last orientation applied; initialize reloads the background only when a different one is
     * passed.
     */
    private MenuHelper.ArrowOrientation mArrowOrientation;
    private OnMenuItemClickListener mMenuItemClickListener;
    
    public ListMenuView(Context context){
        this(context, null);
    }

    public ListMenuView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    
    public ListMenuView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        
        init(context);
    }
    
    /**
     * Reached from every constructor through the three-argument one, so each instance gets the
     * selector, divider, resource values and itself as item click listener.
     */
    private void init(Context context)
    {
        mContext = context;
        
        mResources = mContext.getResources();
        mLayoutInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        setSelector(R.drawable.yl_list_noline_bg);
        setItemsCanFocus(true);
        setDivider(mResources.getDrawable(R.drawable.yl_menu_item_divider));
        setOnItemClickListener(this);
        mMaxItemShow = mResources.getInteger(R.integer.popup_menu_list_max_item_show);
        mArrowHeight = mResources.getDimensionPixelOffset(R.dimen.popup_menu_background_arrow_height);
    } 
    /**
     * Null or empty input returns at once, keeping the previous items, background and padding.
     */
    public void initialize(ArrayList<MenuItemImpl> menuArray,MenuHelper.ArrowOrientation aroow)
    {
        if(menuArray==null||menuArray.isEmpty()){
            LogUtil.d(TAG,"ListMenuView.initialize() return because menuarray is empty");
            return;
        }
            
        // ArrayList.equals compares element by element, so a new list holding the same items in
        // the same order keeps the old reference bound.
        if(mMenuItemArray==null||!menuArray.equals(mMenuItemArray)){// Setting data
            mMenuItemArray = menuArray;
            
            // The adapter is only ever set in this class as a MenuAdapter, so the cast holds; an
            // existing adapter is reused and refreshed.
            MenuAdapter adapter = (MenuAdapter)getAdapter();
            if(adapter==null){
                setAdapter(new MenuAdapter(mMenuItemArray));
            }
            else{
                adapter.setMenuItemArray(mMenuItemArray);
            }
        }
            
        if(mArrowOrientation==null||mArrowOrientation!=aroow){ // set ui
            mArrowOrientation = aroow;
            // Kept when the default branch is taken.
            int backgroundid = R.drawable.yl_menu_right_up_bg;

            // For example, with an arrow height of 12 px, Left_Up gives padding (2, 12, 2, 0) and
            // Left_Down gives (2, 0, 2, 12); the None cases use the plain background with no
            // vertical padding.
            switch(aroow)
            {                    
                case Center_Down:
                {
                    backgroundid = R.drawable.yl_menu_center_down_bg;
                    mPaddingTop = 0;
                    mPaddingButtom = mArrowHeight;
                    break;
                }
                case Center_Up:
                {
                    backgroundid = R.drawable.yl_menu_center_up_bg;
                    mPaddingTop = mArrowHeight;
                    mPaddingButtom = 0;
                    break;
                }
                case  Left_Up:
                {
                    backgroundid = R.drawable.yl_menu_left_up_bg;
                    mPaddingTop = mArrowHeight;
                    mPaddingButtom = 0;
                    break;
                }
                case  Left_Down:
                {
                    backgroundid = R.drawable.yl_menu_left_down_bg;
                    mPaddingTop = 0;
                    mPaddingButtom = mArrowHeight;
                    break;
                }                                                                    
                case Right_Down:
                {
                    backgroundid = R.drawable.yl_menu_right_down_bg;
                    mPaddingTop = 0;
                    mPaddingButtom = mArrowHeight;
                    break;
                }
                    
                case  Right_Up:
                {
                    backgroundid = R.drawable.yl_menu_right_up_bg;
                    mPaddingTop = mArrowHeight;
                    mPaddingButtom = 0;
                    break;
                }
    
                case  None:
                case  None_Up:
                case  None_Down:
                case  None_Center:
                {
                    backgroundid = R.drawable.yl_menu_total_bg;
                    mPaddingTop = 0;
                    mPaddingButtom = 0;
                    break;
                }
                
                // Only logs, so the right-up background is used and the vertical padding keeps the
                // values of the previous orientation.
                default:
                    LogUtil.d(TAG, "mArrowOrientation is not a usefull value");
                    break;
    
                }            
    
            Drawable background = mResources.getDrawable(backgroundid);
            setBackground(background);
            // The padding keeps the rows inside the body of the background rather than over the
            // arrow.
            setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingButtom);
        }
    }

    /**
     * Returns {width, height}. Width is the widest row measured unconstrained, plus list padding.
     * Height is the list measured at that exact width, at most the screen height minus the status
     * bar, then capped at (mMaxItemShow + 0.7) rows of first-row height. For example, rows of 100
     * px and mMaxItemShow 5 cap the height at 570, so a list measuring 800 returns 570.
     */
    public int[] getListWidthAndHeight() 
    {
        int widthspec = 0;
        int heightspec =0;
        
        MenuAdapter adapter  = (MenuAdapter)getAdapter();
        // With no adapter both specs stay 0, so the list is measured at width 0 and the cap is 0,
        // giving height 0 and a width of list padding only.
        if(adapter!=null){
            widthspec = adapter.getItemMaxWidth();
            // Only the first row's height is used as the per-row height for the cap.
            heightspec = adapter.getItemMaxHeight(widthspec);
        }
            
        
        int widthMeasureSpec=MeasureSpec.makeMeasureSpec(widthspec, MeasureSpec.EXACTLY);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(Environment.getScreenHeight(mContext) - Environment.getStatusBarHeight(mContext),MeasureSpec.AT_MOST);
        measure(widthMeasureSpec, heightMeasureSpec);
        
        // The list was measured at exactly the row width, so the list padding is added on top to
        // get the popup width.
        int width  =  getMeasuredWidth()+getListPaddingLeft()+getListPaddingRight();
        int height = getMeasuredHeight();
        float maxHeight = heightspec * (mMaxItemShow + 0.7f); 
        if(height>maxHeight){
            height  = (int)(maxHeight);
        }
        int[] retvalue={width,height};
        
        return retvalue;
    }
    
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
        mMenuItemClickListener = listener;
    }
    
    /**
     * Runs the item and notifies the listener with a null submenu item for every invoked item,
     * including ones with submenus. It then shows a dialog if there is a submenu. The return value
     * is always the result of menuItem.invoke(), whatever happens with the dialog.
     */
    public boolean invokeItem(MenuItemImpl menuItem) 
    {
        boolean bRetvalue = menuItem.invoke();       
        
        if(mMenuItemClickListener!=null){
            mMenuItemClickListener.onMenuItemClick(menuItem,null);
        }
        
        if(menuItem.hasSubMenu() ){
            CharSequence dialogTitle = menuItem.getTitle();
            
            SubMenuBuilder subMenu = (SubMenuBuilder) menuItem.getSubMenu();
            // A null or empty result ends here without a dialog, after the listener has already
            // been called.
            mSubMenuItemArray = MenuUtils.getSubMenuVisibleItems(subMenu);
            if(mSubMenuItemArray==null||mSubMenuItemArray.isEmpty()){
                LogUtil.d(TAG, "get sub menu visible item return null");
                return bRetvalue;
            }

            // A single checkable entry switches the whole dialog to single-choice mode; if several
            // are checked, the last one wins.
            boolean subMenuSingleChoiceMode = false;                         
            int subMenuItemCnt = mSubMenuItemArray.size();                
            // Reset so a choice from an earlier dialog does not carry over to this one.
            mSubMenuItemChecked = -1;
            
            final ArrayList<CharSequence> dialogItem = new ArrayList<CharSequence>();
            for (int i = 0; i < subMenuItemCnt; i++) {                    
                MenuItemImpl item = mSubMenuItemArray.get(i);
                dialogItem.add(item.getTitle());
    
                //if support single-choose mode
                if(item.isCheckable()){                
                    subMenuSingleChoiceMode = true;
                    if(item.isChecked()){
                        mSubMenuItemChecked = i;
                    }
                }
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(dialogTitle);
            
            if (subMenuSingleChoiceMode) { //single-choose mode
                // A text view id of 0 makes ArrayAdapter treat the whole row layout as the
                // TextView.
                ArrayAdapter<CharSequence> subMenuAdpt = new ArrayAdapter<CharSequence>(mContext, R.layout.select_dialog_singlechoice, 0, dialogItem){
                    @Override
                    public View getView(int position, View convertView,
                            ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        
                        // Disabled submenu entries are drawn disabled, and isEnabled makes the
                        // list ignore taps on them.
                        view.setEnabled(isEnabled(position));
                        
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        return mSubMenuItemArray.get(position).isEnabled();
                    }
                    
                };
                
                // A tap invokes the entry at once and records its index; the listener is only told
                // when OK is pressed.
                DialogInterface.OnClickListener li = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MenuItemImpl subMenuItem = mSubMenuItemArray.get(which);
                        subMenuItem.invoke();
                        mSubMenuItemChecked = which;
                    }
                };
                
                // The initially checked index, or -1 for none, preselects the matching row.
                builder.setSingleChoiceItems(subMenuAdpt, mSubMenuItemChecked, li);

                // Reports the last tapped entry, or the one checked on opening; with neither, OK
                // just returns.
                builder.setPositiveButton(R.string.message_box_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichBtn) {
                        // nothing chosen yet
                        if(mSubMenuItemChecked<0||mSubMenuItemChecked>=mSubMenuItemArray.size()){
                            return;
                        }
                        MenuItemImpl subMenuItem = mSubMenuItemArray.get(mSubMenuItemChecked);
                        if(mMenuItemClickListener!=null){
                            mMenuItemClickListener.onMenuItemClick(menuItem,subMenuItem);
                        }
                    }
                });
                // Cancel only closes the dialog; entries already invoked by taps stay invoked.
                builder.setNegativeButton(R.string.message_box_cancel, null);
            } 
            else { //normal mode
                // In plain list mode a tap both invokes the entry and notifies the listener
                // straight away.
                DialogInterface.OnClickListener li = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MenuItemImpl subMenuItem = mSubMenuItemArray.get(which);
                        subMenuItem.invoke();                            
                        
                        if(mMenuItemClickListener!=null){
                            mMenuItemClickListener.onMenuItemClick(menuItem,subMenuItem);
                        }
                    }
                };

                ArrayAdapter<CharSequence> subMenuAdpt = new ArrayAdapter<CharSequence>(mContext, R.layout.select_dialog_item, 0, dialogItem){
                    @Override
                    public View getView(int position, View convertView,
                            ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        
                        view.setEnabled(isEnabled(position));
                        
                        return view;
                    }

                    @Override
                    public boolean isEnabled(int position) {
                        return mSubMenuItemArray.get(position).isEnabled();
                    }
                    
                };

                builder.setAdapter(subMenuAdpt, li);
            }

            if(mShowIcon){
                builder.setIcon(menuItem.getIcon());
            }
            // The dismiss listener is attached after show and nulls the field, so
            // dismissSubMenuDialog does nothing once the dialog has closed.
            mSubMenuDialog = builder.show();
            mSubMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mSubMenuDialog = null;
                }
            });
        }
        return bRetvalue;
    }
    
    /**
     * Closes the submenu dialog if one is showing.
     */
    public void dismissSubMenuDialog()
    {
        if(mSubMenuDialog!=null){
            mSubMenuDialog.dismiss();
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
    {               
        // Disabled items are also filtered by MenuAdapter.isEnabled, so this check covers null
        // items and any taps that still get through.
        MenuItemImpl menuItem = (MenuItemImpl)getAdapter().getItem(position);
        
        if(menuItem!=null&&menuItem.isEnabled()){                   
            invokeItem(menuItem);
        }
        else{
            LogUtil.d(TAG,"ListMenuView.onItemClick() return because menuItem is null or is disabled");
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Turns off the children's drawing cache before the list detaches.
        setChildrenDrawingCacheEnabled(false);
        super.onDetachedFromWindow();
    }
    
    /**
     * Selection and its getter use ListView's own selected position.
     */
    public void setMenuSelectedPosition(int selectedPosition)
    {
        setSelection(selectedPosition);
    }
    public int getMenuSelectedPosition()
    {
        return getSelectedItemPosition();
    }
    
    public void setMenuShowIcon(boolean bShow)
    {
        mShowIcon = bShow;
    }
    /**
     * Holds a reference to the list passed in, not a copy, so the rows reflect that list's current
     * contents whenever they are rebuilt.
     */
    private class MenuAdapter extends BaseAdapter
    {
        /**
         * Given to measured rows that have no layout params, since getView inflates them with a
         * null parent.
         */
        private final ViewGroup.LayoutParams sLayoutParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ArrayList<MenuItemImpl> visibleItems = null;

        public MenuAdapter(ArrayList<MenuItemImpl> menuItemArray)
        {
            visibleItems = menuItemArray;            
        }
        
        public void setMenuItemArray(ArrayList<MenuItemImpl> menuItemArray) 
        {
            visibleItems = menuItemArray;
            // Tells the ListView to rebuild its rows from the new list.
            notifyDataSetChanged();
        }

        /**
         * Disabled items are not clickable in the list.
         */
        @Override
        public boolean isEnabled(int position) {
            MenuItemImpl menuItem = getItem(position);
            
            return menuItem.isEnabled();
        }

        @Override
        public int getCount() {
            return visibleItems.size();
        }

        @Override
        public MenuItemImpl getItem(int position) {
            return visibleItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Measures every row with no width or height limit and returns the largest width. One view
         * is passed back to getView as convertView and rebound per position, and it is dropped
         * only when the view type changes. For example, rows measuring 180, 240 and 200 px return
         * 240.
         */
        public int getItemMaxWidth()
        {
            int maxWidth = 0;
            View itemView = null;
            int itemType = 0;
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            
            for (int i = 0; i < getCount(); i++) {
                int positionType = getItemViewType(i);
                if (positionType != itemType) {
                    itemType = positionType;
                    itemView = null;
                }
                
                itemView = getView(i, itemView, null);
                
                if (itemView.getLayoutParams() == null) {
                    itemView.setLayoutParams(sLayoutParam);
                }
                
                itemView.measure(widthMeasureSpec, heightMeasureSpec);
                maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
            }
            
            return maxWidth;
        }
        /**
         * Measures only row 0 at the given exact width, so every row is taken to have the same
         * height.
         */
        public int getItemMaxHeight(int width)
        {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            
            View itemView = getView(0, null, null);
            
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            
            return itemView.getMeasuredHeight();
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View itemView = null;

            final MenuItemImpl menuItem = getItem(position);
            // Returns null for a null item instead of a row view.
            if(menuItem == null){LogUtil.d(TAG, "MenuAdapter.getView return null, because menuItem is null");return null;}

            if (convertView != null)
            {
                itemView = convertView;
            }
            else
            {
                // Inflated with no parent, so the view has no layout params until it is attached
                // or measured in getItemMaxWidth.
                itemView = mLayoutInflater.inflate(R.layout.common_list_menu_item_layout, null);
            }
            
            ImageView icon=  (ImageView) itemView.findViewById(R.id.icon);
            TextView  title= (TextView) itemView.findViewById(R.id.title);
            ImageView flag = (ImageView) itemView.findViewById(R.id.flag);
            
            // The icon is hidden when icons are turned off or the item has none.
            if(mShowIcon){
                Drawable iconDrawable = menuItem.getIcon();
                
                icon.setImageDrawable(iconDrawable);
                if(iconDrawable!=null){
                    icon.setVisibility(View.VISIBLE);
                }
                else{
                    icon.setVisibility(View.GONE);
                }
            }
            else{
                icon.setVisibility(View.GONE);
            }
            CharSequence titleString = menuItem.getTitle();
            title.setText(titleString);
            
            // Disabled rows are marked disabled and use a different text colour resource from
            // enabled ones.
            itemView.setEnabled(menuItem.isEnabled());
            if(menuItem.isEnabled()){
                title.setTextColor(mResources.getColor(R.color.B));
            }
            else{
                title.setTextColor(mResources.getColor(R.color.F));
            }            
            
            // The flag marks rows that open a submenu dialog in invokeItem.
            if(menuItem.hasSubMenu()){
                flag.setVisibility(View.VISIBLE);
            }
            else{
                flag.setVisibility(View.GONE);
            }
            
            
            return itemView;
        }
    }
}
