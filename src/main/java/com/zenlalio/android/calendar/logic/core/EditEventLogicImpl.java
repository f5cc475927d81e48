/*
 * Gives callers event editing and querying for the calendar: batch inserts, deletion of single,
 * repeating and birthday events, contact-linked event lists, keyword search, paged lists and table
 * summaries. Each call builds a new EditEventDAO from the stored Context and returns its result,
 * so no state passes between calls. Deletions by plain id first cancel pending reminders through
 * AlertLaunchService, keyed by the id as a string, and then remove the rows. Instances come only
 * from getInstance, which returns null for a null Context.
 */
package com.zenlalio.android.calendar.logic.core;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;

import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.InstancesBean;
import com.zenlalio.android.calendar.bean.ListBufferInfoBean;
import com.zenlalio.android.calendar.dao.EditEventDAO;
import com.zenlalio.android.calendar.logic.CalendarException;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.service.AlertLaunchService;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of IEditEventLogic
 */
public class EditEventLogicImpl implements IEditEventLogic {
    /**
     * Modify codes published for callers; no method in this class reads them.
     */
    public static final int MODIFY_UNINITIALIZED = 0;
    public static final int MODIFY_ALL = 1;
    public static final int MODIFY_ALL_FOLLOWING = 2;
    public static final int MODIFY_SELECTED = 3;
    /**
     * Delete codes accepted by deleteRepeatingEvent. Their values overlap the modify codes, for
     * example 1 is both MODIFY_ALL and DELETE_ALL, so the two sets must not be mixed.
     */
    public static final int DELETE_ALL_FOLLOWING = 0;
    public static final int DELETE_ALL = 1;
    public static final int DELETE_SELECTED = 2;

    private Context mContext;

    // For Constructor
    private EditEventLogicImpl(Context context) {
        mContext = context;
    }
    
    public static IEditEventLogic getInstance(Context context) {
        return context == null ? null : new EditEventLogicImpl(context);
    }

    @Override
    public ContentProviderResult[] addEvents(
            ArrayList<ContentProviderOperation> ops) throws CalendarException {
        // A null or empty operation list returns null without touching the provider, so callers
        // must treat null as nothing applied.
        if (ops == null || ops.size() == 0) {
            return null;
        }
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.addEvents(ops);
    }

    @Override
    public void deleteEvents(long[] event_ids) throws CalendarException {
        // Each id's reminder is cancelled before the rows are deleted. event_ids must be non-null
        // because its length is read directly, and an empty array still reaches the DAO.
        for (int i = 0; i < event_ids.length; i++) { //删除定时器
            AlertLaunchService.remindRemove(String.valueOf(event_ids[i]));
        }
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        editEventDAO.deleteEvents(event_ids);
    }

    @Override
    public List<InstancesBean> getContactEventsListById(long contactID) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getContactEventsListById(contactID);
    }

    @Override
    public List<InstancesBean> getContactEventsListByName(String contactName) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getContactEventsListByName(contactName);
    }

    @Override
    public EventsBean getEventsById(long id) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getEventsById(id);
    }
    @Override
    public EventsBean getBirthdayEventsByContactName(long contactId) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getBirthdayEventsByContactName(contactId);
    }
    @Override
    public List<InstancesBean> getAllEventsList() {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getAllEventsList();
    }

    @Override
    public List<InstancesBean> getInstancesList(long startTime, long endTime,
            String selection) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        // Maps onto the DAO's getEventsList(start, end, selection) overload, which returns
        // InstancesBean items here.
        return editEventDAO.getEventsList(startTime, endTime, selection);
    }

    @Override
    public List<EventsBean> searchEvents(long beginTime, long endTime,
                final String keyWord, String selection) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.searchEvents(beginTime, endTime, keyWord, selection);
    }

    @Override
    public List<InstancesBean> searchInstances(long beginTime, long endTime,
            String keyWord, String selection) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        // Keyword search over instances uses the DAO's four-argument getInstancesList.
        return editEventDAO
                .getInstancesList(beginTime, endTime, keyWord, selection);
    }

    @Override
    public void deleteRepeatingEvent(long event_id, long begin, long end,
            int iWhichKind) {
        // Only 0, 1 or 2 (DELETE_ALL_FOLLOWING, DELETE_ALL, DELETE_SELECTED) reach the DAO; any
        // other value returns without doing anything.
        if (DELETE_SELECTED == iWhichKind
                || DELETE_ALL_FOLLOWING == iWhichKind
                || DELETE_ALL == iWhichKind) {
            EditEventDAO editEventDAO = new EditEventDAO(mContext);
            editEventDAO.deleteRepeatEvents(event_id, begin, end, iWhichKind);
        }
    }

    @Override
    public void deleteNormalEvent(long event_id) {
        // The reminder keyed by this id is cancelled first, then the row is removed.
        AlertLaunchService.remindRemove(String.valueOf(event_id));
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        editEventDAO.delelteNormalEvents(event_id);
    }

    @Override
    public void deleteNormalBirthday(long id) {
        // Same order as deleteNormalEvent: cancel the reminder for this id, then delete the
        // birthday row.
        AlertLaunchService.remindRemove(String.valueOf(id));
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        editEventDAO.delelteNormalBirthday(id);
    }

    @Override
    public List<EventsBean> getEventsList(int iLimit, int iOffset) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getEventsList(iLimit, iOffset);
    }

    @Override
    public List<EventsBean> getOnceEventsList(int iLimit, int iOffset) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getOnceEventsList(iLimit, iOffset);
    }

    @Override
    public List<String> getLocationsList(String keyWord, int iLimit) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getEventLocations(keyWord, iLimit);
    }
    
	@Override
	public ListBufferInfoBean getEventsTableInfo(long flag) {
		EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getEventsTableInfo(flag);
	}

    @Override
    public ListBufferInfoBean getOnceEventsTableInfo(long flag) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getOnceEventsTableInfo(flag);
    }

	@Override
	public ListBufferInfoBean getEventsTableInfoForBackUp(long flag) {
		EditEventDAO editEventDAO = new EditEventDAO(mContext);
		// Calls the same DAO method as getEventsTableInfo, so both return the same result for the
		// same flag.
		return editEventDAO.getEventsTableInfo(flag);
	}

	/**
	 * The getInstancesList overloads differ by their arguments: (start, end, selection) above,
	 * (startMillis, limit) here and (limit, offset) below. This one and the next map to DAO
	 * overloads of the same shape.
	 */
	@Override
	public List<InstancesBean> getInstancesList(long startMillis, int iLimit) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getInstancesList(startMillis, iLimit);
	}

	@Override
	public List<InstancesBean> getInstancesList(int iLimit, int iOffset) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getInstancesList(iLimit, iOffset);
	}

	@Override
	public ListBufferInfoBean getInstancesTableInfo(long beginDate) {
        EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getInstancesTableInfo(beginDate);
	}

	@Override
	public List<InstancesBean> getEventDays(int startDay, int numDays) {
		EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getEventDays(startDay, numDays);
	}

	@Override
	public CalendarsBean getCalendarsDefaultLocation() {
		EditEventDAO editEventDAO = new EditEventDAO(mContext);
        return editEventDAO.getCalendarsDefaultLocationBean();
	}
    
}
