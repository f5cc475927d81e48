// Stand-in for the vendor's USIM phone-book record: the framework's AdnRecord plus the record's group indexes.
package com.zenlalio.android.internal.telephony;

public class AdnRecord extends com.android.internal.telephony.uicc.AdnRecord {
    private final int[] mGroupIndex;

    public AdnRecord(String alphaTag, String number, String[] emails, String[] additionalNumbers, int[] groupIndex) {
        super(alphaTag, number, emails, additionalNumbers);
        mGroupIndex = groupIndex;
    }

    public int[] getGroupIndex() {
        return mGroupIndex;
    }
}
