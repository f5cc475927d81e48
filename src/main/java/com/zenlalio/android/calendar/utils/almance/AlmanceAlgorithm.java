/*
 * Turns a Gregorian year, month and day into running year, month and day counts, then reduces
 * those counts modulo 10, 12 and 60 into cycle indexes and small lookup codes. The year and month
 * counts step forward on the day returned by ChineseCalendar.calTermDayOfMonth, while the day
 * count comes from a GMT calendar, so the result does not depend on the device zone. The class
 * holds no state, and the calls can be made in any order. Several results pack two or three small
 * indexes into decimal digits, such as stem*100+branch.
 */
package com.zenlalio.android.calendar.utils.almance;

import com.zenlalio.android.calendar.utils.lunar.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

// 此类实现黄历各项参数的计算
public class AlmanceAlgorithm {
   private static final int MILLIS_PER_MINUTE = 60*1000;
   
   /**
    * Year whose count is 36 in calYearCountFromBase; the month count also starts from this year.
    */
   private static final int BASE_YEAR = 1900;

   // 起始时间距离1970的天数
   private static final long EPOCH_DAY_OFFSET = (70L*365L + 70L/4L);

   /**
    * Equals about 365.2422 days in milliseconds.
    */
   private static final double TROPICAL_YEAR_MILLIS = 3.15569259747E10;
   
   /**
    * Named constants equal to their literal values, used as plain numbers in the arithmetic below.
    */
   private static final int ONE = 1;
   private static final int TWO = 2;
   private static final int THREE = 3;
   private static final int FOUR = 4;
   private static final int FIVE = 5;
   private static final int SIX = 6;
   private static final int SEVEN = 7;
   private static final int EIGHT = 8;
   private static final int NINE = 9;
   private static final int TEN = 10;
   private static final int ELEVEN = 11;
   private static final int TWELVE = 12;
   private static final int FIFTEEN = 15;
   private static final int TWENTY_FOUR = 24;
   private static final int THIRTY_FIVE = 35;
   private static final int THIRTY_SIX = 36;
   private static final int FORTY_THREE = 43;
   private static final int SIXTY = 60;
   private static final int HUNDRED = 100;
   private static final int TWENTY_THREE = 23;
   

   /**
    * Counts years so that 2024 gives 124+36=160; January, and February days before the term day
    * for index 2, still count as the previous year, so 2024-01-10 gives 159.
    */
   public static int  calYearCountFromBase(int iYear, int iMonth, int iDay){
       int iYearCount = (iYear - BASE_YEAR) + THIRTY_SIX;
       if (iMonth == ONE || ((iMonth == TWO) && (iDay < calTermDayOfMonth(iYear, TWO)))) {
           iYearCount -= ONE;
       }
       return iYearCount;
   }

   /**
    * Counts months from January 1899 as 12, using term index (iMonth-1)*2; 2024-03 gives
    * 124*12+2+12=1502, and a day on or after that month's term day gives 1503.
    */
   public static long  calMonthCountFromBase(int iYear, int iMonth, int iDay){
       long iMonthCount = (iYear - BASE_YEAR) * TWELVE + (iMonth-ONE) + TWELVE;
       if (iDay >= calTermDayOfMonth(iYear, (iMonth-ONE) * TWO)) {
           iMonthCount++ ;
       }
       return iMonthCount;
   }

