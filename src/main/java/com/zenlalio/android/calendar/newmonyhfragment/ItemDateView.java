/*
 * Draws one calendar cell: an optional background bitmap for the selected or today state, a large
 * first text line, a small second line, and below them jia or jiaBan labels and an event dot.
 * onDraw reads only the flag fields and the strings s1 and s2, and the setters don't invalidate,
 * so callers must request a redraw after changing them. Both background bitmaps are static,
 * decoded once and shared by every instance, and the today bitmap's size drives the text layout
 * even when nothing is drawn behind the text.
 */
package com.zenlalio.android.calendar.newmonyhfragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlalio.android.calendar.R;

public class ItemDateView extends View {
    
    /**
     * Decoded with the resources of the first instance created and kept for the life of the class.
     */
    private static Bitmap bacbit_selected = null;
    private static Bitmap bacbit_today = null;
    private Paint p;
    private Matrix mat;
    private boolean isNormal;
    private boolean isToday;
    private boolean isSelected;
    private boolean isMonth;
    private boolean isJiaBan = false;
    /**
     * isJia and isEvent start true, so a cell shown in the current month view before its flags are
     * set draws the jia label with a dot.
     */
    private boolean isJia = true;
    private boolean isEvent = true;
    private boolean isFestival = false;
    private boolean isCurrentMonthView = false;
    private String s1 = "";
    private String s2 = "";
    private Context mContext;

    public boolean isFestival() {
        return isFestival;
    }

    public void setFestival(boolean isFestival) {
        this.isFestival = isFestival;
    }

    public boolean isJiaBan() {
        return isJiaBan;
    }

    public void setJiaBan(boolean isJiaBan) {
        this.isJiaBan = isJiaBan;
    }
    
    public boolean isJia() {
        return isJia;
    }
    
    public void setJia(boolean isJia) {
        this.isJia = isJia;
    }

    public boolean isEvent() {
        return isEvent;
    }
    
    public void setEvent(boolean isEvent) {
        this.isEvent = isEvent;
    }
    
    public boolean isMonth() {
        return isMonth;
    }
    
    public void setMonth(boolean isMonth) {
        this.isMonth = isMonth;
    }
    
    public boolean isNormal() {
        return isNormal;
    }
    
