/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach it through getInstance or getContext; both return null until onCreate has run.
 */
package com.zenlalio.android.calendar.ui.base;

import android.app.Application;
import android.content.Context;

public class CalendarBaseApplication extends Application{
	private static CalendarBaseApplication application;  
    @Override  
    public void onCreate() {  
        super.onCreate();  
        setApplication(this);
    }  
  
    public static CalendarBaseApplication getInstance() {  
        return application;  
    }  
  
    public static Context getContext() {  
        return application;  
    }  
  
    public static void setApplication(CalendarBaseApplication application) {  
    	CalendarBaseApplication.application = application;  
    } 
}
