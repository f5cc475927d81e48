/*
 * Resolves phone numbers two ways: to a location-style string, and to matching contacts.
 * getAdscription queries a custom content provider with the number appended to the URI. It joins
 * the province and city columns with a dot, or returns a localized unknown string.
 * getDisplayNameAndIDForNumber queries the contacts PhoneLookup filter and fills the caller's two
 * lists in parallel, one display name per contact ID. When several rows come back,
 * comparePhoneNumber filters them, duplicate names are skipped, and a name equal to the input
 * number is used only as a last resort.
 */
package com.miraro.android.view.cooperation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.miraro.android.utils.LogUtil;
import com.zenlalio.android.calendar.R;

import java.util.ArrayList;

public class Adscription implements BaseColumns {
    /**
     * Authority of the provider that getAdscription queries.
     */
    public static final String AUTHORITY = "com.zenlalio.android.providers.adscription";

    public static final String PATH_SINGLE = "adscription";

    /**
     * getAdscription appends the search number to this URI as the last path segment, without
     * encoding it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
            + "/" + PATH_SINGLE);

    public static final String MIME_TYPE_SINGLE = "vnd.yulong.cursor.item/chapters";

    /**
     * getAdscription treats a value of "1" in this column as no known result.
     */
    public static final String ADSCRIPTION_ERRORTYPE = "error_type";

    public static final String ADSCRIPTION_COUNTRYNAME = "country_name";

    public static final String ADSCRIPTION_PROVINCENAME = "province_name";

    public static final String ADSCRIPTION_CITYNAME = "city_name";

    public static final String ADSCRIPTION_CARDTYPE = "card_type";

    public static final String ADSCRIPTION_CARDNAME = "card_name";

    private static final String TAG = "Adscription";

