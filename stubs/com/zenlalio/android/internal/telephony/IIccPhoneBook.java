// Stand-in for the vendor's dual-SIM phone-book service interface, routed to the framework's IIccPhoneBook per SIM slot.
package com.zenlalio.android.internal.telephony;

import android.content.ContentValues;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.SubscriptionManager;

import com.android.internal.telephony.uicc.AdnCapacity;

import java.util.ArrayList;
import java.util.List;

public interface IIccPhoneBook {
    boolean isDual3GAdnSupported(int phoneId) throws RemoteException;

    List<AdnRecord> getDualAdnRecordsInEf(int efid, int phoneId) throws RemoteException;

    boolean updateDualAdnRecordsInEfByIndex(int efid, String newTag, String newPhoneNumber, int index, String pin2,
            int phoneId) throws RemoteException;

    List<String> getDualAdnGrpNames(int phoneId) throws RemoteException;

    boolean updateDualAdnGrpName(int index, String name, int phoneId) throws RemoteException;

    int getDualAdditionalNumbersSize(int phoneId) throws RemoteException;

    int getDualGroupIndexSize(int index, int phoneId) throws RemoteException;

    int getDualGroupTagLength(int phoneId) throws RemoteException;

    int getDualEmailNumbers(int phoneId) throws RemoteException;

    /** 0 when written, -1 when not. */
    int updateDualAdditionalNumbers(String[] numbers, int index, String pin2, int phoneId) throws RemoteException;

    /** 0 when written, -1 when not. */
    int updateDualEmail(String[] emails, int index, String pin2, int phoneId) throws RemoteException;

    boolean updateDualGroupIndex(int index, int[] groupIndex, int phoneId) throws RemoteException;

    /** Turns the "simphonebook" binder into this interface; null when there is no such service. */
    class Stub {
        public static IIccPhoneBook asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new SlotPhoneBook(com.android.internal.telephony.IIccPhoneBook.Stub.asInterface(binder));
        }
    }

    /**
     * The framework phone book addressed by SIM slot. The framework keeps no SIM contact groups,
     * so there are none here either.
     */
    class SlotPhoneBook implements IIccPhoneBook {
        private static final int EF_ADN = 0x6F3A;
        private final com.android.internal.telephony.IIccPhoneBook mPhoneBook;

        SlotPhoneBook(com.android.internal.telephony.IIccPhoneBook phoneBook) {
            mPhoneBook = phoneBook;
        }

        private static int subId(int phoneId) {
            return SubscriptionManager.getSubscriptionId(phoneId);
        }

        private static String join(String[] values) {
            if (values == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(values[i] == null ? "" : values[i]);
            }
            return sb.toString();
        }

        /** Slots per record: the card's total divided by its number of records. */
        private int perRecord(int phoneId, boolean emails) throws RemoteException {
            AdnCapacity cap = mPhoneBook.getAdnRecordsCapacityForSubscriber(subId(phoneId));
            if (cap == null || cap.getMaxAdnCount() <= 0) {
                return 0;
            }
            return (emails ? cap.getMaxEmailCount() : cap.getMaxAnrCount()) / cap.getMaxAdnCount();
        }

        private boolean rewrite(int index, String[] emails, String[] numbers, String pin2, int phoneId)
                throws RemoteException {
            List<com.android.internal.telephony.uicc.AdnRecord> records =
                    mPhoneBook.getAdnRecordsInEfForSubscriber(subId(phoneId), EF_ADN);
            if (records == null || index < 1 || index > records.size()) {
                return false;
            }
            com.android.internal.telephony.uicc.AdnRecord record = records.get(index - 1);
            ContentValues values = new ContentValues();
            values.put("newTag", record.getAlphaTag());
            values.put("newNumber", record.getNumber());
            values.put("newEmails", join(emails != null ? emails : record.getEmails()));
            values.put("newAnrs", join(numbers != null ? numbers : record.getAdditionalNumbers()));
            return mPhoneBook.updateAdnRecordsInEfByIndexForSubscriber(subId(phoneId), EF_ADN, values, index, pin2);
        }

        @Override
        public boolean isDual3GAdnSupported(int phoneId) throws RemoteException {
            AdnCapacity cap = mPhoneBook.getAdnRecordsCapacityForSubscriber(subId(phoneId));
            return cap != null && (cap.getMaxEmailCount() > 0 || cap.getMaxAnrCount() > 0);
        }

        @Override
        public List<AdnRecord> getDualAdnRecordsInEf(int efid, int phoneId) throws RemoteException {
            List<com.android.internal.telephony.uicc.AdnRecord> records =
                    mPhoneBook.getAdnRecordsInEfForSubscriber(subId(phoneId), efid);
            if (records == null) {
                return null;
            }
            List<AdnRecord> result = new ArrayList<AdnRecord>(records.size());
            for (com.android.internal.telephony.uicc.AdnRecord r : records) {
                result.add(new AdnRecord(r.getAlphaTag(), r.getNumber(), r.getEmails(), r.getAdditionalNumbers(),
                        new int[0]));
            }
            return result;
        }

        @Override
        public boolean updateDualAdnRecordsInEfByIndex(int efid, String newTag, String newPhoneNumber, int index,
                String pin2, int phoneId) throws RemoteException {
            ContentValues values = new ContentValues();
            values.put("newTag", newTag);
            values.put("newNumber", newPhoneNumber);
            return mPhoneBook.updateAdnRecordsInEfByIndexForSubscriber(subId(phoneId), efid, values, index, pin2);
        }

        @Override
        public List<String> getDualAdnGrpNames(int phoneId) {
            return new ArrayList<String>();
        }

        @Override
        public boolean updateDualAdnGrpName(int index, String name, int phoneId) {
            return false;
        }

        @Override
        public int getDualAdditionalNumbersSize(int phoneId) throws RemoteException {
            return perRecord(phoneId, false);
        }

        @Override
        public int getDualGroupIndexSize(int index, int phoneId) {
            return 0;
        }

        @Override
        public int getDualGroupTagLength(int phoneId) {
            return 0;
        }

        @Override
        public int getDualEmailNumbers(int phoneId) throws RemoteException {
            return perRecord(phoneId, true);
        }

        @Override
        public int updateDualAdditionalNumbers(String[] numbers, int index, String pin2, int phoneId)
                throws RemoteException {
            return rewrite(index, null, numbers, pin2, phoneId) ? 0 : -1;
        }

        @Override
        public int updateDualEmail(String[] emails, int index, String pin2, int phoneId) throws RemoteException {
            return rewrite(index, emails, null, pin2, phoneId) ? 0 : -1;
        }

        @Override
        public boolean updateDualGroupIndex(int index, int[] groupIndex, int phoneId) {
            // Writing "no group" is all a card without groups can take.
            for (int g : groupIndex) {
                if (g != 0) {
                    return false;
                }
            }
            return true;
        }
    }
}
