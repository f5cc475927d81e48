/*
 * Static helpers over the SIM phone book service and the telephony managers, for a phone with two
 * card slots. Each phone-book method fetches the service again through getPhoneBook and calls it
 * with the given phone id. On a missing service or a RemoteException it prints the stack trace and
 * returns a default of false, 0 or null. UsimAdnRecord carries a contact with its extra numbers,
 * emails and group indexes. getUsimAdnRecords builds these records from AdnRecords, and
 * updateDualAdnRecordsInEfByIndex writes one back in stages, fitting each array to the size the
 * card reports.
 */
package com.zenlalio.android.pda;

import android.os.RemoteException;
import android.os.ServiceManager;

import com.zenlalio.android.internal.telephony.IIccPhoneBook;
import com.zenlalio.android.internal.telephony.AdnRecord;
import com.zenlalio.android.internal.telephony.PhoneModeManager;
import com.zenlalio.android.telephony.CPTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PdaCommManager{
    public static int LEFT_SLOT_ID = 0;
	public static int RIGHT_SLOT_ID = 1;
	
	//get当前默认数据卡
     public static int getPreferredPhoneId() {
        return CPTelephonyManager.getPreferredPhoneId();
    }
     
    /**
     * Returns true only when the mode manager reports 2 for this phone id; any other value, or any
     * exception from the call, gives false.
     */
    public static boolean isCardActive(int phoneId){
    	boolean result = false;
    	try {
			result = (2 == PhoneModeManager.getDefault().isActivePhoneByPhoneId(phoneId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
	/**
	 * False comes back both when the card does not support it and when the service is missing or
	 * the call fails, so callers cannot tell these apart.
	 */
	public static boolean isUsimCard(int phoneId){
		boolean result = false;
		IIccPhoneBook phoneBook = getPhoneBook();
		if (phoneBook != null) {
			try {
				result = phoneBook.isDual3GAdnSupported(phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return result;
	}  
	
	/**
	 * Reads the records under file id 28474, the id every record call here uses. Returns null when
	 * the service is missing or the call throws, so callers must null-check.
	 */
	public static List<AdnRecord> getAdnRecords(int phoneId){
		List<AdnRecord> result = null;
		IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.getDualAdnRecordsInEf(28474, phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}	
		return result;
	}
	
	/**
	 * Writes only the alpha tag and number into the given index, and passes null through as the
	 * service's fifth argument. A null adnRecord throws NullPointerException before any remote
	 * call, because the getters run first.
	 */
	public static boolean updateDualAdnRecordsInEfByIndex(AdnRecord adnRecord, int index, int phoneID){
		boolean result = false;
    	IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.updateDualAdnRecordsInEfByIndex(28474, adnRecord.getAlphaTag(), adnRecord.getNumber(), index, null, phoneID);
			} catch (RemoteException e) {
				e.printStackTrace();
			}				
		}
        return result;
	}
	
	/**
	 * Looks the service up by name on every call rather than caching it; asInterface gives null
	 * when no binder is registered under that name, which is the null every caller checks.
	 */
	private static IIccPhoneBook getPhoneBook(){
		IIccPhoneBook mSimPhoneBook = IIccPhoneBook.Stub.asInterface(ServiceManager.getService("simphonebook"));
	    return mSimPhoneBook;
	}

	public static int getSlotIdByPhoneId(int phoneID){
    	// The result can be compared with LEFT_SLOT_ID and RIGHT_SLOT_ID.
    	int slotId = PhoneModeManager.getDefault().convertPhoneIdToSlotId(phoneID);
    	return slotId;
    }
	
    public static boolean isDualNetworkRoaming(int phoneId){
    	boolean bResult = CPTelephonyManager.getDefault().isDualNetworkRoaming(phoneId);
    	return bResult;
    }
    
    /**
     * Group names on the card, or null when the service is missing or the call fails.
     */
    public static List<String> getGroups(int phoneId){
        List<String> result = null;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
            try {
                result = phoneBook.getDualAdnGrpNames(phoneId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * The index goes to the service unchecked, so it must already be in the range the card
     * accepts.
     */
    public static boolean updateGroupName(int index, String groupName, int phoneID){
        boolean result = false;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
            try {
                result = phoneBook.updateDualAdnGrpName(index, groupName, phoneID);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Value copy of one card contact with its extra fields. equals and hashCode compare arrays by
     * content through Arrays, so two records with equal but distinct arrays are equal.
     */
    public static class UsimAdnRecord{
    	private String alphaTag ;//名字
    	private String number ;//电话号码
    	private String [] additionalNumbers ;  //附加电话
    	private  String [] emails ;  //邮件地址
    	private int [] groupIndex ;  //分组
		public UsimAdnRecord(String alphaTag, String number,
				String[] additionalNumbers, String[] emails, int[] groupIndex) {
			super();
			this.alphaTag = alphaTag;
			this.number = number;
			this.additionalNumbers = additionalNumbers;
			this.emails = emails;
			this.groupIndex = groupIndex;
		}
		@Override
		public String toString() {
			return "UsimAdnRecord [alphaTag=" + alphaTag + ", number=" + number
					+ ", additionalNumbers="
					+ Arrays.toString(additionalNumbers) + ", emails="
					+ Arrays.toString(emails) + ", groupIndex="
					+ Arrays.toString(groupIndex) + "]";
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Uses the same five fields as equals, with a null string hashing as 0, so equal
			// records hash alike.
			result = prime * result + Arrays.hashCode(additionalNumbers);
			result = prime * result + ((alphaTag == null) ? 0 : alphaTag.hashCode());
			result = prime * result + Arrays.hashCode(emails);
			result = prime * result + Arrays.hashCode(groupIndex);
			result = prime * result + ((number == null) ? 0 : number.hashCode());
			return result;
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			UsimAdnRecord other = (UsimAdnRecord) obj;
			if (!Arrays.equals(additionalNumbers, other.additionalNumbers))
				return false;
			if (alphaTag == null) {
				if (other.alphaTag != null)
					return false;
			} else if (!alphaTag.equals(other.alphaTag))
				return false;
			if (!Arrays.equals(emails, other.emails))
				return false;
			if (!Arrays.equals(groupIndex, other.groupIndex))
				return false;
			if (number == null) {
				if (other.number != null)
					return false;
			} else if (!number.equals(other.number))
				return false;
			return true;
		}
		
		public String getAlphaTag() {
			return alphaTag;
		}
		public void setAlphaTag(String alphaTag) {
			this.alphaTag = alphaTag;
		}
		public String getNumber() {
			return number;
		}
		public void setNumber(String number) {
			this.number = number;
		}
		/**
		 * These getters and setters hand out and keep the caller's own arrays without copying, so
		 * a change made on either side shows in the record.
		 */
		public String[] getAdditionalNumbers() {
			return additionalNumbers;
		}
		public void setAdditionalNumbers(String[] additionalNumbers) {
			this.additionalNumbers = additionalNumbers;
		}
		public String[] getEmails() {
			return emails;
		}
		public void setEmails(String[] emails) {
			this.emails = emails;
		}
		public int[] getGroupIndex() {
			return groupIndex;
		}
		public void setGroupIndex(int[] groupIndex) {
			this.groupIndex = groupIndex;
		}
 
    }
    
    /**
     * Reads the same records as getAdnRecords and copies each into a UsimAdnRecord in the same
     * order. Returns null, not an empty list, both when the read fails and when the card has no
     * records.
     */
    public static List<UsimAdnRecord> getUsimAdnRecords(int phoneId){
        List<UsimAdnRecord> result = null;
        List<AdnRecord> list = null;
    	IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				list = phoneBook.getDualAdnRecordsInEf(28474, phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}	
        if (null != list && list.size() > 0){
            result = new ArrayList<UsimAdnRecord>(list.size());
            for (AdnRecord r : list) {
            	UsimAdnRecord u = new UsimAdnRecord(r.getAlphaTag(), r.getNumber(), r.getAdditionalNumbers(), r.getEmails(), r.getGroupIndex());
            	result.add(u);
			}
        } 
		return result;
    }
    
    public static int getDualAdditionalNumbersSize(int phoneId){
        int result = 0;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.getDualAdditionalNumbersSize(phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return result;
    }
    
    public static int getDualGroupIndexSize(int phoneId){
        int result = 0;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				// Passes 1 as the first argument; updateDualAdnRecordsInEfByIndex makes the same
				// query with the record index instead.
				result = phoneBook.getDualGroupIndexSize(1, phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return result;
    }
    
    public static int getDualGroupTagLength(int phoneId){
        int result = 0;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.getDualGroupTagLength(phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return result;
    }
    
    /**
     * Returns 0 on failure. updateDualAdnRecordsInEfByIndex uses this helper for emails, so a
     * failed query there cuts the emails to an empty array before they are sent.
     */
    public static int getDualEmailSize(int phoneId){
        int result = 0;
        IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.getDualEmailNumbers(phoneId);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
        return result;
    }
    
    /**
     * Writes the record in up to four remote calls, and returns true only if all of the calls that
     * ran succeed. Name and number go first, then extra numbers, emails and group indexes, each
     * only when its array is non-null. A null array leaves that part of the card unchanged. Once
     * result is false it stays false.
     */
    public static boolean updateDualAdnRecordsInEfByIndex(UsimAdnRecord usimAdnRecord, int index, int phoneId){
        boolean result = false;
    	IIccPhoneBook phoneBook = getPhoneBook();
        if (phoneBook != null) {
			try {
				result = phoneBook.updateDualAdnRecordsInEfByIndex(28474, usimAdnRecord.getAlphaTag(), usimAdnRecord.getNumber(), index, null, phoneId);
				String [] additionalNumbers = usimAdnRecord.getAdditionalNumbers();
				int ret = 0 ;
				if(null != additionalNumbers){
					// Fits the array to the card's slot count: an empty one becomes all "", a
					// shorter one is padded with "" (copyOf pads with nulls, which the fill
					// replaces), and a longer one is cut. With addNumSize 3, {"123"} becomes
					// {"123", "", ""} and {"1","2","3","4"} becomes {"1","2","3"}.
					int addNumSize = phoneBook.getDualAdditionalNumbersSize(phoneId);
					if(additionalNumbers.length == 0){
						additionalNumbers = new String[addNumSize];
						Arrays.fill(additionalNumbers, "");
					}else if(additionalNumbers.length < addNumSize){
						int start = additionalNumbers.length;
						additionalNumbers = Arrays.copyOf(additionalNumbers, addNumSize);
						Arrays.fill(additionalNumbers, start, addNumSize, "");
					}else if (additionalNumbers.length > addNumSize){
						additionalNumbers = Arrays.copyOf(additionalNumbers, addNumSize);
					}
					// This call counts as success only when it returns 0, unlike the first call,
					// which returns a boolean. It still runs even when the name write failed.
					ret = phoneBook.updateDualAdditionalNumbers(additionalNumbers, index, null, phoneId) ;
					if(result && 0 == ret){
						result = true ;
					}else {
						result = false;
					}
				}
				String [] emails = usimAdnRecord.getEmails();
				if(null != emails){
					// Goes through the helper rather than phoneBook, so a failed size query yields
					// 0 here instead of a RemoteException.
					int emailSize = PdaCommManager.getDualEmailSize(phoneId);
					if(emails.length == 0){
						emails = new String[emailSize];
						Arrays.fill(emails, "");
					}else if(emails.length <emailSize){
						int start = emails.length;
						emails = Arrays.copyOf(emails, emailSize);
						Arrays.fill(emails, start, emailSize, "");
					}else if(emails.length > emailSize){
						emails = Arrays.copyOf(emails , emailSize);
					}
					ret = phoneBook.updateDualEmail(emails, index, null, phoneId);
					if(result && 0 == ret){
						result = true ;
					}else {
						result = false;
					}
				}
				int [] grpIdxs = usimAdnRecord.getGroupIndex();
				if(null != grpIdxs){
					// The size is queried with the record index, and missing entries are padded
					// with 0; with size 2, {5} becomes {5, 0}.
					int grpIdxSize = phoneBook.getDualGroupIndexSize(index, phoneId);
					if(grpIdxs.length == 0){
						grpIdxs = new int[grpIdxSize];
						Arrays.fill(grpIdxs, 0);
					}else if(grpIdxs.length < grpIdxSize){
						int start = grpIdxs.length;
						grpIdxs = Arrays.copyOf(grpIdxs, grpIdxSize);
						Arrays.fill(grpIdxs, start, grpIdxSize, 0);
					}else if(grpIdxs.length > grpIdxSize){
						grpIdxs = Arrays.copyOf(grpIdxs, grpIdxSize);
					}
					// Short-circuits: when an earlier step already failed, updateDualGroupIndex is
					// not called and the groups stay as they were, unlike the extra numbers and
					// emails above, which are written anyway.
					result = result && phoneBook.updateDualGroupIndex(index, grpIdxs, phoneId);
				}
			} catch (RemoteException e) {
				// A RemoteException skips the remaining steps, and result keeps the value it had
				// before the failing call.
				e.printStackTrace();
			}
		}
        return result;
	}
}