   /**
    * Counts days with 1970-01-01 as 25567+10=25577. Month starts fall on whole GMT days, so the
    * division is exact even before 1970.
    */
   public static long  calDayCountFromBase(int iYear, int iMonth, int iDay){
       Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));	//此处是天数换算的总时区
       cal.clear();
       cal.set(iYear ,iMonth-ONE, ONE, 0, 0, 0);
       long lDayCount = cal.getTimeInMillis() / (86400 * 1000) + EPOCH_DAY_OFFSET + TEN + iDay -ONE;
       return lDayCount;
   }

   /**
    * Packs stem and branch as stem*100+branch; a count of 160 gives 0*100+4=4. Negative counts
    * give negative remainders.
    */
   public static int  calGanZhiByCount(long num){
       return (int)((num % TEN) * HUNDRED + (num % TWELVE));
   }
   
   /**
    * Inverts the packing into a 0..59 cycle position n with n%10==iGan and n%12==iZhi, which holds
    * only when iGan and iZhi are both even or both odd; gan 0, zhi 4 gives (0-20+60)%60=40. The
    * +60 keeps the value non-negative for gan 0..9 and zhi 0..11.
    */
   public int  calGanZhiNumber(int iGan, int iZhi){
       return  (iGan * SIX - iZhi * FIVE + SIXTY) % SIXTY;
   }
   
   public static int  calGanZhiYear(int iYear, int iMonth, int iDay){
       return calGanZhiByCount(calYearCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calGanZhiMonth(int iYear, int iMonth, int iDay){
       return calGanZhiByCount(calMonthCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calGanZhiDay(int iYear, int iMonth, int iDay){
       return calGanZhiByCount(calDayCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calTermDayOfMonth(int iYear, int iTerm){
	   return ChineseCalendar.calTermDayOfMonth(iYear, iTerm);
   }

   /**
    * Pairs consecutive positions of the sixty cycle, giving 0..29; a count of 160 gives 40/2=20.
    */
   public static int  calWuXingIndex(long num){
       return (int)((num % SIXTY) / TWO);
   }

   public static int  calWuXingNian(int iYear, int iMonth, int iDay){
       return calWuXingIndex(calYearCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calShengXiaoIndex(long num){
       return (int)(num % TWELVE);
   }

   public static int  calShengXiaoNian(int iYear, int iMonth, int iDay){
       return calShengXiaoIndex(calYearCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calWuXingYue(int iYear, int iMonth, int iDay){
       return calWuXingIndex(calMonthCountFromBase(iYear, iMonth, iDay));
   }

   public static int  calWuXingRi(int iYear, int iMonth, int iDay){
       return calWuXingIndex(calDayCountFromBase(iYear, iMonth, iDay));
   }

   /**
    * Only the returned base is clamped to months 1..12; the term indexes still use iMonth as
    * passed.
    */
   public static int  calWuHouIndex(int iYear, int iMonth, int iDay){
       int index = SIX;
       int monthindex = 0;
       
       if(iMonth < ONE){
           monthindex = ONE;
       }else if(iMonth > TWELVE){
           monthindex = TWELVE;
       }else{
           monthindex = iMonth;
       }
       
       // With term days t1 and t2, day ranges map to 0 (before t1-1), 1 (t1-1..t1+3), 2 (up to
       // t1+8), 3 (before t2-1), 4 (t2-1..t2+3), 5 (up to t2+8) and 6 (after that).
       int period_one = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO)-ONE;
       int period_two = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO)+THREE;
       int period_three = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO)+EIGHT;
       int period_four = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO+ONE)-ONE;
       int period_five = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO+ONE)+THREE;
       int period_six = calTermDayOfMonth(iYear,(iMonth-ONE)*TWO+ONE)+EIGHT;
        
       if(iDay < period_one) index = 0;
       else if(iDay >= period_one && iDay <= period_two) index = ONE;
       else if(iDay > period_two && iDay <= period_three) index = TWO;
       else if(iDay > period_three && iDay < period_four) index = THREE;
       else if(iDay >= period_four && iDay <= period_five) index = FOUR;
       else if(iDay > period_five && iDay <= period_six) index = FIVE;
       else if(iDay > period_six) index = SIX;
       // Seven slots per month give 0..83; March with t1=5 and day 10 lands in slot 2, giving
       // 2*7+2=16.
       return ((monthindex - ONE)*SEVEN + index);
       
   }
   
   /**
    * Returns the day branch, the day count modulo 12.
    */
   public static int  calSuiShaIndex(int iYear, int iMonth, int iDay){
        return ((int)(calDayCountFromBase(iYear, iMonth, iDay) % TWELVE));
   }
   
   public static int  calJiuXingIndex(int iYear, int iMonth, int iDay){
       return (Tenton.calJiuXingIndex(iYear, iMonth, iDay));
   }
   
   public static int  calXiuMingIndex(int iYear, int iMonth, int iDay){
       return (Tenton.calXiuMingIndex(iYear, iMonth, iDay));
   }
   
   //六曜：月与日之和加4后对6取模
   public static int calLiuYaoIndex(int iYear, int iMonth, int iDay) {
       // Uses the month and day exactly as passed; March 10 gives (3+10+4)%6=5.
       return((iMonth  + iDay + FOUR) % SIX);
   }
   
   //值日：日支加24减去月支的两倍，对12取模
   public static int calZhiRiIndex(int iYear, int iMonth, int iDay){
       // The cast binds before %, so the long count is narrowed first.
       int  YueZhi = (int)calMonthCountFromBase(iYear, iMonth, iDay) % TWELVE;
       int  RiZhi = (int)calDayCountFromBase(iYear, iMonth, iDay) % TWELVE;
       // Adding 24 covers the largest subtraction, 2*11=22, so the modulo never sees a negative
       // value; month branch 3 and day branch 5 give 23%12=11.
       return (RiZhi + TWENTY_FOUR - YueZhi * TWO)%TWELVE;
   }
   
   //彭祖百忌：取日干支（日干×100+日支）
   public static int calPengZuBaiJiIndex(int iYear, int iMonth, int iDay){
       return calGanZhiDay(iYear, iMonth, iDay);
   }
   
   //宜忌类型判定：1为日支冲年支，2为日支冲月支，3、4为特定日干支及农历日期
   public static int calYiJiTypeIndex(int iYear, int iMonth, int iDay){
       // Later checks overwrite earlier ones, so the lunar match (4) wins over 3, then 2, then 1,
       // and 0 means no match.
       int NianZhi = calYearCountFromBase(iYear, iMonth, iDay) % 12;
       int RiZhi = (int)(calDayCountFromBase(iYear, iMonth, iDay) % 12);
       int index = 0;
       //日支与年支相冲
       if(NianZhi - RiZhi == SIX || RiZhi - NianZhi == SIX){
    	   index = ONE;
       }
       
       int YueZhi = (int)(calMonthCountFromBase(iYear, iMonth, iDay)%12);
       if(YueZhi - RiZhi == SIX || RiZhi - YueZhi == SIX){
    	   index = TWO;
       }
       
       int NianGan = calYearCountFromBase(iYear, iMonth, iDay) % TEN;
       int RiGan = (int)(calDayCountFromBase(iYear, iMonth, iDay)%TEN);
       
       // Requires day branch 5 with day stem four past the year stem, or branch 11 with stem nine
       // past it, wrapping modulo 10.
       if((RiZhi == FIVE && (NianGan +FOUR)%TEN == RiGan) || (RiZhi == ELEVEN && (NianGan +NINE)%TEN == RiGan)){
    	   index = THREE;
       }
       
       ChineseCalendar.Lunar_Date_T lunarDate = new ChineseCalendar.Lunar_Date_T();
       ChineseCalendar.Date_T date = new ChineseCalendar.Date_T();
       date.wYear = iYear;
       date.byMonth = iMonth;
       date.byDay = iDay;
       // Fills lunarDate from the Gregorian date; only the lunar month and day are read
       // afterwards.
       ChineseCalendar.Lunar_GetLunarDate(date,lunarDate);
       int LunarMonth = lunarDate.wYue;
       int LunarDay = lunarDate.wRi;
       
       // Matches lunar 1/13, 2/11 through 6/3, and 7/29, 8/27 through 12/19.
       if((LunarMonth < SEVEN && LunarMonth * TWO + LunarDay == FIFTEEN) || (LunarMonth >= SEVEN && LunarMonth * TWO + LunarDay == FORTY_THREE))
       {
           index = FOUR;
       }
       
       return index;
   }
   
   //宜忌内容判断
   public static int calYiJiIndex(int iYear, int iMonth, int iDay) {
	   int  YueZhi = (int)calMonthCountFromBase(iYear, iMonth, iDay) % TWELVE;
	   int  RiZhi = (int)calDayCountFromBase(iYear, iMonth, iDay) % TWELVE;
	   // Gives how many steps the day branch lies after the month branch, 0..11.
	   return (RiZhi +TWELVE - YueZhi)%TWELVE;
   }
   
   //四吉四凶日判断
   public static int  calJiXiongIndex(int iYear, int iMonth, int iDay){
       return (int)(calDayCountFromBase(iYear, iMonth, iDay) % TWELVE);
   }
   
   //明禄判断：日支对应值×10加日干
   public static int  calShiRiMingLuIndex(int iYear, int iMonth, int iDay){
       int  RiZhi = (int)(calDayCountFromBase(iYear, iMonth, iDay) % TWELVE);
       int  RiGan = (int)(calDayCountFromBase(iYear, iMonth, iDay) % TEN);
       
       // Branches 1, 4, 7 and 10 keep 100, so their result is 1000 plus the day stem.
       int JinLu = HUNDRED;
       int Hulu = RiGan;
       switch(RiZhi){
       case 0: JinLu = NINE; break;
       case 2: JinLu = 0; break;
       case 3: JinLu = ONE; break;
       case 5: JinLu = TWENTY_FOUR; break;
       case 6: JinLu = THIRTY_FIVE; break;
       case 8: JinLu = SIX; break;
       case 9: JinLu = SEVEN; break;
       case 11: JinLu = EIGHT; break;
       }
       
       // Day branch 5 with day stem 3 gives 24*10+3=243.
       return (JinLu*TEN + Hulu);
   }
   
   //神仙方位判断
   public static int  calShenXianFanWeiIndex(int iYear, int iMonth, int iDay){
       int iRiGan = (int)calDayCountFromBase(iYear, iMonth, iDay) % TEN;
       int xishen = 0;
       int fushen = 0;
       int caishen = 0;
       
       // The first table equals stem%5, and the third table equals stem/2.
       switch(iRiGan){
           case 0: xishen = 0; break;
           case 1: xishen = ONE; break;
           case 2: xishen = TWO; break;
           case 3: xishen = THREE; break;
           case 4: xishen = FOUR; break;
           case 5: xishen = 0; break;
           case 6: xishen = ONE; break;
           case 7:  xishen= TWO; break;
           case 8: xishen = THREE; break;
           case 9: xishen = FOUR; break;
       }
       
       switch(iRiGan){
           case 0: fushen = 0; break;
           case 1: fushen = 0; break;
           case 2: fushen = ONE; break;
           case 3: fushen = ONE; break;
           case 4: fushen = TWO; break;
           case 5: fushen = THREE; break;
           case 6: fushen = FOUR; break;
           case 7: fushen = FOUR; break;
           case 8: fushen = FIVE; break;
           case 9: fushen = SIX; break;
       }
       
       switch(iRiGan){
           case 0: caishen = 0; break;
           case 1: caishen = 0; break;
           case 2: caishen = ONE; break;
           case 3: caishen = ONE; break;
           case 4: caishen = TWO; break;
           case 5: caishen = TWO; break;
           case 6: caishen = THREE; break;
           case 7: caishen = THREE; break;
           case 8: caishen = FOUR; break;
           case 9: caishen = FOUR; break;
       }
       
       // Packs the three directions as decimal digits; day stem 7 gives 2*100+4*10+3=243.
       return (xishen*HUNDRED + fushen*TEN + caishen);
   }
   
};