    /**
     * Never returns null. A failed query, no row, an error type of "1" or an empty result all
     * yield the unknown string. For example, province "A" and city "B" give "A.B".
     */
    public static String getAdscription(Context ctx, String searchNum) {
        String strResult = null;
        StringBuffer strbufResult = new StringBuffer();
        Cursor cursor = null;
        try {
            // Exceptions are logged and swallowed; the cursor then stays null and the unknown
            // string is returned.
            cursor = ctx.getContentResolver().query(
                    android.net.Uri.withAppendedPath(CONTENT_URI, searchNum),
                    null, null, null, null);
        } catch (SecurityException se) {
            LogUtil.e(TAG, "App have no security permission for reading Adscription");
        } catch (Exception e) {
            LogUtil.e(TAG, "There is a exception when query Adscription for phone number");
        }
        // if num is not in the provider, add non adscription string
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String strErrorType = cursor.getString(cursor.getColumnIndex(ADSCRIPTION_ERRORTYPE));
                if ("1".equals(strErrorType)) {
                    strbufResult.append(ctx.getString(R.string.adscription_unknow));
                } else {
                    strbufResult.append(cursor.getString(cursor
                            .getColumnIndex(ADSCRIPTION_PROVINCENAME)));
                    strbufResult.append(".");
                    strbufResult.append(cursor.getString(cursor
                            .getColumnIndex(ADSCRIPTION_CITYNAME)));
                }
            }
            cursor.close();
        }
        strResult = strbufResult.toString();

        // An empty buffer means no row was read, so the unknown string is used.
        if (strResult.equals("")) {
            strResult = ctx.getString(R.string.adscription_unknow);
        }

        return strResult;
    }

    /**
     * Projection for the lookup; the loop below reads these columns by their literal names
     * display_name, number and _id.
     */
    public static final String[] TEL_NUMBER_QUERY_STRING = new String[] {
            ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER,
            ContactsContract.PhoneLookup._ID };

    // Gets all display names and contact IDs matching a phone number.
    // param: phoneNums, is a phone number in string, No validation check
    // param: retDispName, ArrayList, cleared first. will add all display names into the list.
    // param: retID, ArrayList, cleared first. will add all contact IDs into the list.
    // return: the count of contact ID.
    public static int getDisplayNameAndIDForNumber(
            Context context,
            String phoneNums,
            ArrayList<String> retDispName,
            ArrayList<Long> retID) {
        // Invalid arguments are only logged, and the method then returns 0 with the lists left as
        // they were.
        if (null == phoneNums || phoneNums.isEmpty() || null == retDispName || null == retID)
            LogUtil.d(TAG,
                            "in getDisplayNameAndIDForNumber(), param is invalided!");
        else {
            // Both lists are cleared before querying, so a query that throws still leaves them
            // empty.
            retDispName.clear();
            retID.clear();
            Cursor cursor = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                // The number is URI-encoded here, unlike in getAdscription.
                Uri uri = Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(phoneNums));
                cursor = resolver.query(uri, TEL_NUMBER_QUERY_STRING, null,
                        null, null);
            } catch (SecurityException se) {
                LogUtil.e(TAG,
                        "App have no security permission for reading com.android.providers.contacts.ContactsProvider2!");
                return 0;
            } catch (Exception e) {
                LogUtil.e(TAG,
                        "There is a exception when query display name for phone number");
                return 0;
            }

            if (cursor != null) {
                int ncursorcnt = cursor.getCount();
                // No matching rows: the cursor is closed here because this branch returns early.
                if (ncursorcnt <= 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    LogUtil.d(TAG, "cursor.getCount <= 0");
                    return 0;
                }
                // A single row is accepted without comparing its number against the input.
                if (ncursorcnt == 1) {
                    boolean bcursormove = cursor.moveToFirst();
                    if (bcursormove) {
                        String displayname = cursor
                                .getString(cursor.getColumnIndex("display_name"));
                        if (displayname != null) {
                            Long ids = cursor
                                    .getLong(cursor.getColumnIndex("_id"));
                            retDispName.add(displayname);
                            retID.add(ids);
                        } else
                            LogUtil
                                    .d(TAG,
                                            "query displayname return null");
                    } else
                        LogUtil.d(TAG,
                                "cursor.moveToFirst() return false");
                } else {
                    boolean bcursormove = cursor.moveToFirst();
                    String dispnamesave = null;
                    // A value of -1 means no fallback row has been saved.
                    Long idsave = Long.valueOf(-1);
                    while (bcursormove) {
                        // check whether the phone number match the source number.
                        String realNumber = cursor
                                .getString(cursor.getColumnIndex("number"));
                        if (comparePhoneNumber(realNumber, phoneNums)) {
                            // put match result into list
                            String displayname = cursor
                                    .getString(cursor.getColumnIndex("display_name"));
                            // Names are deduplicated; a later row with an already-added name is
                            // dropped even if its id differs, so the first row wins.
                            if (retDispName.contains(displayname)) {
                                LogUtil
                                        .d(TAG,
                                                "displayname already exists, continue!, displayname="
                                                        + displayname);
                                bcursormove = cursor.moveToNext();
                                continue;
                            }
                            // A null name or a name equal to the input number goes to the fallback
                            // slot; a later such row overwrites an earlier one.
                            if (displayname != null
                                    && !displayname.equals(phoneNums)) {
                                Long ids = cursor
                                        .getLong(cursor.getColumnIndex("_id"));
                                retDispName.add(displayname);
                                retID.add(ids);
                            } else {
                                // a display name equal to the input number is kept aside and
                                // only returned when no other record has a real display name.
                                dispnamesave = displayname;
                                idsave = cursor
                                        .getLong(cursor.getColumnIndex("_id"));
                            }
                        } else {
                            LogUtil
                                    .d(TAG,
                                            "realNumber == null or src number and dest number not alike. continue! realNumber="
                                                    + (realNumber == null ? ""
                                                            : realNumber));
                        }
                        bcursormove = cursor.moveToNext();
                    }
                    // The fallback is used only when nothing else matched. For example, rows "Bob"
                    // and "5551234" for input "5551234" return only Bob, while the "5551234" row
                    // alone would be returned.
                    if ((retID.size() == 0) && (dispnamesave != null)
                            && (idsave >= 0)) {
                        retDispName.add(dispnamesave);
                        retID.add(idsave);
                    }
                }
                cursor.close();
            }  
            // Both lists grow together, so the ID count also equals the number of names added.
            return retID.size();
        }
        return 0;
    }

    /**
     * Strips spaces, dashes and parentheses from both numbers and lowercases them. They match when
     * either number contains the other. For example, "(010) 123-45" becomes "01012345", and it
     * matches a search for "12345". Returns false if either input is null.
     */
    private static boolean comparePhoneNumber(String storeNumer,
            String searchNumber) {
        boolean bmatch = false;
        LogUtil.d(TAG, "comparePhoneNumber: storeNumer=" + storeNumer
                + "; searchNumber=" + searchNumber);
        if ((storeNumer != null) && (searchNumber != null)) {
            storeNumer = storeNumer.trim();
            storeNumer = storeNumer.replace(" ", "");
            storeNumer = storeNumer.replace("-", "");
            storeNumer = storeNumer.replace("(", "");
            storeNumer = storeNumer.replace(")", "");
            storeNumer = storeNumer.replace("ת", "p"); // for hebrew filter
            storeNumer = storeNumer.toLowerCase();
            searchNumber = searchNumber.trim();
            searchNumber = searchNumber.replace(" ", "");
            searchNumber = searchNumber.replace("-", "");
            searchNumber = searchNumber.replace("(", "");
            searchNumber = searchNumber.replace(")", "");
            searchNumber = searchNumber.replace("ת", "p"); // for hebrew filter
            searchNumber = searchNumber.toLowerCase();
            if (storeNumer.contains(searchNumber)
                    || searchNumber.contains(storeNumer))
                bmatch = true;
            else
                bmatch = false;
        }
        return bmatch;
    }
}