    public void setNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }
    
    public boolean isToday() {
        return isToday;
    }
    
    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public void setIsCurrentMonthView(boolean currentView) {
        isCurrentMonthView = currentView;
    }
    
    public ItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // Each cell gets its own hardware layer.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(bacbit_selected == null){
            bacbit_selected = BitmapFactory.decodeResource(getResources(), R.drawable.item_selected);
        }
        if(bacbit_today == null){
            bacbit_today = BitmapFactory.decodeResource(getResources(), R.drawable.item_today);
        }
        p = new Paint();
        mat = new Matrix();

        p.setSubpixelText(true);
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the today bitmap's width and height are used to place text, whichever background is
        // drawn.
        Bitmap bacbit = bacbit_today;
        int color1 = Color.WHITE;
        int color2 = Color.WHITE;
        // Selected wins over today, and today over isNormal; a cell with none of the three keeps
        // white text and no background.
        if(isSelected){
            canvas.drawBitmap(bacbit_selected, mat, p);
            color1 = Color.WHITE;
            color2 = Color.WHITE;
        }else if(isToday){
            canvas.drawBitmap(bacbit_today, mat, p);
            color1 = Color.BLACK;
            if(isFestival){
                color2 = Color.parseColor("#f34333");
            }else{
                color2 = Color.parseColor("#b7b7b7");
            }
        }else{
            if(isNormal){
                color1 = Color.BLACK;
                if(isFestival){
                    color2 = Color.parseColor("#f34333");
                }else{
                    color2 = Color.parseColor("#b7b7b7");
                }
            }
        }
        // The ARGB strings here carry partial alpha, and setColor replaces the paint's whole
        // color, alpha included.
        if(!isMonth && (!isSelected)){
            p.setAlpha(0);
            color1 = Color.parseColor("#e0b7b7b7");
            color2 = Color.parseColor("#e0b7b7b7");
        }
        
        p.setColor(color1);

        int size1 = HelpUtil.Dp2Px(mContext, 18.0f);
        p.setTextSize(size1);
        float df1 = p.measureText(s1);
        // Centers the text on the bitmap: a 100 px bitmap and 30 px text give x = 35.
        int x_date = (int)(bacbit.getWidth()/2-df1/2.0f);
        
        canvas.drawText(s1, x_date, HelpUtil.Dp2Px(mContext, 18.0f), p);
        
        p.setColor(color2);
        int sizelunar = HelpUtil.Dp2Px(mContext, 8.0f);
        p.setTextSize(sizelunar);
        float lunar = p.measureText(s2);
        Paint.FontMetrics fm = p.getFontMetrics();
        // Half of descent minus top is taken off the bitmap height, so the small line's baseline
        // sits inside the bitmap's lower edge.
        int Fontheight = (int)(Math.ceil(fm.descent - fm.top) / 2);

 
        int x_lunar = (int)(bacbit.getWidth()/2-lunar/2.0f);
        int y_lunar = bacbit.getHeight() - Fontheight;
        canvas.drawText(s2, x_lunar, y_lunar, p);
        
        int y_jia = bacbit.getHeight() + HelpUtil.Dp2Px(mContext, 8.0f);
        int x_jia = x_lunar;
        String sjia = getResources().getString(R.string.itemDate_jia);
        String sban = getResources().getString(R.string.itemDate_ban);
        
        int sizetext = HelpUtil.Dp2Px(mContext, 7.0f);
        p.setTextSize(sizetext);
        int sizemat = HelpUtil.Dp2Px(mContext, 5.0f);
        float df2 = p.measureText(sjia);
        float tx_m = lunar - (sizemat + df2);
        // This reduces to x_lunar + lunar - sizemat / 2: with lunar text 40 px wide and sizemat
        // 10, the dot's center is at x_lunar + 35 and its right edge lines up with the end of the
        // lunar text.
        int bx = (int) (x_jia + df2 + tx_m + sizemat/2);
        int by = y_jia - sizemat/2;
        
        
        // Labels and dots are drawn only for cells shown in the current month view.
        if (isCurrentMonthView) {
            if (isJia&&isEvent) {
                p.setColor(Color.parseColor("#f34333"));
                canvas.drawText(sjia, x_jia, y_jia, p);
                canvas.drawCircle(bx, by, sizemat/2, p);
            }
            
            if (isJiaBan&&isEvent) {
                p.setColor(Color.parseColor("#3e3d3a"));
                canvas.drawText(sban, x_jia, y_jia, p);
                p.setColor(Color.parseColor("#f34333"));
                canvas.drawCircle(bx, by, sizemat/2, p);
            }
            if (isJia&&!isEvent) {
                p.setColor(Color.parseColor("#f34333"));
                // Without an event dot the label is centered under the small line instead of
                // starting at its left edge.
                x_jia = (int) (x_lunar+(lunar/2-df2/2));
                canvas.drawText(sjia, x_jia, y_jia, p);
            }
            if (isJiaBan&&!isEvent) {
                p.setColor(Color.parseColor("#3e3d3a"));
                x_jia = (int) (x_lunar+(lunar/2-df2/2));
                canvas.drawText(sban, x_jia, y_jia, p);
            }
            if (!isJiaBan&&!isJia&&isEvent) {
                p.setColor(Color.parseColor("#f34333"));
                // x_jia still equals x_lunar here because only the jia branches move it, so the
                // dot is centered under the small line.
                bx = (int) (x_jia+(lunar/2));
                canvas.drawCircle(bx, by, sizemat/2, p); 
            }
        }

    }
}
