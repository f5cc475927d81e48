package com.zenlalio.android.calendar.aidlservice;

// Calendar data access for the outside sync program: events as iCalendar text keyed by id.
interface AIDLCalendarService {
    String getAuthority();
    String getSize();
    List<String> load(in List keys);
    List<String> add(in List<String> item);
    void update(in Map itemMap);
    void delete(in List keys);
    List<String> getAllKeys();
    int getAllCount();
    Map computeFingerprint(in List<String> list);
}
