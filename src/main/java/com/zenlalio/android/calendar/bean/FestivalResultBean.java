/*
 * Wraps a list of FestivalBean so it can be passed or serialized as one object. The list is stored
 * and returned by reference and stays null until set.
 */
package com.zenlalio.android.calendar.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * FestivalResultBean is a list bean
 * </p>
 */
public class FestivalResultBean implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private List<FestivalBean> festivalBeans;

    public List<FestivalBean> getFestivalBeans() {
        return festivalBeans;
    }

    public void setFestivalBeans(List<FestivalBean> festivalBeans) {
        this.festivalBeans = festivalBeans;
    }
}
