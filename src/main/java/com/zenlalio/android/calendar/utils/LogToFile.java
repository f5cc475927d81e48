/*
 * Writes timestamped log lines to logcat and, when enough storage is free, appends them to a text
 * file. The destination is chosen on every call. getExternalCacheDir resolves a per-app folder on
 * a mounted secondary volume or on primary external storage, using reflection on StorageManager to
 * read the volume list and each volume's state. The fixed log files under /sdcard are used only
 * when that folder is empty or its log file can't be created. getLeavingsSize blocks any write
 * where less than 50 MiB is free, and d_aidl also rotates the folder's log once it reaches 2 MiB.
 */
package com.zenlalio.android.calendar.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class LogToFile {
    /**
     * Fragments that generateTime joins into the timestamp; ENTER ends every record written to a
     * file with CRLF.
     */
    private static final String ZERO = "0";
    private static final String ROD = "-";
    private static final String COLON = ":";
    private static final String SPACE = " ";
    private static final String ENTER = "\r\n";
    /**
     * Fallback log files, each appended to only if it already exists; the paired directory is
     * where free space is measured before writing.
     */
    private static final String SDCARD_LOG_FILE = "/sdcard/external_sd/backup_log.txt";
    private static final String SDCARD_PATH = "/sdcard/external_sd";
    private static final String UDISK_LOG_FILE = "/sdcard/backup_log.txt";
    private static final String UDISK_PATH = "/sdcard";
    /**
     * Minimum free space needed before any file write, 52,428,800 bytes.
     */
    private static final int STORESIZE = 50 * 1024 * 1024;
    /**
     * Size at which d_aidl rotates its log, 2,097,152 bytes.
     */
    private static final int FILESIZE = 2*1024*1024;

    
    /**
     * Builds " yyyy-MM-dd HH:mm:ss:SSS TAG " from the current local time, zero-padding each field
     * by hand; Calendar months start at 0, hence the +1, and the outer spaces keep the tag apart
     * from the time and the message.
     */
    private static String generateTime(String strTag) {
        GregorianCalendar logDate = new GregorianCalendar();
        int logYear = logDate.get(Calendar.YEAR);
        int logMonth = logDate.get(Calendar.MONTH) + 1;
        int logDay = logDate.get(Calendar.DAY_OF_MONTH);
        int logHour = logDate.get(Calendar.HOUR_OF_DAY);
        int logMinute = logDate.get(Calendar.MINUTE);
        int logSecond = logDate.get(Calendar.SECOND);
        int logMillSecond = logDate.get(Calendar.MILLISECOND);
        String strMillSec = Integer.toString(logMillSecond);
        // Milliseconds pad to three digits: 7 becomes 007, 45 becomes 045, and 123 stays as it is.
        if (strMillSec.length() == 2) {
            strMillSec = ZERO + strMillSec;
        } else if (strMillSec.length() == 1) {
            strMillSec = ZERO + ZERO + strMillSec;
        }
        String strSecond = Integer.toString(logSecond);
        if (strSecond.length() == 1) {
            strSecond = ZERO + strSecond;
        }
        String strMinute = Integer.toString(logMinute);
        if (strMinute.length() == 1) {
            strMinute = ZERO + strMinute;
        }
        String strHour = Integer.toString(logHour);
        if (strHour.length() == 1) {
            strHour = ZERO + strHour;
        }
        String strDay = Integer.toString(logDay);
        if (strDay.length() == 1) {
            strDay = ZERO + strDay;
        }
        String strMonth = Integer.toString(logMonth);
        if (strMonth.length() == 1) {
            strMonth = ZERO + strMonth;
        }
        return SPACE + Integer.toString(logYear) + ROD + strMonth + ROD + strDay + SPACE + strHour + COLON + strMinute + COLON
                + strSecond + COLON + strMillSec + SPACE + strTag + SPACE;
    }
    /**
     * 获取工具类的cache路径
     */
    public static String getExternalCacheDir(Context context) {
        // The result ends with a separator so callers can append a file name directly; for
        // example, a mounted second volume /storage/sdcard1 gives /storage/sdcard1/Android/data/
        // followed by the fixed subfolder and a trailing slash.
        String ExternalDir = null;
        if (context == null) {
            return null;
        }
        String coolDrivePath = System.getProperty("file.separator") + "coolwind" + System.getProperty("file.separator");
        String adrDataPath = System.getProperty("file.separator") + "Android" + System.getProperty("file.separator") + "data";
        String paths[] = getVolumePaths(context);
        if (paths != null) {
                    // With two or more volumes, the second is preferred unless its path contains
                    // udisk, in which case the first is checked instead; a volume is used only
                    // when isSdcardMounted returns 1.
                    if (paths.length >= 2) {
                        if (paths[1].contains("udisk")) {
                            int ret = isSdcardMounted(paths[0], context);
                            if (1 == ret) {
                                ExternalDir = paths[0] + adrDataPath + coolDrivePath;
                            }
                        } else {
                            int ret = isSdcardMounted(paths[1], context);
                            if (1 == ret) {
                                ExternalDir = paths[1] + adrDataPath + coolDrivePath;
                            }
                        }
                    }
        }
                    // Fallback when no volume qualified: primary external storage if it is
                    // mounted, otherwise a /udisk directory.
                    if (ExternalDir == null) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            ExternalDir = Environment.getExternalStorageDirectory().getPath() + adrDataPath
                                    + coolDrivePath;
                        } else {
                            String udiskPath = System.getProperty("file.separator") + "udisk";
                            File file = new File(udiskPath);

                            // getTotalSpace needs API 9, so newer releases require udisk to exist
                            // and report nonzero total space, while older ones only require it to
                            // be a directory.
                            if (Build.VERSION.SDK_INT > 8) {
                                if (null != file && file.exists() && file.getTotalSpace() > 0) {
                                    ExternalDir = udiskPath + adrDataPath + coolDrivePath;
                                }
                            } else {
                                if (null != file && file.isDirectory()) {
                                    ExternalDir = udiskPath + adrDataPath + coolDrivePath;
                                }
                            }
                        }
                    }

                    if (ExternalDir != null) {
                        File f = new File(ExternalDir);
                        // Creates the folder tree so that a later createNewFile inside it can
                        // succeed; the result is ignored, and if creation failed it shows up as
                        // the caller's createNewFile throwing.
                        f.mkdirs();
                    } else {
                        // An empty string, not null, tells callers there is no folder; they test
                        // it with TextUtils.isEmpty.
                        ExternalDir = "";//缓存路径为空
                    }
        return ExternalDir;
    }
    
    /**
     * Returns 1 when StorageManager's getVolumeState, called by reflection, reports mounted for
     * path, and 0 for any other state. Returns -1 when the manager is missing or the reflective
     * lookup or call throws.
     */
    private static int isSdcardMounted(String path, Context context) {
        int ret = -1;
        String rets = null;
        StorageManager managerStorage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (managerStorage != null) {
            Method method;
            try {
                // getDeclaredMethod searches only the manager's runtime class, not its
                // superclasses; setAccessible allows calling a non-public method.
                method = managerStorage.getClass().getDeclaredMethod("getVolumeState", String.class);
                method.setAccessible(true);
                rets = (String) method.invoke(managerStorage, path);
                if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(rets)) {
                    ret = 1;
                } else {
                    ret = 0;
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
    
	/**
	 * Logs msg at error level with the timestamp in front, then appends the same line to the
	 * folder's Aidl_calendar_log.txt, creating it if absent. If the folder is empty or creation
	 * fails, it appends to an existing SD log instead, or else to an existing /sdcard log. It
	 * returns without writing when the chosen location has under 50 MiB free, and it never rotates
	 * the file.
	 */
	public static void e_aidl(String TAG, String msg, Context mContext) {
		FileOutputStream aidl_fos = null;
		String time = generateTime(TAG);
		Log.e(TAG, time + msg);
		String stringToWrite = time + msg + ENTER;
		String LogDir = getExternalCacheDir(mContext);
		File udFileAidl = null;
		boolean isSaveCloudDir = true;
		if(!TextUtils.isEmpty(LogDir)){
			udFileAidl = new File(LogDir + "Aidl_calendar_log.txt");
			if (!udFileAidl.exists()) {
				try {
					udFileAidl.createNewFile();
				} catch (Exception e) {
					isSaveCloudDir = false;
				}
			} 
		}
		// cache目录不可用时，写入sdcard上已存在的日志文件
		if (TextUtils.isEmpty(LogDir) || !isSaveCloudDir) {
			// Fallback files are only appended to, never created; if neither exists, aidl_fos
			// stays null and nothing is written.
			File c_file = new File(SDCARD_LOG_FILE);
			if (c_file.exists()) {// 先存外置
				long size = getLeavingsSize(SDCARD_PATH);
				// Free space below STORESIZE skips the write; for example, 4096-byte blocks with
				// 12,800 available give exactly 52,428,800 bytes, which still passes.
				if (size < STORESIZE) {
					return;
				}
				try {
					aidl_fos = new FileOutputStream(c_file, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				File udFile = new File(UDISK_LOG_FILE);
				if (udFile.exists()) {
					long size = getLeavingsSize(UDISK_PATH);
					if (size < STORESIZE) {
						return;
					}
					try {
						aidl_fos = new FileOutputStream(udFile, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		} else if (!TextUtils.isEmpty(LogDir) && isSaveCloudDir) {// 存cool
			// Reached only with a usable folder, so udFileAidl is non-null here.
			if (!TextUtils.isEmpty(LogDir) && udFileAidl != null) {
				long size = getLeavingsSize(LogDir);
				if (size < STORESIZE) {
					return;
				}
				try {
					aidl_fos = new FileOutputStream(udFileAidl, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
		// Write and close each check for null because opening may have failed; a write error is
		// only printed, and close still runs.
		if (null != aidl_fos) {
			try {
				aidl_fos.write(stringToWrite.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != aidl_fos) {
			try {
				aidl_fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Debug-level counterpart of e_aidl that returns at once on a null context or an empty tag or
     * message. It logs the bare message to logcat and appends the timestamped line using the same
     * choice of file. Before writing, it rotates the folder's log once the log reaches FILESIZE.
     * The outer catch prints any exception, so logging never throws to the caller.
     */
    public static void d_aidl(String TAG, String msg, Context mContext) {
    	try {
    		if(mContext==null||(TextUtils.isEmpty(TAG)||(TextUtils.isEmpty(msg)))){
    			return;
    		}
		FileOutputStream aidl_fos = null;
		String time = generateTime(TAG);
		if (TextUtils.isEmpty(msg)||msg.equalsIgnoreCase("")) {
			msg="nulll";
		}
		Log.d(TAG, msg);
		String stringToWrite = time + msg + ENTER;
		String LogDir = getExternalCacheDir(mContext);
		File udFileAidl = null;
		boolean isSaveCloudDir = true;
		if(!TextUtils.isEmpty(LogDir)){
			udFileAidl = new File(LogDir + "Aidl_calendar_log.txt");
			if (!udFileAidl.exists()) {
				try {
					udFileAidl.createNewFile();
				} catch (Exception e) {
					isSaveCloudDir = false;
				}
			} else {
				try {
					// available() on a freshly opened FileInputStream is taken as the file's
					// length in bytes.
					InputStream in = new FileInputStream(udFileAidl);
					int iLength = in.available();
					in.close();
					// 日志文件过大时转存为备份文件，再新建日志文件
					if (iLength >= FILESIZE) {
						// Rotation deletes any existing Aidl_calendar_log_1.txt, renames the
						// current log to that name and creates a fresh empty log, so at most one
						// older file is kept; for example, a 2,100,000-byte log is moved aside and
						// the next line starts a new file.
						File udFileAidl_T = new File(LogDir+ "Aidl_calendar_log_1"+ ".txt");
						File udFileAidl_p = new File(LogDir+ "Aidl_calendar_log_1"+ ".txt");
						try {
							if (udFileAidl_T.exists()) {
								udFileAidl_T.delete();
								udFileAidl.renameTo(udFileAidl_p);
							} else {
								udFileAidl.renameTo(udFileAidl_p);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// udFileAidl still names the original path after renameTo, so this
						// recreates the log; if the rename failed, the old file is kept and
						// appended to.
						if (!udFileAidl.exists()) {
							try {
								udFileAidl.createNewFile();
							} catch (Exception e) {
								isSaveCloudDir = false;
							}
						}
					}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// cache目录不可用时，写入sdcard上已存在的日志文件
		if (TextUtils.isEmpty(LogDir) || !isSaveCloudDir) {
			File c_file = new File(SDCARD_LOG_FILE);
			if (c_file.exists()) {// 先存外置
				long size = getLeavingsSize(SDCARD_PATH);
				if (size < STORESIZE) {
					return;
				}
				try {
					aidl_fos = new FileOutputStream(c_file, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				File udFile = new File(UDISK_LOG_FILE);
				if (udFile.exists()) {
					long size = getLeavingsSize(UDISK_PATH);
					if (size < STORESIZE) {
						return;
					}
					try {
						aidl_fos = new FileOutputStream(udFile, true);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			}

		} else if (!TextUtils.isEmpty(LogDir) && isSaveCloudDir) {// 存cool
			if (!TextUtils.isEmpty(LogDir) && udFileAidl != null) {
				long size = getLeavingsSize(LogDir);
				if (size < STORESIZE) {
					return;
				}
				try {
					aidl_fos = new FileOutputStream(udFileAidl, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

		}
		if (null != aidl_fos) {
			try {
				aidl_fos.write(stringToWrite.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (null != aidl_fos) {
			try {
				aidl_fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    	}catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    /**
     * Calls StorageManager's getVolumePaths by reflection; getMethod finds public methods only,
     * inherited ones included. Returns null when the context or manager is null, or when the
     * lookup or call throws.
     */
    private static String[] getVolumePaths(Context context) {
        String[] paths = null;

        if (context == null)
            return null;

        StorageManager managerStorage = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        if (managerStorage != null) {
            Method method;
            try {
                method = managerStorage.getClass().getMethod("getVolumePaths");
                paths = (String[]) method.invoke(managerStorage);
                return paths;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return paths;
    }
    /**
     * 获得指定路径的剩余可用空间大小
     * 
     * @param dir 路径
     * @return 剩余可用空间（字节），路径不存在时为0
     */
    public static long getLeavingsSize(String dir) {
        long SDCardInfo = 0;
        File mPath = new File(dir);
        if (mPath.exists()) {
            StatFs mStatFs = new StatFs(dir);
            long size = mStatFs.getBlockSize();
            long AvailableBlocks = mStatFs.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int; a missing path yields
            // 0, which callers treat as too little space.
            SDCardInfo = AvailableBlocks * size;
        }
        return SDCardInfo;
    }

    /**
     * Same text as Environment.MEDIA_MOUNTED.
     */
    private static final String SDCARD_MOUNTED = "mounted";

    /**
     * Scans volumes in order and considers removable ones only. It returns mounted at the first
     * removable volume in that state, and -1 as soon as a removable volume reports a null state.
     * It also returns -1 when none is mounted or any call throws, including on a null context.
     */
    public static String getIsSdcard(Context context) {
        String ret = "-1";

        try {
            StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (mStorageManager != null) {
                StorageVolume[] volumeStorages = mStorageManager.getVolumeList();
                if (volumeStorages != null) {
                    int volumeCount = volumeStorages.length;
                    for (int i = 0; i < volumeCount; i++) {
                        if (volumeStorages[i].isRemovable()) {
                            String externalPath = volumeStorages[i].getPath();
                            final String externalState = mStorageManager.getVolumeState(externalPath);
                            if (externalState == null) {
                                return ret;
                            }
                            if (SDCARD_MOUNTED.equals(externalState)) {
                                return SDCARD_MOUNTED;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
