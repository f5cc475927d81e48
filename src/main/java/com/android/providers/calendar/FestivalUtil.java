/*
 * Reads three GBK-encoded text assets and turns each record into an INSERT run on the given
 * SQLiteDatabase: festivals into Festival, almanac days into Almance and solar terms into
 * SolarTerm. Each import loads the whole asset into one String, splits it on marker tokens shaped
 * like |*name*| (or || between almanac fields) and executes one statement per record that holds
 * the expected inner marker. importFestival hands each group of records to excuteLowers, which
 * also parses month and day text out of the first field. The imports share only the constants, and
 * checkDiskSpace is a separate free-space test on /data.
 */
package com.android.providers.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StatFs;

import com.zenlalio.android.calendar.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FestivalUtil {
    private static final String ALMANCE_FILE_NAME = "almance.txt";
    /**
     * BIG_FLAG and the SPLIT_ constants are regex-escaped because String.split takes a regular
     * expression in which | and * are special, while the plain flags are used with indexOf, which
     * matches literal text.
     */
    private static final String BIG_FLAG = "\\|\\*big\\*\\|";
    /**
     * Charset name passed to new String for all three assets; an unknown name raises
     * UnsupportedEncodingException, an IOException, which is caught and leaves the content null so
     * nothing is imported.
     */
    private static final String CHARACTER_SET = "GBK";
    private static final String FILE_NAME = "festival.txt";
    private static final String LOWER_FLAG = "|*lower*|";
    private static final int NUM_10 = 10;
    private static final int NUM_11 = 11;
    private static final int NUM_12 = 12;
    private static final int NUM_13 = 13;
    private static final int NUM_14 = 14;
    private static final int NUM_15 = 15;
    private static final int NUM_16 = 16;
    private static final int NUM_17 = 17;
    private static final int NUM_3 = 3;
    private static final int NUM_4 = 4;
    private static final int NUM_5 = 5;
    private static final int NUM_6 = 6;
    private static final int NUM_7 = 7;
    private static final int NUM_8 = 8;
    private static final int NUM_9 = 9;
    private static final String SEPARATE_FLAG = "|*separate*|";
    private static final String SMALL_FLAG = "|*small*|";
    private static final String SOLAR_FILE_NAME = "solarterm.txt";
    private static final String SPLIT_ALMANCE_FLAG = "\\|\\|";
    private static final String SPLIT_LOWER_FLAG = "\\|\\*lower\\*\\|";
    private static final String SPLIT_SEPARATE_FLAG = "\\|\\*separate\\*\\|";
    private static final String SPLIT_SMALL_FLAG = "\\|\\*small\\*\\|";

    public FestivalUtil() {
    }

    /**
     * Parses each record that contains |*small*| and inserts it into Festival; other records, such
     * as empty text before the first |*lower*|, are skipped. After splitting, field 0 is the date
     * text, 1 the title, 2 the year, 3 res and 4 the description, so fewer than five fields throws
     * ArrayIndexOutOfBoundsException. festivalType gets i + 1, the position of the record's
     * |*big*| block in the file, so the first block stores type 1.
     */
    private static void excuteLowers(String[] aLowers, String chineseMonth,
            String chineseDay, int i, SQLiteDatabase db) {
        String tmpFestivalString;
        String[] smalls;
        int idx, idxDay;
        String tmpMonth, tmpDay;
        for (String lower : aLowers) {
            if(lower != null && lower.indexOf(SMALL_FLAG) != -1) {
                smalls = lower.split(SPLIT_SMALL_FLAG);
                tmpFestivalString = smalls[0];
                // If the month marker is missing, idx is -1 and substring(0, -1) below throws
                // StringIndexOutOfBoundsException; the idx + 1 offsets treat the marker as one
                // character.
                idx = smalls[0].indexOf(chineseMonth);
                idxDay = tmpFestivalString.indexOf(chineseDay);
                tmpMonth = smalls[0].substring(0, idx);
                // Month is the text before the month marker, day the text after it up to and
                // including the day marker. With month marker M and day marker D, "12M25D" gives
                // idx 2 and idxDay 5, so tmpMonth is "12" and tmpDay is substring(3, 6), "25D". If
                // the day marker is absent or at index 0, the day runs to the end of the field.
                if (idxDay > 0) {
                    if (smalls[0].length() > 5) {
                        tmpDay = tmpFestivalString.substring(idx + 1, idxDay + 1);
                    } else {
                        tmpDay = tmpFestivalString.substring(idx + 1, idxDay + 1);
                    }
                } else {
                    tmpDay = tmpFestivalString.substring(idx + 1, tmpFestivalString.length());
                }
       
                // Every value is trimmed and wrapped in single quotes; festivalType is the only
                // column written as a bare number.
                final StringBuffer itemFestival = new StringBuffer();
                itemFestival.append("INSERT INTO ")
                                .append("Festival").append(" (").append("festivalCreatedTime")
                                .append(",")
                                .append("festivalTitle")
                                .append(",")
                                .append("festivalDesc")
                                .append(",")
                                .append("festivalType")
                                .append(",")
                                .append("festivalYear")
                                .append(",")
                                .append("festivalRes")
                                .append(",")
                                .append("festivalMonth")
                                .append(",")
                                .append("festivalDay")
                                .append(")").append(" VALUES (")
                                .append("'" + smalls[0].trim() + "',")
                                .append("'" + smalls[1].trim() + "',")
                                .append("'" + smalls[4].trim() + "',")
                                .append((i+1) + ",")
                                .append("'" + smalls[2].trim() + "',")
                                .append("'" + smalls[3].trim() + "',")
                                .append("'" + tmpMonth.trim() + "',")
                                .append("'" + tmpDay.trim() + "'")
                                .append(" );");
                db.execSQL(itemFestival.toString());
            }
        }
    }

    /**
     * Returns true only when more than 10485760 bytes (10 MiB) are available on the /data
     * partition; exactly that amount returns false. Both StatFs counts are widened to long before
     * multiplying, so large partitions do not overflow int.
     */
    public static boolean checkDiskSpace() {
        File uDiskPath = new File("/data");
        StatFs uDiskStat = new StatFs(uDiskPath.getPath());
        long uDiskBlockSize = (long)uDiskStat.getBlockSize();
        long uDiskAvailableBlocks = (long)uDiskStat.getAvailableBlocks();
        long uDisk = uDiskAvailableBlocks * uDiskBlockSize;
        return 10485760 < uDisk;
    }

    /**
     * Imports almance.txt into Almance, one row per |*lower*| record that contains ||. Field 0 is
     * a date split on - into solunarYear, solunarMonth and solunarDay, and fields 1 to 17 fill the
     * remaining seventeen columns in order. If the asset cannot be read the exception is printed,
     * the content stays null and nothing is inserted.
     */
    public static void imoprtAlmance(final Context context,final SQLiteDatabase db) {
        String almanceContent = null;
        InputStream in = null;
        try {
            try {
                in= context.getResources().getAssets().open(ALMANCE_FILE_NAME);
                int length = in.available();
                byte[] content = new byte[length];
                in.read(content);
                almanceContent = new String(content,CHARACTER_SET);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }finally{
            if(null != in){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(almanceContent != null && almanceContent.indexOf(LOWER_FLAG) != -1){
            String[] lowers = almanceContent.split(SPLIT_LOWER_FLAG);
            String[] almanceItem;
            String[] solarItem;
            for (String lower : lowers) {
                // Records without ||, such as text before the first |*lower*| marker, are skipped.
                if(lower != null && lower.indexOf("||") != -1){
                    // String.split drops trailing empty strings, so a record needs non-empty text
                    // in field 17 for almanceItem[17] to exist; fewer fields throw
                    // ArrayIndexOutOfBoundsException. Unlike the date parts, these fields are
                    // inserted untrimmed.
                    almanceItem = lower.split(SPLIT_ALMANCE_FLAG);
                    solarItem = almanceItem[0].split("-");
                    final StringBuffer itemFestival = new StringBuffer();
                    itemFestival.append("INSERT INTO ")
                                    .append("Almance").append(" (").append("solunarYear")
                                    .append(",")
                                    .append("solunarMonth")
                                    .append(",")
                                    .append("solunarDay")
                                    .append(",")
                                    .append("solunarDate")
                                    .append(",")
                                    .append("festival")
                                    .append(",")
                                    .append("solarterm")
                                    .append(",")
                                    .append("lunar")
                                    .append(",")
                                    .append("yearOld")
                                    .append(",")
                                    .append("godPosition")
                                    .append(",")
                                    .append("fiveElement")
                                    .append(",")
                                    .append("nineStar")
                                    .append(",")
                                    .append("onEvil")
                                    .append(",")
                                    .append("bogey")
                                    .append(",")
                                    .append("godShouldTrend")
                                    .append(",")
                                    .append("should")
                                    .append(",")
                                    .append("shouldAvoid")
                                    .append(",")
                                    .append("avoid")
                                    .append(",")
                                    .append("hourHeaven")
                                    .append(",")
                                    .append("auspiciousHour")
                                    .append(",")
                                    .append("modernTimes")
                                    .append(" )")
                                    .append("VALUES (")
                                    .append("'" + solarItem[0].trim() + "',")
                                    .append("'" + solarItem[1].trim() + "',")
                                    .append("'" + solarItem[2].trim() + "',")
                                    .append("'" + almanceItem[1] + "',")
                                    .append("'" + almanceItem[2] + "',")
                                    .append("'" + almanceItem[3] + "',")
                                    .append("'" + almanceItem[4] + "',")
                                    .append("'" + almanceItem[5] + "',")
                                    .append("'" + almanceItem[6] + "',")
                                    .append("'" + almanceItem[7] + "',")
                                    .append("'" + almanceItem[8] + "',")
                                    .append("'" + almanceItem[9] + "',")
                                    .append("'" + almanceItem[10] + "',")
                                    .append("'" + almanceItem[11] + "',")
                                    .append("'" + almanceItem[12] + "',")
                                    .append("'" + almanceItem[13] + "',")
                                    .append("'" + almanceItem[14] + "',")
                                    .append("'" + almanceItem[15] + "',")
                                    .append("'" + almanceItem[16] + "',")
                                    .append("'" + almanceItem[17] + "'")
                                    .append(" );");
                      db.execSQL(itemFestival.toString());
                }
            }
        }
    }
        
    /**
     * Imports solarterm.txt into SolarTerm, one row per |*lower*| record containing |*small*|:
     * field 0 becomes solarTitle and field 1 solarDesc. Only fieldNames[1] and fieldNames[2] are
     * used, so _id is not written here. The description gets eight leading spaces after trimming,
     * and that padding is stored as part of the value.
     */
    public static void imoprtSolarTerm(final Context context,final SQLiteDatabase db){
        final String tableNames = "SolarTerm";
        final String[] fieldNames = new String[] {
                "_id",
                "solarTitle",
                "solarDesc"
                };
        String solarContent = null;  
        InputStream in = null;
        try {
            try {
                in = context.getResources().getAssets().open(SOLAR_FILE_NAME);
                int length = in.available(); 
                byte[] content = new byte[length];
                in.read(content);
                solarContent = new String(content,CHARACTER_SET); 
            } catch (IOException e) {
                e.printStackTrace();
            }
        }finally{
            if(null != in){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Content without any |*lower*| marker is treated as having no records.
        if(solarContent != null && solarContent.indexOf(LOWER_FLAG) != -1){
            String[] lowers = solarContent.split(SPLIT_LOWER_FLAG);
            String[] smalls;
            for (String lower : lowers) {
                if(lower != null && lower.indexOf(SMALL_FLAG) != -1){
                    smalls = lower.split(SPLIT_SMALL_FLAG);
                    final StringBuffer itemFestival = new StringBuffer();
                    itemFestival.append("INSERT INTO ")
                                    .append(tableNames).append(" (")
                                    .append(fieldNames[1])
                                    .append(",")
                                    .append(fieldNames[2])
                                    .append(" ) VALUES (")
                                    .append("'" + smalls[0].trim() + "',")
                                    .append("'        " + smalls[1].trim() + "'")
                                    .append(" );");
                    db.execSQL(itemFestival.toString());
                }
            }
        }
    }

    /**
     * Imports festival.txt into Festival. The month and day markers come from string resources, so
     * parsing searches for whatever those resolve to in the current configuration. The file is
     * split into |*big*| blocks, blocks into |*separate*| items and items into |*lower*| records,
     * which excuteLowers parses and inserts with the block index i.
     */
    public static void importFestival(final Context context, final SQLiteDatabase db){
        InputStream in = null;   
        String strContent = null;
        String mChineseMonth,mChineseDay;
        String[] parentContent,items,lowers;
        mChineseMonth = context.getResources().getString(R.string.chinese_month);
        mChineseDay = context.getResources().getString(R.string.chinese_day);
        try {
            try {
                in = context.getResources().getAssets().open(FILE_NAME); 
                int length = in.available();                   
                byte[] content = new byte[length];          
                in.read(content);
                strContent = new String(content,CHARACTER_SET);  
            } catch (IOException e) {
                e.printStackTrace();
            }
        }finally{
            if(null != in){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }    
            }         
        }

        if(strContent != null){
            parentContent = strContent.split(BIG_FLAG);
            for(int i=0;i<parentContent.length;i++){
                // A block without |*separate*| is skipped but still uses up its index, so types
                // stay tied to each block's position in the file.
                if(parentContent[i].indexOf(SEPARATE_FLAG) != -1){
                    items = parentContent[i].split(SPLIT_SEPARATE_FLAG);
                    for(String item : items){
                        // Items without |*lower*| are skipped; excuteLowers further ignores
                        // records lacking |*small*|.
                        if(item.indexOf(LOWER_FLAG) != -1){
                            lowers = item.split(SPLIT_LOWER_FLAG);       
                            excuteLowers(lowers, mChineseMonth, mChineseDay, i, db);
                        }
                    }    
                }      
            }
        }
    }
}
