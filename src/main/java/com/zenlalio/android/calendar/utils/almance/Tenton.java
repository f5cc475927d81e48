/*
 * Turns a date into a day count with formatDate, then derives a 28-cycle lunar mansion index with
 * getSuku4D or a nine-star index with jdToKyuusei. getTenton finds the period that holds the day
 * count and writes its start, length and offset into the static Constant.NKYUUSEI array.
 * jdToKyuusei reads that array right after, so the two calls must stay in this order. formatDate
 * rewrites solorMonth[1] on every call.
 */
package com.zenlalio.android.calendar.utils.almance;

/***
*
* 计算天统
*
*/
public class Tenton {
  static final int NUM_28 = 28;
  static final int NUM_31 = 31;
  static final int NUM_30 = 30;
  private static final double NUM_2299160 = 2299160L;
  private static final double NUM_1721422 = 1721422L;
  private static final double NUM_12 = 12.0;
  private static final float NUM_01 = 0.1f;
  private static final float NUM_36525 = 365.25f;
  private static final int NUM_1582 = 1582;
  private static final int NUM_1600 = 1600;

	/**
	 * Month lengths used by formatDate; index 1 is set to 28 or 29 for the given year on each
	 * call.
	 */
	public static int[] solorMonth = {NUM_31,NUM_28,NUM_31,NUM_30,NUM_31,NUM_30,NUM_31,NUM_31,NUM_30,NUM_31,NUM_30,NUM_31};
	/**
	 * 
	 * getJiuXingNum.
	 */
	public static int calJiuXingIndex(int iYear,int iMonth,int iDay){
		 
	        double AD;
	        int S;
	        
	        AD = formatDate(iYear,iMonth,iDay);
	        // The result is -1 when the day count lies outside the Constant.KYUUSEIJD table.
	        S = jdToKyuusei(AD);
	        return S;
	   
	}

	public static int calXiuMingIndex(int iYear,int iMonth,int iDay){
		 
        double AD;
        int S;
        
        AD = formatDate(iYear,iMonth,iDay);
        S = getSuku4D(AD);
        return S;
   
}
	
   
    // Finds the start of the tenton period containing JD; returns -1 when JD is out of the table range
    static double getTenton(double JD) {
        int j,i;
        double kJD, kXF;
        int kNM;
        
        // -1 is the out-of-range result; the empty branch below leaves it unchanged.
        kJD  = -1;
        j = Constant.KYUUSEIJD.length;
        if ((Math.floor(JD) < Constant.KYUUSEIJD[0]) || (Math.floor(JD) >= Constant.KYUUSEIJD[j-1])) {
        } else {
                // Finds the first table entry greater than the day count; entry i-1 starts the
                // segment that holds it.
                for(i=1; i<j; i++) {
                        if (Math.floor(JD) < Constant.KYUUSEIJD[i]) break;
                }
                kJD = Constant.KYUUSEIJD[i-1];
                kXF = Constant.KYUUSEIJDF[i-1];
                kNM = (int) Constant.KYUUSEIJD[i];
                // Steps 180 days at a time from the segment start; a step that would leave fewer
                // than 61 days before the next entry is stretched to that entry. For example, with
                // a start of 1000 and a next entry of 1400, the steps go 1180, then 1400. Each
                // boundary the day passes flips kXF between 1 and -9.
                do {
                        Constant.NKYUUSEI[0] = (int) kJD;
                        kJD = kJD + 180;
                        if (kJD+61 <= kNM) {
                        } else {
                                kJD = kNM; 
                        }

                        if ((Math.floor(JD)) >= kJD) {
                                if (kXF < 0) {
                                        kXF = 1;
                                } else {
                                        kXF = -1*9;
                                }
                        }

                } while ((Math.floor(JD)) >= kJD);
                Constant.NKYUUSEI[1] = (int) (kJD - Constant.NKYUUSEI[0]);
                Constant.NKYUUSEI[2] = (int) kXF;
                kJD = Constant.NKYUUSEI[0];
        }
        
        return kJD;

    }

    // JDから天統九星に変換
    static int jdToKyuusei(double JD) {
        double M;
        int iM;
        iM = -1;
        M = Math.floor(JD);
        if (getTenton(M) < 0) {
                iM = -1;
        } else {
                iM = Constant.NKYUUSEI[2] < 0 ? -1:1;
                // For example, an offset of 1 and a day 5 days into the period gives
                // 270+1-1+5=275, and 275 % 9 = 5. An offset of -9 counts down instead, giving
                // 278-5=273, and 273 % 9 = 3.
                M = 270 + Constant.NKYUUSEI[2]*iM - 1 + ((M - Constant.NKYUUSEI[0])*iM);
                iM = (int) ((M) % 9) ;
        }
        
        return iM;
    }

    static double formatDate(int iYear, int iMonth, int iDay) {
    double AD;
    
    AD = NUM_1721422 ;
    solorMonth[1] = NUM_28;
    // Years divisible by 4 get 29 days in February; after 1582, century years also need to be
    // divisible by 400, so 1900 gives 28 and 2000 gives 29.
    if (iYear%4 == 0 ) {
       solorMonth[1] = 29;
        if(iYear>NUM_1582) 
           if(iYear%100 == 0 ) {
               solorMonth[1] = NUM_28;
              if ( iYear%400 == 0)  solorMonth[1] = 29 ;
             }
    }
    iYear = iYear -1;
    AD = AD +Math .floor((iYear) * NUM_36525 + NUM_01);
    for ( int rri=0; rri < iMonth - 1; rri++) AD= AD +solorMonth[rri];
    AD= AD +iDay;
    
    // Day counts from 2299160 on drop 10 days; the century corrections below test the already
    // decremented year against 1600.
    if (AD>=NUM_2299160) AD= AD-10;
    if (iYear>NUM_1600){
        AD = AD -Math.floor((iYear - NUM_1600 + NUM_01 ) / 100);
        AD = AD +Math.floor((iYear - NUM_1600 + NUM_01 ) / 400);
    }
     return AD;
	
}
    
    
    public static int getSuku4D (double jd) {
        int ii = 0;
        ii = (int) (jd ) ;
        // Maps the day count into a cycle of 28 offset by 12; for example, a day count of 16 gives
        // (16+12) % 28 = 0.
        ii = (int) ((ii + NUM_12) % NUM_28);
        return ii;
    }
    
}
