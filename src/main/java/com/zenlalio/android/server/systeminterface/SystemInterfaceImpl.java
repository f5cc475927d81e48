/*
 * Implements the ISystemInterface binder service: most calls first pass checkCallingPermission,
 * then read or write GlobalSettings keys, native parameter blocks through VersionInfoNative, scene
 * modes through SceneModeDAO, or system properties. The constructor registers broadcast receivers
 * and, when dual-system support is reported and isSedOS is false, logs into the native secure
 * store and starts a server socket whose per-connection threads pass each text line to
 * HandleCommonSocket. Where isSedOS is true, the VAULTIC_PERMISSION password methods instead send
 * an encrypted command name, ':' and data through writeCommonAndRead and use the one-line reply,
 * which the other side produces by calling the same methods with isFromSed set. Fields such as
 * mMode, validateErroCount, isFromSed, screen_on and the receiver references are shared by binder
 * threads, receivers and socket threads.
 */
package com.zenlalio.android.server.systeminterface;

import android.app.ActivityThread;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.RemoteException;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Slog;

import com.android.internal.widget.LockPatternUtils;
import com.zenlalio.android.crypto.CryptoManagerClient;
import com.zenlalio.android.feature.FeatureConfig;
import com.zenlalio.android.server.systeminterface.bean.SceneMode;
import com.zenlalio.android.server.systeminterface.dao.SceneModeDAO;
import com.zenlalio.android.server.systeminterface.preferencewrapper.GlobalSettings;
import com.zenlalio.android.server.systeminterface.util.AndroidCrypto;
import com.zenlalio.android.server.systeminterface.util.Crypto;
import com.zenlalio.android.server.systeminterface.util.Feature;
import com.zenlalio.android.server.systeminterface.util.SystemUtil;
import com.zenlalio.android.server.systeminterface.util.UnlockJni;
import com.zenlalio.android.server.systeminterface.util.Util;
import com.zenlalio.android.versioninfo.VersionInfoNative;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The VaultIC-style methods report status as plain ints instead of throwing: 12 is returned
 * whenever isSupportDoubleOS is false, 0 after a successful secure write, and 7 when
 * writeSecureJNI does not return 1. Short byte arrays from the key methods carry the same kind of
 * code in their first byte.
 */
public class SystemInterfaceImpl extends ISystemInterface.Stub {
     private static final String TAG = "SystemInterfaceImpl" ;
     /**
      * Directory holding the fixed-size password.ini and delay.ini records written by
      * setCpnoxPassword and setCpnoxDelayTime and read back by their getters.
      */
     private static final String CPNOX_DIR = "/data/system/yulong/cpnox";
     private static final String PASSWORD_FILE = "password.ini";
     private static final String DELAY_FILE = "delay.ini";
     /**
      * Permission demanded by every VirtOS password, key and fetch method, in place of
      * YL_PERMISSION.
      */
     private static final String VAULTIC_PERMISSION = "yulong.permission.ACCESS_VAULTIC";
     /**
      * System property kept equal to the stored system_volume setting by setSystemVolume, and
      * refreshed from settings at construction by setPropertiesSystemVolume.
      */
     private static final String SYSTEM_VOLUME = "persist.sys.system.volume";
     /**
      * Recovery files used by installPackageForce: it creates this directory, deletes the old
      * command and log files, then writes a fresh command file.
      */
     private static File RECOVERY_DIR = new File( "/cache/recovery" );
     private static File COMMAND_FILE = new File( RECOVERY_DIR , "command" );
     private static File LOG_FILE = new File( RECOVERY_DIR , "log" );
     
    /**
     * Backing store for nearly every get/set pair below; each method names its key as a string
     * literal, so renaming a key leaves values stored under the old name unread.
     */
    private final GlobalSettings settings;
     /**
      * Serialises the native secure-store read-modify-write sequences on the serving side; every
      * path that locks it unlocks before each of its returns, branch by branch, so a new early
      * return must unlock too.
      */
     private final Lock lock = new ReentrantLock();
    /**
     * Secure-store key of the encrypted, ';'-joined password history; getVirtOsPassword and
     * getVIRTOSMasterKey read the same key through the literal "/vitp".
     */
    private final String virtPasswordName = "/vitp";
    /**
     * Secure-store key of the fetch password record; the reader and writer use the same text as
     * the literal "/vife".
     */
    private final String passwordFetchName = "/vife";
    private final static String DEVICE_PARAMS_BROADCAST = "broadcast.get.deviceparam";
    /**
     * Plain text that getPrivateBakupChecker encrypts with the private password, and that
     * checkPrivateBakupKey expects to get back after decrypting a checker with a candidate key.
     */
    private final static String PRIVATE_BACKUP_CHECKER = "PRIVATE_SEC_PROTECT";
    
    /**
     * Created on the constructing thread, so the posted loadInfoRunable runs on that thread's
     * looper after the constructor returns.
     */
    private Handler handler = new Handler();   
   /**
    * Fallbacks returned when the key was never stored: getDataAccessProtectedLevel uses the first,
    * getPrivateModeLongData the next three.
    */
   private static final int DATA_ACCESS_PROTECTED_LEVEL_DEFAULT = 3; 
   private static final int PASSWORD_VALIDATE_TIMES_DEFAULT = 5;
   private static final int START_TIMES_DEFAULT = -1;
    /**
     * Only getPrivateModeLongData uses this default; the screen handlers in setMode read
     * switch_wait_time with their own default of 0 and treat it as minutes.
     */
    private static final int SWITCH_WAIT_TIME_DEFAULT = 5000;
   /**
    * Broadcast that the receiver registered in getShowKeyguardType listens for to reset
    * validateErroCount to 0.
    */
   static final String ACTION_POWEROFF_SHUT = "yulong.intent.action.POWEROFF_SHUT";  
   static final String ACTION_POWEROFF_BOOT = "yulong.intent.action.POWEROFF_BOOT"; 

    /**
     * Wall-clock time in ms of the last screen-off seen while private mode was on; the screen-on
     * handler in setMode measures the elapsed minutes from it. It starts at 0.
     */
    private long oldSysTime = 0;

    /**
     * Guard state: -1 until getShowKeyguardType, setFangdaoMoshi or fangdaoValidated sets it, then
     * 0 while the guard holds (mode flag "2") and 1 otherwise.
     */
    private int mMode = -1;
    /**
     * Lazily set to one package name in isAllowToAccecssWithAppLock; it is compared with equals,
     * so it holds exactly one name rather than a list.
     */
    private String mAppProtectBlackPackagesList = null;
     private Context context;
    private SceneModeDAO dao;
    /**
     * Set once getShowKeyguardType sees the power-off manager report its shutdown state; nothing
     * here resets it, so it stays true for the life of the process.
     */
    private boolean isSpeedPowerOff = false;
    private static final int URI_FILE_START_POSITION = 7;
    private static final String INTENT_SVC_PKG_NAME = "com.redbend.intentservice";
    private static final String EXTRA_PKG_NAME = "DMA_VAR_INTENT_PKG_NAME";
    private static final String PROFILE_OBJ_FILE = ".pobj";
    private static final String MSG_TO_SED = "com.redbend.event.DMA_MSG_MNG_VM_SED_INTENT";
    private static final String MSG_TO_PPD = "com.redbend.event.DMA_MSG_MNG_VM_PPD_INTENT";
    private static final String UNKNOWN = "unknown";
    /**
     * Permission required by most non-VirtOS methods; checkCallingPermission lets system, root and
     * uid 1001 callers through without holding it.
     */
    private final static String YL_PERMISSION = "yulong.permission.ACCESS_YLPARAMS";
    private static final String KEY_PASSWRD = "PASSWRD";
    // where the primary system listens for the secure system (a setting, so a host can point it elsewhere)
    private static final String VIRTOS_HOST = "persist.sys.virtos.host";
    /**
     * Port property for the same link; the server socket and writeCommonAndRead both fall back to
     * 11111, matching the host default, so both ends meet without configuration.
     */
    private static final String VIRTOS_PORT = "persist.sys.virtos.port";

    /**
     * Static flag set by HandleCommon and HandleCommonSocket around each forwarded call, telling
     * setVirtOsPassword, getVirtOsPassword and the fetch methods that values arrive and leave in
     * their encrypted form; one flag serves every connection thread.
     */
    static boolean isFromSed = false;
    /**
     * Size bound of the password history kept by setVirtOsPassword: the new entry plus at most
     * PasswordCount-1 older ones, so 10 entries in all.
     */
    int PasswordCount = 10;
    private final BroadcastReceiver focusReceiver = new FocusReceiver();
    
     /**
      * Order matters here: settings must exist before setPropertiesSystemVolume reads it, and
      * sever_socket is assigned before SocketThreadStart so the accept loop finds a socket.
      */
     public SystemInterfaceImpl(Context context) {
        this.context = context;
        settings = new GlobalSettings(context);
        dao = new SceneModeDAO(context);
        setPropertiesSystemVolume();
        // Only posts the registration to handler; the receiver exists once the looper runs
        // loadInfoRunable.
        loadInfoForNVtoYL();
            IntentFilter intentFilter = new  IntentFilter () ;
            intentFilter . addAction ( "com.redbend.event.DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE_NOTIF" ) ;
            // Only senders holding the event permission can deliver the enterprise-available
            // action that marks the SED side booted in FocusReceiver.
            context . registerReceiver ( focusReceiver , intentFilter,"com.redbend.permission.EVENT_INTENT", null);
        // Only the side where isSedOS is false opens the native store and serves commands; the
        // static block loaded the native libraries under the same support check, so the native
        // calls below stay inside it.
        if(isSupportDoubleOS()&&!isSedOS()){
            // Initialisation and login of the native store must precede any readSecureJNI or
            // writeSecureJNI call made by the command handlers.
            initializyJNI();
        	logInJNI();
        	try{
        		// Binds to the address and port from the VIRTOS properties with a backlog of 50;
        		// on failure the IOException is only printed and sever_socket keeps its null
        		// value.
        		sever_socket=new  ServerSocket(SystemProperties.getInt(VIRTOS_PORT, 11111), 50, InetAddress.getByName(SystemProperties.get(VIRTOS_HOST, "10.23.0.2")));
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        	// Starts the accept loop that serves requests sent by writeCommonAndRead on the SED
        	// side.
        	SocketThreadStart();
         }

        // Second receiver: the enterprise action posts message 0 to handler_set_data, and screen
        // on/off toggle screen_on, which gates ReadVpipeThread's reading.
        DataReceiver = new SetPasswordReceiver();
        IntentFilter intentFilterSetPassword = new  IntentFilter ();     
        intentFilterSetPassword.addAction("com.redbend.event.DMA_MSG_MNG_VM_SED_INTENT_FORWARD");
        intentFilterSetPassword.addAction("com.redbend.event.DMA_MSG_MNG_VM_PPD_INTENT_FORWARD");
        intentFilterSetPassword.addAction ( "com.redbend.event.DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE_NOTIF" ) ;
        intentFilterSetPassword.addAction ( Intent.ACTION_SCREEN_OFF ) ;
        intentFilterSetPassword.addAction ( Intent.ACTION_SCREEN_ON ) ;
        context.registerReceiver(DataReceiver, intentFilterSetPassword,"com.redbend.permission.EVENT_INTENT",null);

    }
    
    private ServerSocket sever_socket;
    /**
     * Runs an endless accept loop on a named thread; each connection gets its own thread that
     * reads lines, passes each to HandleCommonSocket and writes back one reply line, so one
     * connection can carry several commands in sequence.
     */
    void SocketThreadStart(){
    	Thread my_thread = new Thread("VaultICSocketThread"){
    		public void run(){
    			while(true){
    		          try
    		          {  						
    		              // Blocks until the other side connects; an IOException here is printed
    		              // and the loop goes back to accepting.
    		              final Socket socket =sever_socket.accept();  						
    		              Thread t = new Thread(new Runnable(){  							
    		                      public void run(){  								
    		                                 //读取客户端消息  								
    		                          try{  									
    		                                 String s= null ;  									
    		                                 // Requests are decoded as UTF-8 lines, while the
    		                                 // PrintWriter replies in the platform default
    		                                 // charset.
    		                                 BufferedReader in =  new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));  									
    		                                 PrintWriter out = new PrintWriter(socket.getOutputStream());  									
    		                          while (!socket.isClosed()){  										
    		                                 s = in.readLine();  										
    		                                 // readLine returns null once the peer closes its
    		                                 // side, which ends this connection's loop and closes
    		                                 // the socket.
    		                                 if(s == null ){  										
    		                                 break ;  										
    		                                 }  										
    		                                 // Each request line is "encryptedName:data"; the
    		                                 // reply is a decimal status, hex bytes or a string,
    		                                 // depending on the command.
    		                                 String re = HandleCommonSocket(s);   								
    	   									Log.i("test_jni", "handleCommond.len="+re.length());	

    		                                 out.println(re);  										
    		                                 // Flushed after every reply because the peer blocks
    		                                 // on readLine for exactly one line.
    		                                 out.flush();  									
    		                          }  									
    		                                 socket.close();  									
    		                          }  catch (IOException e){  											
    		                        	  e.printStackTrace();  									
    		                          }  								
    		                      }  							
    		                  });  						
    		              t.start();  					
    		          }  catch (IOException e){  						
    		              e.printStackTrace();  					
    		          }  				
    		        }   			
    		}
    	};
    	my_thread.start();
    	
    }
    
    private SetPasswordReceiver DataReceiver;
    /**
     * Registered in the constructor for the forwarded event actions, the enterprise action and
     * screen state; the forwarded actions are only logged, the others are handled below.
     */
    class SetPasswordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "get info shouldSetPassword action="+action);
            if("com.redbend.event.DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE_NOTIF".equals(action)){
                handler_set_data.sendEmptyMessage(0);
            }else if(action .equals ( Intent.ACTION_SCREEN_OFF )){
	        	// screen_on is static and read by the ReadVpipeThread loop without
	        	// synchronisation.
	        	screen_on = false;
				Log.i("test_jni", "cancleVpipeThread ACTION_SCREEN_OFF");	
	        }else if(action .equals ( Intent.ACTION_SCREEN_ON )){
	        	Log.i("test_jni", "ReadVpipeThread ACTION_SCREEN_ON");	
				screen_on = true;
	        }
        }
    }
    
    /**
     * Becomes true once FocusReceiver sees the enterprise-available broadcast; nothing resets it.
     */
    private boolean isSedBootcompleted = false;
    @Override
    public boolean getIsSedBootcompleted() throws RemoteException {
        Slog.i(TAG,"getIsSedBootcompleted()----"+isSedBootcompleted);
        return isSedBootcompleted;
    }

    /**
     * Reduces the calling uid modulo 100000 so the same app id matches in every user, e.g. 1001000
     * becomes 1000 and 1010123 becomes 10123. System, root and 1001 pass at once; any other caller
     * is decided by the context's checkCallingOrSelfPermission.
     */
    private int checkCallingPermission(String permission) {
        int uid = Binder.getCallingUid() % 100000;
        if(uid == android.os.Process.SYSTEM_UID || 
                uid == android.os.Process.ROOT_UID || 
                uid == 1001 ){
            return PackageManager.PERMISSION_GRANTED;
        }
        return this.context.checkCallingOrSelfPermission(permission);        
    }
    
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }
    
    /**
     * Any non-zero value of the bm version property reads as true; an unset property gives 0 and
     * therefore false.
     */
    public boolean getSecrecyState() {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
        return SystemProperties.getInt("persist.yulong.version.bm", 0) == 0 ? false : true;      
    }
 
	/**
	 * Settings keys for the fake-mode data; the screen-off receiver in setFakeMode writes the
	 * literal "fake_mode", which equals EXTRA_KEY_FAKE_MODE.
	 */
	private static final String EXTRA_KEY_FAKE_MODE="fake_mode";
	private static final String EXTRA_KEY_FAKE_PASSWORK="fakemode_private_password";
	private static final String EXTRA_KEY_FAKE_PASSWORKHINTANSWER="fakeMode_FakePasswordHintAnswer";
	private static final String EXTRA_KEY_EXISTFAKEPASSWORD="fakeMode_ExistFakePassword";
	private static final String EXTRA_KEY_CALLDEFINEPASSWORD="fakeMode_CallDefinePretendMessage";
	private static final String EXTRA_KEY_CALLPRETENDICONID="fakeMode_CallPreIconId";
	private static final String EXTRA_KEY_MMSPRETENDICONID="fakeMode_MmsPretendIconId";
	private static final String EXTRA_KEY_MMSDEFINEPRETEND="fakeMode_MmsDefinePretendMessage";
	
	
	@Override
    public boolean getFakeMode(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getFakeMode Requires permission " +
                     YL_PERMISSION);
        }
        return settings.getBoolean(EXTRA_KEY_FAKE_MODE, false);
    }
    
    /**
     * Storing true also registers a screen-off receiver that turns fake mode off and unregisters
     * itself, so fake mode lasts until the next screen-off; storing false drops any pending
     * receiver. An existing receiver is unregistered before a new one is made, so two never stack
     * up.
     */
    @Override
    public boolean setFakeMode(boolean fakeMode){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setFakeMode Requires permission " +
                    YL_PERMISSION);
        }
        settings.putBoolean(EXTRA_KEY_FAKE_MODE, fakeMode);
        
           if(!fakeMode){
               if(mOnAndOffFakeReceiver != null){
                    context.unregisterReceiver(mOnAndOffFakeReceiver);
                    Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver_setFakeMode!");
                
                    mOnAndOffFakeReceiver = null;
                }
           }

           if( true == fakeMode ){
               if(mOnAndOffFakeReceiver != null){
                    context.unregisterReceiver(mOnAndOffFakeReceiver);
                    Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver_setFakeMode!");
               
                    mOnAndOffFakeReceiver = null;
                }
                
                mOnAndOffFakeReceiver = new BroadcastReceiver()
                     {
                         @Override
                         public void onReceive(Context contxt, Intent intent)
                         {
                    
                             String action = intent.getAction();

                             Slog.i(TAG, "CP_ModeSetting：setFakeMode action value is  "+action);
                             
                             // Screen-off writes false straight to settings instead of calling
                             // setFakeMode, so no permission check runs inside the receiver.
                             if(Intent.ACTION_SCREEN_OFF.equals(action))
                             {                      
                                 settings.putBoolean("fake_mode",false);
                                 // Setting the field to null after unregistering lets a later
                                 // setFakeMode call see there is nothing to remove; unregistering
                                 // the same receiver twice throws IllegalArgumentException.
                                 if(mOnAndOffFakeReceiver != null){
                                    context.unregisterReceiver(mOnAndOffFakeReceiver);
                                    Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver_setFakeMode!");
                                    
                                    mOnAndOffFakeReceiver = null;
                                 }
                             }
                        }
                  };
                
                 IntentFilter both_on_off = new IntentFilter();
                 both_on_off.addAction(Intent.ACTION_SCREEN_OFF);
                 context.registerReceiver(mOnAndOffFakeReceiver, both_on_off);
                 Slog.i(TAG, "CP_ModeSetting：registerReceiver mOnAndOffReceiver_setFakeMode!");
            
           }
        
        return true;
    }
    
    /**
     * Returned exactly as setFakePasswork stored it; unlike the private password this value is
     * kept without encryption, and an unset key yields an empty string.
     */
    @Override
    public String getFakePassword(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setMode Requires permission " +
                     YL_PERMISSION);
        }
        String fakePasswork = settings.getString(EXTRA_KEY_FAKE_PASSWORK, "");
        Log.d(TAG, "getFakePassword");
        return fakePasswork;
    }
    
    @Override
    public boolean setFakePasswork(String fakePasswork){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setFakePasswork Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setPrivatePassPhoneNum");
        settings.putString(EXTRA_KEY_FAKE_PASSWORK, fakePasswork);
        return true;
    }
    
    @Override
    public String getFakePasswordHintAnswer(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getFakePasswordHintAnswer Requires permission " +
                    YL_PERMISSION);
        }
        String FakePasswordHintAnswer = settings.getString(EXTRA_KEY_FAKE_PASSWORKHINTANSWER, "");
        Log.d(TAG, "getFakePasswordHintAnswer");
        return FakePasswordHintAnswer;
    }
    
    @Override
    public boolean setFakePasswordHintAnswer(String answer){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setFakePasswordHintAnswer Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setFakePasswordHintAnswer");
        settings.putString(EXTRA_KEY_FAKE_PASSWORKHINTANSWER, answer);
        return true;
    }
    
    /**
     * Integer flag, 0 when never stored; setExistFakePassword accepts any int.
     */
    @Override
    public int getExistFakePassword(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getExistFakePassword Requires permission " +
                    YL_PERMISSION);
        }
        int FakePasswordHintAnswer = settings.getInt(EXTRA_KEY_EXISTFAKEPASSWORD, 0);
        Log.d(TAG, "getExistFakePassword"+FakePasswordHintAnswer);
        return FakePasswordHintAnswer;
    }
    
    @Override
    public boolean setExistFakePassword(int isFakePassword){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setExistFakePassword Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setExistFakePassword "+ isFakePassword);
        settings.putInt(EXTRA_KEY_EXISTFAKEPASSWORD, isFakePassword);
        return true;
    }
    
    @Override
    public String getCallDefinePretendMessage(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getCallDefinePretendMessage Requires permission " +
                    YL_PERMISSION);
        }
        String CallDefinePretendMessage = settings.getString(EXTRA_KEY_CALLDEFINEPASSWORD, "");
        Log.d(TAG, "getCallDefinePretendMessage "+CallDefinePretendMessage);
        return CallDefinePretendMessage;
    }
    
    @Override
    public boolean saveCallDefinePretendMessage(String message){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("saveCallDefinePretendMessage Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "saveCallDefinePretendMessage "+ message);
        settings.putString(EXTRA_KEY_CALLDEFINEPASSWORD, message);
        return true;
    }
    
    /**
     * The pretend icon ids default to -1 when never stored, for both the call and the message
     * variants.
     */
    @Override
    public int getCallPretendIconId(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getCallPretendIconId Requires permission " +
                    YL_PERMISSION);
        }
        int CallPretendIconId = settings.getInt(EXTRA_KEY_CALLPRETENDICONID, -1);
        Log.d(TAG, "getCallPretendIconId "+CallPretendIconId);
        return CallPretendIconId;
    }
    
    @Override
    public boolean setCallPretendIconId(int id){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setCallPretendIconId Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setCallPretendIconId " + id);
        settings.putInt(EXTRA_KEY_CALLPRETENDICONID, id);
        return true;
    }

    @Override
    public int getMmsPretendIconId(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getMmsPretendIconId Requires permission " +
                    YL_PERMISSION);
        }
        int MmsPretendIconId = settings.getInt(EXTRA_KEY_MMSPRETENDICONID, -1);
        Log.d(TAG, "getMmsPretendIconId "+MmsPretendIconId);
        return MmsPretendIconId;
    }
    
    /**
     * Stored under "private_mode_PhoneNumber", a different key from the "private_mode_phonenum"
     * used by setPrivatePassPhoneNum and getPrivatePassPhoneNum, so the two pairs never see each
     * other's values.
     */
    @Override
    public boolean setPrivatePhoneNumber(String phoneNumber){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPhoneNumber Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setPhoneNumber "+ phoneNumber);
        settings.putString("private_mode_PhoneNumber", phoneNumber);
        return true;
    }
    
    @Override
    public String getPrivatePhoneNumber(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPhoneNumber Requires permission " +
                    YL_PERMISSION);
        }
        String PhoneNumber = settings.getString("private_mode_PhoneNumber", "");
        Log.d(TAG, "getPhoneNumber "+PhoneNumber);
        return PhoneNumber;
    }
    
    @Override
    public boolean setPrivateEmail(String email){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setEmail Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setEmail "+ email);
        settings.putString("private_mode_Email", email);
        return true;
    }
    
    @Override
    public String getPrivateEmail(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getEmail Requires permission " +
                    YL_PERMISSION);
        }
        String Email = settings.getString("private_mode_Email", "");
        Log.d(TAG, "getEmail "+Email);
        return Email;
    }
    
    @Override
    public boolean setPrivateValidity(String privateVality){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateValidity Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setPrivateValidity "+ privateVality);
        settings.putString("PrivateValidity", privateVality);
        return true;
    }
    
    @Override
    public String getPrivateValidity(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateValidity Requires permission " +
                    YL_PERMISSION);
        }
        String PrivateValidity = settings.getString("PrivateValidity", "");
        Log.d(TAG, "getPrivateValidity "+PrivateValidity);
        return PrivateValidity;
    }

    @Override
    public boolean setMmsPretendIconId(int id){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setMmsPretendIconId Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "setMmsPretendIconId " + id);
        settings.putInt(EXTRA_KEY_MMSPRETENDICONID, id);
        return true;
    }
    
    @Override
    public String getMmsDefinePretendMessage(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getMmsDefinePretendMessage Requires permission " +
                    YL_PERMISSION);
        }
        String MmsDefinePretendMessage = settings.getString(EXTRA_KEY_MMSDEFINEPRETEND, "");
        Log.d(TAG, "getMmsDefinePretendMessage "+MmsDefinePretendMessage);
        return MmsDefinePretendMessage;
    }
    
    @Override
    public boolean saveMmsDefinePretendMessage(String message){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("saveMmsDefinePretendMessage Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG, "saveMmsDefinePretendMessage "+ message);
        settings.putString(EXTRA_KEY_MMSDEFINEPRETEND, message);
        return true;
    }

	/**
	 * Runs on the constructing thread's looper; message 0, sent on the enterprise-available
	 * broadcast, only produces a log line.
	 */
	Handler handler_set_data = new Handler(){
        public void  handleMessage(Message msg){
            int get_int =msg.what;
            if(get_int==0){
				Log.i("test_jni", "不去读vpipe");	
            }
        }
    };

    /**
     * Returns true at once; the registration happens later, when handler runs loadInfoRunable.
     */
    private boolean loadInfoForNVtoYL()
    {
         handler.post(loadInfoRunable);
         return true;
    }

    /**
     * Registers a receiver for the network-operation selection action that calls
     * SystemUtil.loadInfoForNVtoYL on each broadcast; the receiver is registered once per service
     * instance and not unregistered here.
     */
    private Runnable loadInfoRunable = new Runnable() {
            public void run() {
                   BroadcastReceiver readPhoneReceiver = new BroadcastReceiver()
                  {
                    @Override
                    public void onReceive(Context contxt, Intent intent)
                    {
                       
                           String action = intent.getAction();
                           Log.d(TAG, "in loadInfoRunable readPhoneReceiver  "+action);
                            if("yulong.intent.action.SELECT_NET_OPERATION".equals(action))
                            {                
                                SystemUtil.loadInfoForNVtoYL();
                            }
                    }
                 };
                 Log.d(TAG, "in loadInfoRunable");
                 IntentFilter both_on_off = new IntentFilter();
                 both_on_off.addAction("yulong.intent.action.SELECT_NET_OPERATION");
                 context.registerReceiver(readPhoneReceiver, both_on_off);
            System.out.println("Runnalbe ---> " + Thread.currentThread().getId());
        }
    };
	
	/**
	 * Current screen receivers for fake mode and private mode; each enabling call replaces rather
	 * than adds one, and each is set to null whenever it is unregistered, so null means none
	 * registered.
	 */
	BroadcastReceiver mOnAndOffFakeReceiver = null;
	BroadcastReceiver mOnAndOffReceiver = null;
    /**
     * Stores the flag and, when enabling, installs a screen on/off receiver that ends private
     * mode. On screen-off with auto_switch "0", or "1" with a wait of 0, private mode ends at
     * once; otherwise the time is kept in oldSysTime and the next screen-on ends it if the screen
     * stayed off at least switch_wait_time minutes.
     */
    @Override
	public boolean setMode(boolean isPrivateMode) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setMode Requires permission " +
                     YL_PERMISSION);
        }
		settings.putBoolean("is_private_mode", isPrivateMode);
		
           if(!isPrivateMode){
               if(mOnAndOffReceiver != null){
                    context.unregisterReceiver(mOnAndOffReceiver);
                    Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver!");
                
                    mOnAndOffReceiver = null;
                }
           }

           if( true == isPrivateMode ){
               if(mOnAndOffReceiver != null){
                    context.unregisterReceiver(mOnAndOffReceiver);
                    Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver!");
               
                    mOnAndOffReceiver = null;
                }
                
                mOnAndOffReceiver = new BroadcastReceiver()
                     {
                         @Override
                         public void onReceive(Context contxt, Intent intent)
                         {
                    
                             String action = intent.getAction();

                             Slog.i(TAG, "CP_ModeSetting：setMode action value is  "+action);
                             
                             if(Intent.ACTION_SCREEN_ON.equals(action))
                             {
                                 // auto_switch must be the string "1" for the delayed exit; any
                                 // other value makes screen-on do nothing.
                                 String val = settings.getString("auto_switch", "0");
                                 if("1".equals(val))
                                 {
                                    Date d = new Date();
                                    long setTime = d.getTime();
                                    // Whole minutes since the last screen-off, e.g. 7 min 30 s =
                                    // 450000 ms, and 450000/60000 = 7; a wait of 5 then exits, a
                                    // wait of 10 does not. Before any screen-off oldSysTime is 0,
                                    // so the difference spans the whole epoch and any positive
                                    // wait is met.
                                    long  minTimes = (setTime-oldSysTime)/60000;        
                                    long default_val = settings.getLong("switch_wait_time",0);

                                    // A stored wait of 0 never exits here because default_val must
                                    // be positive; that case is handled at screen-off instead.
                                    if((minTimes >= default_val)&&(default_val > 0)){
                                       settings.putBoolean("is_private_mode", false);
                                        Intent i1 = new Intent("com.zenlalio.android.privatemode.PRIVATE_MODE_CHANGED");
                                        i1.putExtra("MODE_CHANGED", "QUIT_PRIVATE_MODE");
                                        // Tells listeners private mode ended; the screen-off exits
                                        // below send the same action and extra.
                                        contxt.sendBroadcast(i1);
                                         
                                      
                                         if(mOnAndOffReceiver != null){
                                            context.unregisterReceiver(mOnAndOffReceiver);
                                            Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver!");
                                            
                                            mOnAndOffReceiver = null;
                                         }

                                    }
                                }
                             }
                             else if(Intent.ACTION_SCREEN_OFF.equals(action))
                             {                       
                                    try {
                                        // If the stored flag was already cleared elsewhere, the
                                        // flag is rewritten, the quit broadcast still sent and the
                                        // receiver dropped. isPrivateMode declares
                                        // RemoteException, hence the catch below.
                                        if(!isPrivateMode()){
                                            settings.putBoolean("is_private_mode", false);
                                             Intent i1 = new Intent("com.zenlalio.android.privatemode.PRIVATE_MODE_CHANGED");
                                             i1.putExtra("MODE_CHANGED", "QUIT_PRIVATE_MODE");
                                             contxt.sendBroadcast(i1);
                                             
                                             if(mOnAndOffReceiver != null){
                                                context.unregisterReceiver(mOnAndOffReceiver);
                                                Slog.i(TAG, "CP_ModeSetting：unregisterReceiver mOnAndOffReceiver!");
                                                
                                                mOnAndOffReceiver = null;
                                             }
                                        }
                                        else{
                                            Date d = new Date();
                                             // Remembered for the screen-on branch, which measures
                                             // the off period against it.
                                             oldSysTime = d.getTime();   
                                             Slog.i(TAG, "CP_ModeSetting：oldSysTime value is  "+oldSysTime);
                                            String switchTime = settings.getString("auto_switch", "0");
                                            long default_val = settings.getLong("switch_wait_time",0);
                                            // Immediate exit when no delayed exit is configured:
                                            // auto_switch "0", or "1" together with a wait of 0
                                            // minutes.
                                            if("0".equals(switchTime) || (default_val==0 && "1".equals(switchTime))){
                                                Slog.i(TAG, "CP_ModeSetting：set Private_mode false");
                                                settings.putBoolean("is_private_mode", false);
                                                Intent i3 = new Intent("com.zenlalio.android.privatemode.PRIVATE_MODE_CHANGED");
                                                i3.putExtra("MODE_CHANGED", "QUIT_PRIVATE_MODE");
                                                contxt.sendBroadcast(i3);                                               
                                                if(mOnAndOffReceiver != null)
                                                {
                                                    context.unregisterReceiver(mOnAndOffReceiver);
                                                    mOnAndOffReceiver = null;
                                                }
                                            }
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                             }
                        }
                  };
                
                 IntentFilter both_on_off = new IntentFilter();
                 both_on_off.addAction(Intent.ACTION_SCREEN_ON);
                 both_on_off.addAction(Intent.ACTION_SCREEN_OFF);
                 // Both screen actions go to one receiver, which branches on the action.
                 context.registerReceiver(mOnAndOffReceiver, both_on_off);
                 Slog.i(TAG, "CP_ModeSetting：registerReceiver mOnAndOffReceiver!");
            
           }
		
		return true;
	}

	@Override
	public boolean isPrivateMode() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("isPrivateMode Requires permission " +
                     YL_PERMISSION);
        }
		boolean val = settings.getBoolean("is_private_mode", false);
		return val;
	}
	
	/**
	 * A fresh salt from Crypto.getSecuritySalt is stored hex-encoded under private_mode_passsalt,
	 * then the password encrypted with that salt is stored hex-encoded; getPrivatePassword needs
	 * both values to read it back. Any exception gives false.
	 */
	@Override
	public boolean setPrivatePassword(String newKey) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }
        boolean ret = false;

        try{
            byte[] salt = Crypto.getSecuritySalt();
            String save_salt = Crypto.byteArrayToHex(salt);
            settings.putString("private_mode_passsalt", save_salt);

            String encrptPassword = Crypto.byteArrayToHex( Crypto.securityEncrypt(newKey, salt));

            settings.putString("private_mode_password", encrptPassword);

            ret = true;
           
        }catch(Exception e){ 
            e.printStackTrace();
            ret = false;
        }

		return ret;
	}
	
    /**
     * Three cases: no stored password gives an empty string; a password with no salt is in the
     * older format, decrypted with decryptOld and re-saved salted; otherwise both hex values are
     * decoded and decrypted, and any failure gives an empty string.
     */
    @Override
	public String getPrivatePassword() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }

       String salt = settings.getString("private_mode_passsalt","");
       String password = settings.getString("private_mode_password","");
       String ret = "";
       if(password.equals("")){
           ret = "";
       }else if(salt.equals("")){
           ret = Crypto.decryptOld(password);
           // Re-saving converts the stored value, so the next call takes the salted branch.
           setPrivatePassword(ret);
       }else{
         
           try {
                ret = Crypto.securitydecrypt(Crypto.hexToByteArray(password),Crypto.hexToByteArray(salt));
           } catch (Exception e) {
                ret = "";
        		e.printStackTrace();
            
           }

       }
		return ret;
	}

        /**
         * Encrypts the fixed checker text with the current private password as key; with no
         * password set the result is empty. checkPrivateBakupKey later decrypts such a checker
         * with a supplied key to test that key.
         */
        @Override
    public String getPrivateBakupChecker() throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }

       String password = getPrivatePassword();
       String ret = "";
       if(password.equals("")){
           return "";
       }

       try{
           ret = Crypto.encrypt(PRIVATE_BACKUP_CHECKER,password);
       }catch(Exception e){
           e.printStackTrace();
           ret = "";
       }
       return ret;
    }

    /**
     * A null or empty checker counts as a match, a null or empty key as a mismatch; otherwise the
     * key matches only if decrypting the checker gives PRIVATE_BACKUP_CHECKER, and a decrypt
     * exception counts as a mismatch.
     */
    @Override
    public boolean checkPrivateBakupKey(String checker,String key)  throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }
        
       boolean ret = true;
       if(checker==null || checker.equals("")){
           return true;
       }

       if(key==null||key.equals("")){
           ret = false;
       }else{
           try {
                ret = Crypto.decrypt(checker,key).equals(PRIVATE_BACKUP_CHECKER);
            
           } catch (Exception e){
               e.printStackTrace();
               ret = false;
           }
       }
       return ret;
    }

    /**
     * Separate key from private_mode_PhoneNumber; the error text in these checks names
     * getPrivatePassword for several methods, so the message does not identify the failing call.
     */
    @Override
    public String getPrivatePassPhoneNum() throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }
       String phoneNum = settings.getString("private_mode_phonenum","");
       return phoneNum;
    }

    @Override
    public void setPrivatePassPhoneNum(String phoneNum) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }
       settings.putString("private_mode_phonenum",phoneNum);
    }

    /**
     * Starts an activity with a custom send action rather than sending mail itself;
     * FLAG_ACTIVITY_NEW_TASK is needed because the service context is not an activity. The body
     * gets the current time, Build.DISPLAY and a fixed signature line appended.
     */
    @Override
    public void sendToEmail(String content,String email,String emailSubject) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivatePassword Requires permission " +
                     YL_PERMISSION);
        }
        Intent intent = new Intent("android.intent.action.SEND_EMAIL_WITHOUT_ACCOUNT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT,content+"\n"+"Time: "+new Date(System.currentTimeMillis()).toString()+"\n"+"Build: "+Build.DISPLAY+"\n(Sent by Examplephone)");
        Log.e("SystemInterfaceImpl","Begin SendEmail");
        if(context!=null){
            context.startActivity(intent);
        }
    }
    
    /**
     * The hide-SMS, hide-call and hide-blacklist flags are plain booleans defaulting to false,
     * each behind YL_PERMISSION for both reading and writing.
     */
    @Override
	public boolean isHideSms() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("isHideSms Requires permission " +
                     YL_PERMISSION);
        }
		return settings.getBoolean("is_hide_sms", false);
	}
	
	@Override
	public boolean setHideSms(boolean value) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHideSms Requires permission " +
                     YL_PERMISSION);
        }
		settings.putBoolean("is_hide_sms", value);
		return true;
	}
	
    @Override
	public boolean isHideCall() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("isHideCall Requires permission " +
                     YL_PERMISSION);
        }
		return settings.getBoolean("is_hide_call", false);
	}
	
	@Override
	public boolean setHideCall(boolean value) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHideCall Requires permission " +
                     YL_PERMISSION);
        }
		settings.putBoolean("is_hide_call", value);
		return true;
	}
	
    @Override
	public boolean isHideBlacklist() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("isHideBlacklist Requires permission " +
                     YL_PERMISSION);
        }
		return settings.getBoolean("is_hide_blacklist", false);
	}
	
	@Override
	public boolean setHideBlacklist(boolean value) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHideBlacklist Requires permission " +
                     YL_PERMISSION);
        }
		settings.putBoolean("is_hide_blacklist", value);
		return true;
	}

	/**
	 * Same three-way read as getPrivatePassword, with its own salt key; an answer stored without
	 * salt is decrypted the old way and re-saved through setPrivateHintAnswer.
	 */
	@Override
	public String getPrivateHintAnswer() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateHintAnswer Requires permission " +
                     YL_PERMISSION);
        }
        String salt = settings.getString("private_mode_HintAnswersalt","");

        String HintAnswer = settings.getString("hint_answer", "");
        String ret = "";
        if(HintAnswer.equals("")){
            ret = "";
        }else if(salt.equals("")){
            ret = Crypto.decryptOld(HintAnswer);
            setPrivateHintAnswer(ret);
        }else{
            try {
                ret = Crypto.securitydecrypt(Crypto.hexToByteArray(HintAnswer),Crypto.hexToByteArray(salt)); 
            } catch (Exception e) {
                e.printStackTrace();
                ret = "";
            }
        }
		return ret;
	}
	
    @Override
	public String getPrivateHintQuestion() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateHintQuestion Requires permission " +
                     YL_PERMISSION);
        }
		return settings.getString("hint_question", "");
	}
	
    @Override
    public String getPrivateUserDefineQuestion() throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateUserDefineQuestion Requires permission " +
                     YL_PERMISSION);
        }
        return settings.getString("user_define_quenstion", "");
    }

    /**
     * The salt is generated and stored before the encryption step; the method returns false only
     * when that encryption throws.
     */
    @Override
	public boolean setPrivateHintAnswer(String answer) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateHintAnswer Requires permission " +
                     YL_PERMISSION);
        }
        boolean ret = true;
        byte[] salt = Crypto.getSecuritySalt();
        String save_salt = Crypto.byteArrayToHex(salt);
        settings.putString("private_mode_HintAnswersalt", save_salt);
        try {
            String encrptPassword = Crypto.byteArrayToHex(Crypto.securityEncrypt(answer,salt));
            settings.putString("hint_answer", encrptPassword);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
	}
	
    @Override
	public boolean setPrivateHintQuestion(String question) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateHintQuestion Requires permission " +
                     YL_PERMISSION);
        }
		settings.putString("hint_question", question);
		return true;
	}
	
    @Override
    public boolean setPrivateUserDefineQuestion(String userQuestion) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateUserDefineQuestion Requires permission " +
                     YL_PERMISSION);
        }
        settings.putString("user_define_quenstion", userQuestion);
        return true;
    }
    
    /**
     * scene mode
     */
    @Override
    public boolean setSceneMode(int modelType,SceneMode modelSet)
    		throws RemoteException {
    	// No permission check; the DAO's result is returned unchanged.
    	Log.d(TAG, "setSceneMode" + modelType);
    	return dao.saveSceneMode(modelType, modelSet);
    }

    /**
     * A saved scene mode takes precedence; when none is saved the DAO's origin copy for the same
     * type is returned.
     */
    @Override
    public SceneMode getSceneMode(int modelType) throws RemoteException {
    	SceneMode mBean = dao.getSceneMode(modelType);
    	if(mBean == null){
        	mBean = dao.getOriginSceneMode(modelType);
        }
        return mBean;
    }
    

    @Override
    public SceneMode getOriginSceneMode(int modelType) throws RemoteException {
        return dao.getOriginSceneMode(modelType);
    }
    
    /**
     * Returns the previous mode, 1 when none was stored; no permission check and no range check on
     * modelType.
     */
    @Override
    public int setCurrentModel(int modelType) throws RemoteException {
    	int oldType = settings.getInt("current_scene_mode", 1);
    	Log.d(TAG, "setCurrentModel" + modelType);
    	settings.putInt("current_scene_mode" , modelType);
    	
    	return oldType; 
    }
    
    /**
     * system volume
     */
    @Override
    public int setSystemVolume(int systemVolume) throws RemoteException {
    	// Keeps the setting and the system property in step and returns the old volume, 10 if
    	// never set; no permission check.
    	int oldSystemVolume = settings.getInt("system_volume", 10);
    	settings.putInt("system_volume", systemVolume);
    	SystemProperties.set(SYSTEM_VOLUME, String.valueOf(systemVolume));
    	return oldSystemVolume; 
    }

    @Override
    public int getSystemVolume() throws RemoteException {
    	return settings.getInt("system_volume", 10); 
    }

    /**
     * Called from the constructor to push the stored volume into the property. getSystemVolume
     * only reads settings; whatever happens, the finally block sets the property, using 10 if the
     * read failed, and 1 is returned on every path.
     */
    @Override
    public int setPropertiesSystemVolume(){
        int systemVolume = 10;
        try{
          systemVolume = getSystemVolume();
        }catch (RemoteException e) {
          Log.e(TAG, "setPropertiesSystemVolume: getSystemVolume failed\n");
          return 1;
        } finally {
          SystemProperties.set(SYSTEM_VOLUME, String.valueOf(systemVolume));
          Log.i(TAG, "setsetPropertiesSystemVolume" + systemVolume);
        }
        return 1;
    }
    
    /**
     * The music and slide-ring methods check YL_PERMISSION, though their exception text names
     * getSecrecyState.
     */
    @Override
    public boolean isCalculatorMusicOn(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      return settings.getBoolean("CalculatorMusicOnOff", false);
    }
    
    @Override
    public boolean setCalculatorMusicEnable(boolean enabled) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      settings.putBoolean("CalculatorMusicOnOff", enabled);
      return true;
    }
    
    @Override
    public boolean isSlideMusicOn(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      return settings.getBoolean("slideMusicOnOff", false);
    }

    @Override
    public boolean setSlideMusicEnable(boolean enabled) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      settings.putBoolean("slideMusicOnOff", enabled);
      return true;
    }
    
    /**
     * The path is passed through Util.trimToEmpty before storage; getSlideRingPath returns an
     * empty string when none was stored.
     */
    @Override
    public boolean setSlideRingPath(String path) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      settings.putString("slideRingPath", Util.trimToEmpty(path));
      return true;
    }
    
    @Override
    public String getSlideRingPath() throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
      return settings.getString("slideRingPath", "");
    }
    
    @Override
    public int getCurrentModel()  throws RemoteException{
    	return settings.getInt("current_scene_mode", 1); 
    }
    
    /**
     * Compares the release string with "4.0" lexically: "4.4" or "5.0" give a positive result and
     * always edit scene mode 1, while "4.0" or "2.3" edit the current scene mode. Being lexical,
     * "10" compares below "4.0" ('1' before '4') and also edits the current mode.
     */
    public boolean setCurrentCDMARing(String ringPath) throws RemoteException{
	String version = SystemProperties.get("ro.build.version.release", "");
	String version_40 = "4.0";
	int result = version.compareToIgnoreCase(version_40);
	SceneMode mBean = null;
	
	Slog.i(TAG, "setCurrentCDMARing the result is "+result+"setRingPath = "+ringPath);
	if(result > 0)
		mBean = getSceneMode(1);
	else
		mBean = getSceneMode(getCurrentModel());
	
        if(mBean == null){
            mBean = getOriginSceneMode(getCurrentModel());
        }
        // The ring path is stored as given; setCurrentGSMRing resolves content URIs first.
        mBean.setPhoneMusicFirst(ringPath);
	if(result > 0)
		return dao.saveSceneMode(1, mBean);
        else
		return dao.saveSceneMode(getCurrentModel(), mBean);
    }

    public boolean setCurrentGSMRing(String ringPath) throws RemoteException{
	if(ringPath != null && ringPath.startsWith("content://")){
            Uri path = Uri.parse(ringPath);
            path.toString();
            String[] projectionIn = {MediaStore.Audio.Media.DATA};
            Cursor c = context.getContentResolver().query(path, projectionIn, null, null, null);
            // A cursor with rows but a failed moveToFirst keeps the original content URI.
            if(c != null && c.getCount() > 0){
                if (c.moveToFirst()) {
                    String path3 = c.getString(0);
                    ringPath = "file://" + path3;
                }
            }else{
                ringPath = null;
            }
            if (c != null)
                c.close();
        }
	String version = SystemProperties.get("ro.build.version.release", "");
	String version_40 = "4.0";
	int result = version.compareToIgnoreCase(version_40);
	SceneMode mBean = null;
	
	Slog.i(TAG, "setCurrentCDMARing the result is "+result+"setRingPath = "+ringPath);
	if(result > 0)
		mBean = getSceneMode(1);
	else
		mBean = getSceneMode(getCurrentModel());
	
        if(mBean == null){
            mBean = getOriginSceneMode(getCurrentModel());
        }
        mBean.setPhoneMusicSecond(ringPath);
	if(result > 0)
		return dao.saveSceneMode(1, mBean);
        else
		return dao.saveSceneMode(getCurrentModel(), mBean);
    }
    
    /**
     * Returns the first SMS tone of the current scene mode with the same origin fallback; unlike
     * the ring setters, no version rule applies here.
     */
    public String getDefaulCDMAtHint()  throws RemoteException{
        
        SceneMode mBean = getSceneMode(getCurrentModel());
        if(mBean == null){
            mBean = getOriginSceneMode(getCurrentModel());
        }
        return mBean.getSmsMusicFirst();
    }
    
    public String getDefaulGSMtHint()  throws RemoteException{
        SceneMode mBean = getSceneMode(getCurrentModel());
        if(mBean == null){
            mBean = getOriginSceneMode(getCurrentModel());
        }
        return mBean.getSmsMusicSecond();
    }
    
    /**
     * Reflection lets the service run on builds without the CPU client class: a missing class,
     * constructor or method is silently ignored, and each call creates a new client instance.
     */
    @SuppressWarnings("unchecked")    
    @Override
    public void requestMinOnlineCpuCount(int numCpus,long timeoutNs,long nowNanoTime){
        try {
            Class pClassClass = Class.forName("com.nvidia.NvCpuClient");
            if(null != pClassClass){
                Object NvCpuClientIns = pClassClass.newInstance();
                Method method;
                try {
                    method = pClassClass.getDeclaredMethod("requestMinOnlineCpuCount",
                        new Class[]{int.class,long.class,long.class});
                    
                    try {
                        method.invoke(NvCpuClientIns,
                                numCpus,timeoutNs,nowNanoTime);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    
                } catch (NoSuchMethodException e1) {
                }
                
            }
            
        } catch (ClassNotFoundException e2) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    
    }
    
    /**
     * Same reflective pattern as requestMinOnlineCpuCount, with every failure swallowed without
     * any log.
     */
    @SuppressWarnings("unchecked")    
    @Override
    public void requestMaxOnlineCpuCount(int numCpus,long timeoutNs,long nowNanoTime){ 
        try {
            Class pClassClass = Class.forName("com.nvidia.NvCpuClient");
            if(null != pClassClass){
                Object NvCpuClientIns = pClassClass.newInstance();
                Method method;
                try {
                    method = pClassClass.getDeclaredMethod("requestMaxOnlineCpuCount",
                        new Class[]{int.class,long.class,long.class});
            
                    try {
                        method.invoke(NvCpuClientIns,
                                numCpus,timeoutNs,nowNanoTime);
                    } catch (IllegalArgumentException e) {
                    } catch (InvocationTargetException e) {
                    }
                    
                } catch (NoSuchMethodException e1) {
                }
                
            }
            
        } catch (ClassNotFoundException e2) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }
    
    /**
     * Like the online-count requests, but each failure is logged with only the exception class
     * name.
     */
    @SuppressWarnings("unchecked") 
    @Override
    public void requestCpuFreqMin(int strength,long timeoutNs,long nowNanoTime){
        try {
            Class pClassClass = Class.forName("com.nvidia.NvCpuClient");
            if(null != pClassClass){
                Object NvCpuClientIns = pClassClass.newInstance();
                Method method;
                try {
                    method = pClassClass.getDeclaredMethod("requestCpuFreqMin",
                        new Class[]{int.class,long.class,long.class});
                    
                    try {
                        method.invoke(NvCpuClientIns,
                                strength,timeoutNs,nowNanoTime);
                    } catch (IllegalArgumentException e) {
                        Log.w(TAG, "IllegalArgumentException");
                    } catch (InvocationTargetException e) {
                        Log.w(TAG, "InvocationTargetException");
                    }
                    
                } catch (NoSuchMethodException e1) {
                    Log.w(TAG, "NoSuchMethodException");
                }
                
            }
            
        } catch (ClassNotFoundException e2) {
            Log.w(TAG, "ClassNotFoundException");
        } catch (InstantiationException e) {
            Log.w(TAG, "InstantiationException");
        } catch (IllegalAccessException e) {
            Log.w(TAG, "IllegalAccessException");
        }
    }
    
    @SuppressWarnings("unchecked") 
    @Override
    public void requestCpuFreqMax(int strength,long timeoutNs,long nowNanoTime){ 
        try {
            Class pClassClass = Class.forName("com.nvidia.NvCpuClient");
            if(null != pClassClass){
                Object NvCpuClientIns = pClassClass.newInstance();
                Method method;
                try {
                    method = pClassClass.getDeclaredMethod("requestCpuFreqMax",
                        new Class[]{int.class,long.class,long.class});
            
                    try {
                        method.invoke(NvCpuClientIns,
                                strength,timeoutNs,nowNanoTime);
                    } catch (IllegalArgumentException e) {
                        Log.w(TAG, "IllegalArgumentException");
                    } catch (InvocationTargetException e) {
                        Log.w(TAG, "InvocationTargetException");
                    }
                    
                } catch (NoSuchMethodException e1) {
                    Log.w(TAG, "NoSuchMethodException");
                }
                
            }
            
        } catch (ClassNotFoundException e2) {
            Log.w(TAG, "ClassNotFoundException");
        } catch (InstantiationException e) {
            Log.w(TAG, "InstantiationException");
        } catch (IllegalAccessException e) {
            Log.w(TAG, "IllegalAccessException");
        }
    }
    
    /**
     * Looks up a static method named after the class that takes a Context, uses its return value
     * as the instance, then calls setAppProfile on it with the package name; any reflective
     * failure is only logged.
     */
    @SuppressWarnings("unchecked") 
    @Override
    public void setAppProfile(String packageName){
        try {
            Class pClassClass = Class.forName("com.nvidia.NvAppProfileService");
            if(null != pClassClass){
                Method NvServiceConstruct = pClassClass.getDeclaredMethod("NvAppProfileService",
                    new Class[]{Context.class});
                try {
                    Object NvServiceObject = NvServiceConstruct.invoke(null, context);
                    try {
                        Method setAppProMethod = pClassClass.getMethod("setAppProfile",
                                new Class[]{String.class});
                        setAppProMethod.invoke(NvServiceObject, packageName);
                    } catch (NoSuchMethodException e) {
                    }
                } catch (IllegalArgumentException e) {
                    Log.w(TAG, "IllegalArgumentException");
                } catch (IllegalAccessException e) {
                    Log.w(TAG, "IllegalAccessException");
                } catch (InvocationTargetException e) {
                    Log.w(TAG, "InvocationTargetException");
                }
            }
        } catch (NoSuchMethodException e) {
            Log.w(TAG, "NoSuchMethodException");
        } catch (ClassNotFoundException e2) {
            Log.w(TAG, "ClassNotFoundException");
        }
    }

    /**
     * The one-argument binder method refuses every change by returning false; password changes go
     * through the two-argument overload or setSecurityPassword.
     */
    @Override
    public boolean setSecurityManagerPassword(String password)
            throws RemoteException {
        
                return false;

    }
    
    /**
     * Writes the new password natively first; when the enable_secure feature is on, the crypto
     * client must also re-key from old to new, and on its failure the native password is written
     * back by swapping the arguments and false is returned, keeping both stores in step. No
     * permission check here.
     */
    public boolean setSecurityManagerPassword(String password ,String oldPassord) throws RemoteException {
        boolean res = setJniSecurityPassword(password,oldPassord);
        if(FeatureConfig.getBooleanValue("enable_secure")&&res){
            boolean crypo_success = false;
            CryptoManagerClient cryptoManagerClient = new CryptoManagerClient(context);
            crypo_success = cryptoManagerClient.changePassword(oldPassord,password);
            cryptoManagerClient.release();
    
            if(crypo_success){
                res = true;
            }else{
                setJniSecurityPassword(oldPassord,password);
                res = false;
            }
           
        }
  
        return res;
    }

    @Override
    public String getSecurityManagerPassword() throws RemoteException {
         return "";
    }

    /**
     * Reads the Password element of the DYNAMIC block; null, empty, or a first byte of 0 means no
     * password. getAppsSelected, isRebootPassEnable and hasFangdao all depend on this answer.
     */
    @Override
    public boolean isSecurityManagerPasswordExist() throws RemoteException {
		VersionInfoNative.openYLParams();
        byte[] input = VersionInfoNative.getElem("DYNAMIC", "Password");
        if(input == null || input.length == 0 || input[0] == 0){
        	return false;
        }
		return true;
    }
    
    /**
     * Returns true unconditionally; setSecurityManagerEnable stores a flag that no getter here
     * reads back.
     */
    @Override
    public boolean isSecurityManagerEnable() throws RemoteException {
		return true;
    }

    @Override
    public boolean setSecurityManagerEnable(boolean enabled)
            throws RemoteException {
      
        settings.putBoolean("is_securityManager_enable", enabled);
        return true;
    }

    @Override
    public boolean setHintIndex(int index) throws RemoteException {

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHintIndex Requires permission " +
                    YL_PERMISSION);
        }
        settings.putInt("securityManager_index", index);
        return true;
    }

    /**
     * Defaults to 1 when never stored; clearPassSeting stores -1.
     */
    @Override
    public int getHintIndex() throws RemoteException {

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getHintIndex Requires permission " +
                    YL_PERMISSION);
        }
    
        return settings.getInt("securityManager_index", 1);
    }


    @Override
    public boolean setHintQuestion(String hintQuestion) throws RemoteException {
     
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHintQuestion Requires permission " +
                    YL_PERMISSION);
        }
        settings.putString("SecurityManager_question", Util.trimToEmpty(hintQuestion));
        return true;
    }

    @Override
    public String getHintQuestion() throws RemoteException {
       
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getHintQuestion Requires permission " +
                    YL_PERMISSION);
        }
        return settings.getString("SecurityManager_question", "");
    }

    @Override
    public boolean setHintAnswer(String hintAnswer) throws RemoteException {	    

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setHintAnswer Requires permission " +
                    YL_PERMISSION);
        }
        settings.putString("securityManager_answer", Util.trimToEmpty(hintAnswer));
        return true;
    }

    @Override
    public String getHintAnswer() throws RemoteException {
        
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getHintAnswer Requires permission " +
                    YL_PERMISSION);
        }
        return settings.getString("securityManager_answer", "");
    }

    @Override
    public boolean setAppsSelected(String appsSelected) throws RemoteException {	    

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setAppsSelected Requires permission " +
                    YL_PERMISSION);
        }
        settings.putString("securityManager_selectedApps", Util.trimToEmpty(appsSelected));
        return true;
    }

    /**
     * Returns empty whenever no security manager password exists, so needCheckSecurity then
     * protects nothing even while a list is still stored.
     */
    @Override
    public String getAppsSelected() throws RemoteException {

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getAppsSelected Requires permission " +
                    YL_PERMISSION);
        }

        if(!isSecurityManagerPasswordExist()){
            return "";
        }
        return settings.getString("securityManager_selectedApps", "");
    }
  
    /**
     * Release strings sorting lexically below "4.4" use the public PackageManager, others the
     * internal one with the user id of callingUid. Callers without packages are allowed. A
     * system-level binder caller, or a first package flagged system or updated-system, grants
     * access unless a package of callingUid is the blocked search package; any other app is
     * refused.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean isAllowToAccecssWithAppLock(int callingUid)
            throws RemoteException {
        ApplicationInfo info = null;
        Log.d(TAG,  "isAllowToAccecssWithAppLock: userid = " + callingUid % 100000);
        String version = SystemProperties.get("ro.build.version.release", "");
        String version_44 = "4.4";
        int result = version.compareToIgnoreCase(version_44);

        String[] callerPackage = null;
        if(result < 0){
            PackageManager pm = context.getPackageManager();
            callerPackage = pm.getPackagesForUid(callingUid);
            if(callerPackage == null || callerPackage.length == 0)
                return true;
            try {
                info = pm.getApplicationInfo(callerPackage[0], 0);
                Slog.d(TAG,  "pkg:"+info.packageName+",UID:"+callingUid);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return true;
            }
        }else{
            IPackageManager pm = ActivityThread.getPackageManager();
            callerPackage = pm.getPackagesForUid(callingUid);
            if(callerPackage == null || callerPackage.length == 0)
                return true;
            info = pm.getApplicationInfo(callerPackage[0], 0, UserHandle.getUserId(callingUid));
        }

        boolean systemFlag = false;
        // Binder.getCallingUid is whoever called this method, distinct from callingUid, the uid
        // being asked about; either one being system-level is enough to take the system path.
        int uid = Binder.getCallingUid() % 100000;
        if(uid == android.os.Process.SYSTEM_UID || uid == android.os.Process.ROOT_UID || uid == 1001 ){
            systemFlag = true;
        }

        if((info.flags&ApplicationInfo.FLAG_SYSTEM)!= 0){
                systemFlag = true;
            } 
        if ((info.flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)!= 0){
            systemFlag = true;
        }
        if(systemFlag){
            // Filled on first use with one package name, which the loop below compares against
            // every package sharing callingUid.
            if(mAppProtectBlackPackagesList == null ){
                mAppProtectBlackPackagesList = "com.android.quicksearchbox";
            }
            for(String aCallerPackage:callerPackage){
            Log.d(TAG,  "isAllowToAccecssWithAppLock: callerPackage = " + aCallerPackage);
            if(mAppProtectBlackPackagesList.equals(aCallerPackage)){
                Log.d(TAG, "callerPackage is equal com.android.quicksearchbox");
                return false;
             }            
            }
            Log.d(TAG, "isAllowToAccecssWithAppLock: not third part app, and not in blacklist; return true");
            return true;
        } else{
            Log.d(TAG, "isAllowToAccecssWithAppLock: isThirdpart app and not in third vip list. return false");
            return false;
        }
	}

    /**
     * Matches every package sharing callingUid against the set; a null or empty set matches
     * nothing without querying the package manager.
     */
    private boolean isContainInList(HashSet<String> list, int callingUid){
        if(list == null || list.size() == 0){
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String[] callerPackages = pm.getPackagesForUid(callingUid);
        for(String callerPackage : callerPackages){
            Log.d(TAG,  "isAllowToAccecssWithAppLock: callerPackage = " + callerPackage);
            if(list.contains(callerPackage)){
                return true;
            }
        }
        return false;
    }

    /**
     * Exact match against the comma-separated list from getAppsSelected, e.g. "a.b,c.d" protects
     * "c.d" but not "c" or " c.d". getAppsSelected enforces YL_PERMISSION, so callers without it
     * get a SecurityException.
     */
    @Override
    public boolean needCheckSecurity(String packageName)  throws RemoteException {
        boolean flag = false;
        String appSelected = getAppsSelected();
        if(appSelected == null || appSelected.length() ==0){
            return false;
        }
        String[] apps = appSelected.split(",");
        for(String app : apps){
            if(app.equals(packageName)){
                flag = true;
                break;
            }
        }
        
        return flag;
    }

    /**
     * Stores an empty verify key and reports success.
     */
    @Override
    public boolean generateSecurityVerifyKey()  throws RemoteException {
        String generateVerifyKey = "";
        settings.putString("securityManager_VerifyKey", Util.trimToEmpty(generateVerifyKey));
        return true;
    }
    
    @Override
    public boolean isValidateSecurityData()  throws RemoteException {
        return true;
    }

    /**
     * For origin scene modes 1 to 8, each tone stored as an absolute path (starting with "/") is
     * replaced by its internal media-store content URI when a matching row exists; unmatched paths
     * stay, and every mode is saved back even when nothing changed.
     */
    @Override
    public boolean updateDefaultRingtones() throws RemoteException {
    	String prefPath = "/";
    	for(int i=1;i<=8;i++){
    		SceneMode sceneMode = dao.getOriginSceneMode(i);
    		String strPhoneMusicFirst = sceneMode.getPhoneMusicFirst();
    		if(strPhoneMusicFirst != null && strPhoneMusicFirst.startsWith(prefPath))
    		{
				String ringCUri = getUriFromPath(strPhoneMusicFirst);
				sceneMode.setPhoneMusicFirst(ringCUri);
    		}
    		
    		String strSmsMusicFirst = sceneMode.getSmsMusicFirst();
    		if(strSmsMusicFirst != null && strSmsMusicFirst.startsWith(prefPath))
        	{
    			String smsRingCUri = getUriFromPath(strSmsMusicFirst);
				sceneMode.setSmsMusicFirst(smsRingCUri);
        	}
    		
    		String strPhoneMusicSecond = sceneMode.getPhoneMusicSecond();
    		if(strPhoneMusicSecond != null && strPhoneMusicSecond.startsWith(prefPath))
    		{
				String ringGUri = getUriFromPath(strPhoneMusicSecond);
				sceneMode.setPhoneMusicSecond(ringGUri);
    		}
    		
    		String strSmsMusicSecond = sceneMode.getSmsMusicSecond();
    		if(strSmsMusicSecond != null && strSmsMusicSecond.startsWith(prefPath))
        	{
    			String smsRingGUri = getUriFromPath(strSmsMusicSecond);
    			sceneMode.setSmsMusicSecond(smsRingGUri);
        	}
    		
    		String strPushMusic = sceneMode.getPushMusic();
    		if(strPushMusic != null && strPushMusic.startsWith(prefPath))
        	{
    			String pushUri = getUriFromPath(strPushMusic);
    			sceneMode.setPushMusic(pushUri);
        	}
    		
    		dao.saveOriginSceneMode(i,sceneMode);
    	}
    	return true;
    }
   
    /**
     * Looks up the _ID of the internal audio row whose DATA equals the path, e.g. id 42 gives
     * INTERNAL_CONTENT_URI + "/42"; with no cursor or no row the path comes back unchanged, and
     * null stays null.
     */
    private String getUriFromPath(String path){
    	String uriStr = path;
    	if(path!=null){
    		final String[] COLUMNS = {BaseColumns._ID};
			String whereClause = MediaStore.Audio.Media.DATA + "=?";
			Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, COLUMNS, whereClause, new String[]{path}, null);
			if (cursor != null){
				// moveToFirst returns false on an empty cursor; the count check then keeps getInt
				// from reading a missing row.
				cursor.moveToFirst();
				if (cursor.getCount() > 0){
					int id = cursor.getInt(0);
					uriStr = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString() + "/" + id;
				}
				cursor.close();
			}
    	}
    	return uriStr;
    }
     /**
      * Recurses into directories and always deletes their children; toDeleteSelf only decides
      * whether f itself is removed, so false empties a directory but keeps it.
      */
     static void deleteFile(File f, boolean toDeleteSelf) {
            if (f.isDirectory()) {
               for (File file : f.listFiles()) {
                    deleteFile(file, true);
                }
              }
            if (toDeleteSelf) {
                 f.delete();
              }
      }
    
    
    /**
     * Only three keys have defaults here; any other key, or an empty or null one, returns -1
     * without reading settings, even if setPrivateModeLongData stored it.
     */
    @Override
    public long getPrivateModeLongData(String key) throws RemoteException {
        long res = -1;
        
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateModeLongData Requires permission " +
                    YL_PERMISSION);
        }
        
        if(key == null || "".equals(key))
            return res;
        
        if(key.equals("switch_wait_time")){
            res = settings.getLong(key, SWITCH_WAIT_TIME_DEFAULT);
        }else if(key.equals("password_validate_times")){
            res = settings.getLong(key, PASSWORD_VALIDATE_TIMES_DEFAULT);
        }else if(key.equals("start_times")){
            res = settings.getLong(key, START_TIMES_DEFAULT);
        }
        
        return res;
    }

    /**
     * Only auto_switch is readable here, default "0", matching the default setMode uses; every
     * other key gives an empty string.
     */
    @Override
    public String getPrivateModeStringData(String key) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        if(key == null || "".equals(key))
            return "";
        
        if(key.equals("auto_switch")){
            return settings.getString(key, "0");
        }
        
        return "";
    }

    /**
     * Writes any key; setMode reads switch_wait_time back through the same settings.
     */
    @Override
    public void setPrivateModeLongData(String key, long value) throws RemoteException  {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeLongData Requires permission " +
                    YL_PERMISSION);
        }
        settings.putLong(key, value);
    }

    /**
     * A null value is ignored rather than stored, so an earlier value survives.
     */
    @Override
    public void setPrivateModeStringData(String key, String value) throws RemoteException  {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        if(value == null)
            return;
        settings.putString(key, value);
    }
    
    /**
     * Requires MASTER_CLEAR rather than YL_PERMISSION; a caller without it is only logged and no
     * exception is thrown. RecoverySystem.installPackage writes the recovery command and reboots
     * into recovery.
     */
    @Override
    public void installPackage(String packagePath) {
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.MASTER_CLEAR) != PackageManager.PERMISSION_GRANTED) {
            String reason = "Permission Denial: can't invoke masterUpdate from pid="
                    + Binder.getCallingPid()
                    + ", uid=" + Binder.getCallingUid();
            Log.e(TAG, reason);
        } else {
            try {
                final File updatePkg = new File(packagePath);
                RecoverySystem.installPackage(context, updatePkg);
            } catch (IOException e) {
                Log.e(TAG, "Reboot for masterUpdate() failed", e);
            }
        }
    }

    /**
     * No permission check of its own; the reason string is handed to PowerManager.reboot.
     */
    @Override
    public void rebootDevice(String reason) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.reboot(reason);
    }

     //fangdao start
     @Override
    public boolean isRebootPassEnable() throws RemoteException{
          Log.d(TAG,"##isRebootPassEnable()");
          if(isSecurityManagerPasswordExist()){
             return settings.getBoolean("REBOOT_PASS_Enable", false);
          } 
          return false;
    }

    
    @Override
    public void setRebootPassEnable(boolean enabled){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##setRebootPassEnable("+enabled+")");
        settings.putBoolean("REBOOT_PASS_Enable", enabled);
    }
    
    /**
     * Defaults to 0 when never stored.
     */
    @Override
    public int getOnlineControlProtectedLevel(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##getOnlineControlProtectedLevel()");
        return settings.getInt("ONLINE_CONTROL_LEVEL", 0);
    }
    
    @Override
    public void setOnlineControlProtectedLevel(int level){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##setOnlineControlProtectedLevel("+level+")");
        settings.putInt("ONLINE_CONTROL_LEVEL", level);
    }
    
    /**
     * No permission check when reading, defaulting to true; the setter requires YL_PERMISSION.
     */
    @Override
    public boolean isNetworkStaticsEnable(){
        Log.d(TAG,"##isNetworkStaticsEnable()");
        return settings.getBoolean("NETWORK_STATICS_ENABLE", true);
    }
    
    @Override
    public void setNetworkStaticsEnable(boolean enabled){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##setNetworkStaticsEnable("+enabled+")");
        settings.putBoolean("NETWORK_STATICS_ENABLE", enabled);
    }
    
    @Override
    public int getDataAccessProtectedLevel(){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##getDataAccessProtectedLevel()");
        return settings.getInt("DATA_ACCESS_PROTECTED_LEVEL", DATA_ACCESS_PROTECTED_LEVEL_DEFAULT);
    }
    
    @Override
    public void setDataAccessProtectedLevel(int level){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        Log.d(TAG,"##setDataAccessProtectedLevel("+level+")");
        settings.putInt("DATA_ACCESS_PROTECTED_LEVEL", level);
    }
    
    /**
     * Neither the getter nor the setter of the listen flag checks a permission; the default is
     * true.
     */
    @Override
    public boolean isListenProtectedEnable(){
        boolean bResult = settings.getBoolean("LISTEN_PROTECTED_ENABLE", true);
        Log.d(TAG,"##isListenProtectedEnable()"+bResult);
        return bResult;
    }
    
    @Override
    public void setListenProtectedEnable(boolean enabled){
        Log.d(TAG,"##setListenProtectedEnable("+enabled+")");
        settings.putBoolean("LISTEN_PROTECTED_ENABLE", enabled);      
    }
    
    /**
     * FETCH_PASSWD is a ';'-separated param whose first field, when non-empty, is decrypted and
     * returned. A missing param, an empty first field or any exception gives an empty string.
     */
    @Override
    public String getSecurityCenterPassword() throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        String randomPass = "";
        try{
            String fetch_pass = getYLParam("FETCH_PASSWD");
            if(fetch_pass != null && !fetch_pass.equals("")){
                String[] array = fetch_pass.split(";");
                if(array.length > 0 && !array[0].equals("")){
                    randomPass = array[0];
                    randomPass = Crypto.decrypt(randomPass);
                    Log.d(TAG,"get redom pass");
                }
            }
        }catch(Exception e){
        }
        
        if(randomPass == null || randomPass.equals(""))
            randomPass = "";
        
        return randomPass;
    }
    
    /**
     * Rewrites only when the param has exactly six fields with a non-empty first one: field 0
     * becomes the encrypted new password, or empty for an empty password, and fields 1-5 are kept,
     * so "x;a;b;c;d;e" with "" becomes ";a;b;c;d;e". Once cleared, field 0 is empty and later
     * calls return false.
     */
    @Override
    public boolean setSecurityCenterPassword(String password) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPrivateModeStringData Requires permission " +
                    YL_PERMISSION);
        }
        try{
            String fetch_pass = getYLParam("FETCH_PASSWD");
            if(fetch_pass != null && !fetch_pass.equals("")){
                String[] array = fetch_pass.split(";");
                // split drops trailing empty fields, so "x;a;b;c;d;" has five fields and is left
                // untouched.
                if(array.length == 6 && !array[0].equals("")){
                    String newFetchPass = "";
                    if(password != null && !password.equals("")){
                        newFetchPass = Crypto.encrypt(password);
                    }else{
                        array[0] = "";
                    }
                    
                    newFetchPass = newFetchPass + ";" + array[1] + ";" + array[2] + ";" + array[3] + ";" + array[4] + ";" + array[5];
                    setYLParam("FETCH_PASSWD", newFetchPass);
                    Log.d(TAG,"set new fetch pass");
                     return true;
                }
            }
        }catch(Exception e){
        }
        return false;
    }
    
    /**
     * True when getSecurityCenterPassword is non-empty, inheriting its YL_PERMISSION check.
     */
    @Override
    public boolean isSecurityCenterPasswordExist() throws RemoteException{
        return !getSecurityCenterPassword().equals("");
    }
    
    /**
     * Default is false when the carrier feature value is "2" and true otherwise; a stored value
     * overrides either.
     */
    @Override
    public boolean isShowGraphicWithKeyguardEnable() throws RemoteException{
        boolean defaultValue = true;
        if(FeatureConfig.getValue("carrier").equals("2")){
            defaultValue = false;
        }
        boolean bResult = settings.getBoolean("SHOW_GRAPHIC_WITH_KEYGURD_ENABLE", defaultValue);
        Log.d(TAG,"##isShowGraphicWithKeyguardEnable()"+bResult);
        return bResult;
    }
    
    @Override
    public void setShowGraphicWithKeyguardEnable(boolean enabled){
        Log.d(TAG,"##setShowGraphicWithKeyguardEnable("+enabled+")");
        settings.putBoolean("SHOW_GRAPHIC_WITH_KEYGURD_ENABLE", enabled);
    }
    
    /**
     * Chooses the KeyStore put overload by release string: "4.1" and "4.2" prefixes use (key,
     * value), anything else (key, value, uid, 0), with uid the caller's uid modulo 100000.
     * Reflection keeps both signatures reachable; any reflective failure returns false.
     */
    @Override
    public boolean putKeyStore(String key, byte[] store) {
        KeyStore mKeyStore= KeyStore.getInstance();
        int uid  = Binder.getCallingUid() % 100000;
        String version = SystemProperties.get("ro.build.version.release", "");
        try {
            Method method; 
            Class<?> mClass = Class.forName(KeyStore.class.getName());
            if(mClass != null){
                if (version.startsWith("4.2") || version.startsWith("4.1")){
                    method =  mClass.getMethod("put",new Class[]{String.class,byte[].class});
                    if(method != null)
                        return (Boolean) method.invoke(mKeyStore, key,store);
                }else{
                    method = mClass.getMethod("put",new Class[]{String.class,byte[].class,int.class,int.class});
                    if(method != null)
                        return (Boolean) method.invoke(mKeyStore, key, store, uid,0);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The saw, delete and get methods have no permission check and pass straight through to the
     * KeyStore instance.
     */
    @Override
    public String[] sawKeyStore(String prefix) {
        KeyStore mKeyStore= KeyStore.getInstance();
        return mKeyStore.saw(prefix);
    }

    @Override
    public boolean deleteKeyStore(String key) {
        KeyStore mKeyStore= KeyStore.getInstance();
        return mKeyStore.delete(key);
    }

    @Override
    public byte[] getKeyStore(String key) {
        KeyStore mKeyStore= KeyStore.getInstance();
        return mKeyStore.get(key);
    }


    /**
     * Picks the boot guard: 0 none, 1 Fangdao, 2 pass pattern, from hasFangdaoOrPassPattern, and
     * sets mMode. After a normal boot the hide flag is cleared and the type returned; after an
     * abnormal boot with hide flag "1" or "2" the guard is skipped (type 0) unless the last
     * power-off was a fast one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final int getShowKeyguardType()
    {
  
        Log.d(TAG,"getGuardType");
             IntentFilter filter = new IntentFilter();
             filter.addAction(ACTION_POWEROFF_SHUT);
             // Each call registers another receiver for the power-off action, each of which resets
             // the shared error count to 0.
             context.registerReceiver(new BroadcastReceiver(){
                
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if(intent.getAction().equals(ACTION_POWEROFF_SHUT)){
                        validateErroCount = 0;
                        Log.d(TAG,"Quick shutdown: ACTION_POWEROFF_SHUT, error count is " + validateErroCount);
                    }
                }
             }, filter);

             try {
                 Class<?> classObject = Class.forName("com.zenlalio.android.poweroff.PowerOffManager");
                 if (classObject != null) {
                     Method  getInstance = classObject.getMethod("getInstance", new Class[]{});
                     Object  instance = null;
                     if (getInstance != null) {
                         // getInstance is static, hence the null target.
                         instance = getInstance.invoke(null, new Object[]{});
                     }
                     if (instance != null) {
                         Method method = classObject.getDeclaredMethod("getSystemState", new Class[]{});
                         if (method ==  null) { 
                         } else {
                             int state = (Integer)method.invoke(instance, new Object[]{});
                             try{
                                 // The shutdown state value is read from the manager's static
                                 // field instead of being fixed here; a missing field leaves
                                 // isSpeedPowerOff unchanged.
                                 int stateShutDown = classObject.getField("SYSTEM_STATE_SHUTDOWN").getInt(null);
                                 if(state == stateShutDown){
                                     Log.d(TAG,"isSpeedPowerOff = true");
                                     isSpeedPowerOff = true;
                                 }
                             }catch(NoSuchFieldException notfound){
                                 
                             }
                        }
                     }
                 } 
             } catch (Exception e) {
             }
             
             int type = hasFangdaoOrPassPattern();
             // Type 1 means the guard holds (mMode 0); any other type records guard mode "0" in
             // the property and sets mMode 1.
             if(type == 1){  //1:Fangdao
                 mMode = 0;
             } else{
                 SystemProperties.set("persist.sys.fangdaomode", "0");
                 mMode =1;
             }
             if (type != 0) {
                 if (bootNormal()) {
                     SystemProperties.set("persist.sys.hidefangdao", "0");
                     Log.d(TAG,"getShowKeyguardType(): bootNormal = true is done. type = " + type);
                 } else {
                     String hideFangdao = SystemProperties.get("persist.sys.hidefangdao", "0");
                     Log.d(TAG,"hideFangdao =" + hideFangdao);
                     // The hide flag "1" is set by a successful validateKeyguardSecurityPass;
                     // finding it after an abnormal boot lets the guard be skipped.
                     if (hideFangdao.equals("1") || hideFangdao.equals("2")) {  
                         if(isSpeedPowerOff){
                           Log.d(TAG,"isSpeedPowerOff = true , getGuardType = " + type);
                           SystemProperties.set("persist.sys.hidefangdao", "0");
                         }else{
                           mMode =1;
                           // The instance keeps itself alive through its registered receiver and
                           // pending timer, so it needs no reference here.
                           new RebootSecret();
                           Log.d(TAG,"getGuardType: hide fangdao or KaiJiMibao. RebootSecret");
                           type = 0; 
                         }
                     } else {
                         Log.d(TAG,"getGuardType: show fangdao or Mibao. type = " + type);
                     }
                 }   
            }
            else{
                Log.d(TAG,"getShowKeyguardType(): nothing done. return 0");
                type = 0;
            }
            return type;
    }

    /**
     * Flag "2" means the guard holds (mMode 0), anything else releases it (mMode 1); the flag also
     * goes to persist.sys.fangdaomode and to a module-change broadcast.
     */
    private void setFangdaoMoshi(String flag){
         Log.d(TAG,"setFangdaoMoshi = " + flag);
         if("2".equals(flag)){
               mMode = 0;
         }else{
               mMode = 1;
         }

         SystemProperties.set("persist.sys.fangdaomode", flag);

         Intent intent =  new Intent("com.zenlalio.action.module.change");
         intent.putExtra("module",flag);
         context.sendBroadcast(intent);
    
    }
    
    /**
     * Puts the device into guard mode "2", broadcasts a guard message request, then enables mobile
     * data, GPS and Wi-Fi; validateKeyguardSecurityPass calls it on the third consecutive failure
     * while the type is 1.
     */
    private void doBeidao(){
        setFangdaoMoshi("2");

        Intent intent =  new Intent("com.zenlalio.android.action.GUARD_SEND_MESSAGE");
        context.sendBroadcast(intent);
        Log.d(TAG,"doBeidao()");
        
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        ((android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDataEnabled(true);
        Log.d(TAG,"Open APN");
        
        Settings.Secure.setLocationProviderEnabled(context.getContentResolver(),
                LocationManager.GPS_PROVIDER,
                true);
        Log.d(TAG,"Open gps");
          
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.setWifiEnabled(true);
        Log.d(TAG,"Open WIFI");
   
    }

    /**
     * The UnlockJni fallback in both validate methods runs only when this library file is present.
     */
    private boolean bIsLibExist(){
            String path = "/system/lib/";
       String name = "libunlock.so";
       File file = new File(path,name);
       if(!file.exists()){
          Log.w(TAG,"no libunlock.so");
          return false;
       }
       else
          return true;
   }

    /**
     * Accepts the security password and then clears the centre password, or the centre password,
     * which is then passed to the one-argument setSecurityManagerPassword, or finally a password
     * UnlockJni accepts, which wipes all security settings. Any exception in the first stage, a
     * SecurityException or a null pass included, returns false without trying UnlockJni. No
     * failures are counted here.
     */
    @Override
    public final boolean validateKeyguardSecurityOrSuperPass(String pass) {
        Log.d(TAG,"validateKeyguardSuperPass()");
        boolean result = false;
        try {
            result = checkSecurityPassword(pass);
            if (result) {
                setSecurityCenterPassword("");
            }else{
                String radomPass = getSecurityCenterPassword();
                if (pass.equals(radomPass)) {
                    result = true;
                    setSecurityManagerPassword(radomPass);
                }
            }
        }catch(Exception e){
                 e.printStackTrace();
                 return false;
        }
        if (result)
            return true;
        else{
            if(bIsLibExist()){
            Log.d(TAG,"===> try checking input password with super password");
            boolean ret = false;
            int imodCnt = 0;
            UnlockJni unlock = new UnlockJni();
            // modul_count picks the check: 2 runs the dual-card check, 1 the single-card check
            // with the context; any other value leaves ret false.
            imodCnt = FeatureConfig.getIntValue("modul_count");
            if( 2 == imodCnt ){
                Log.d(TAG,"examplephone double card phone start unlock");
                ret  = unlock.bIsUnlockDual(pass);
            }else if( 1 == imodCnt ){
                Log.d(TAG,"examplephone single card phone start unlock");
                ret  = unlock.bIsUnlockOnly(pass,context);
            }
               
            if(ret){
                Log.d(TAG,"validate unlock pass true");
                    try{
                    clearPassSeting();
                }catch(Exception e){
                        e.printStackTrace();
                        return true;
                }    
                return true;
            }
            }  
        }
        return false;
    }
    
    /**
     * Static count of consecutive failures in validateKeyguardSecurityPass; reset on success, by
     * the power-off receiver, and after doBeidao.
     */
    private static int validateErroCount = 0;
    static boolean screen_on = true;	
    /**
     * Returns 0 on success and otherwise the running failure count. On success a type-1 guard is
     * released via fangdaoValidatedPassDone, other types get a reboot-validate broadcast, and the
     * hide flag becomes "1". With type 1, failures return 1, then 2, and the third calls doBeidao,
     * resets the count and returns 0.
     */
    @Override
    public final int validateKeyguardSecurityPass(String pass) {
        int errorCount = 0;
        Log.d(TAG,"validateSecurityPass()");
  
        int type = hasFangdaoOrPassPattern();


        boolean result = false;
        try {
            result = checkSecurityPassword(pass);
            if (result) {
                setSecurityCenterPassword("");
            }else{
                String radomPass = getSecurityCenterPassword();
                if (pass.equals(radomPass)) {
                    result = true;
                    setSecurityManagerPassword(radomPass);
                }
            }
            
            if (result) {
                if(type == 1){ //1:Fangdao
                  fangdaoValidatedPassDone();
                }else{
                  Intent intent =  new Intent("com.zenlalio.action.rebootvalidatepass");
                  context.sendBroadcast(intent);
                  Log.d(TAG,"sent rebootvalidatepass broadcast");
                }
                  validateErroCount = 0;
            SystemProperties.set("persist.sys.hidefangdao", "1");
                  Log.d(TAG,"validateSecurityPass() true");
                  return 0;
            }
            
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        // Counted before the UnlockJni fallback, which resets it on success.
        validateErroCount++;
        
        if(bIsLibExist()){
           boolean ret = false;
           int imodCnt = 0; 
           UnlockJni unlock = new UnlockJni();
           imodCnt = FeatureConfig.getIntValue("modul_count");
           if( 2 == imodCnt ){
                 Log.d(TAG,"examplephone double card phone start unlock");
                 ret  = unlock.bIsUnlockDual(pass);
           }else if( 1 == imodCnt ){
                 Log.d(TAG,"examplephone single card phone start unlock");
                 ret  = unlock.bIsUnlockOnly(pass,context);
           }
                    
           if(ret){
               validateErroCount = 0;
               fangdaoValidatedPassDone();
               SystemProperties.set("persist.sys.hidefangdao", "1");
               Log.d(TAG,"validate unlock pass true");
               try{
                   clearPassSeting();
               }catch(RemoteException e){
                   e.printStackTrace();
               }    
               return 0;
           } 
        }
            
        // For other types the count keeps growing with no cap; only type 1 resets at three.
        if(type == 1 && 3 == validateErroCount){  //1:Fangdao
              doBeidao();
              Log.d(TAG,"validateSecurityPass() validateErroCount == 3 doBeidao,return 0");
              validateErroCount = 0;
        }else{
              Log.d(TAG,"validateSecurityPass() validateErroCount = " + validateErroCount);
        errorCount = validateErroCount;
        }

        return errorCount;
    }

    /**
     * Resets every security-manager value: the native password through the one-argument setter,
     * centre password, hint index -1, hint texts, reboot pass, enable flag, selected apps and the
     * GUARD param "0;;;;", then broadcasts the state change with state false.
     */
    private void clearPassSeting()throws RemoteException{
         try{
            setSecurityManagerPassword("");
            setSecurityCenterPassword("");
            setHintIndex(-1);
            setHintAnswer("");
            setHintQuestion("");
            setRebootPassEnable(false);
            setSecurityManagerEnable(false);
            setAppsSelected("");
            // SystemUtil.setYLParam is called directly, so no YL_PERMISSION check applies to this
            // write; a GUARD value starting with "0" makes hasFangdao report false.
            SystemUtil.setYLParam("GUARD", "0;;;;");
            LockPatternUtils lockPatternUtils = new LockPatternUtils(context);
         }catch(RemoteException e){
              e.printStackTrace();
         }
            
         Intent stateIntent = new Intent(ACTION_SECURITYMANAGER_STATE_CHANGED);
         stateIntent.putExtra("state", false);
         context.sendBroadcast(stateIntent);

            Log.d(TAG,"clear pass");
    }

    /**
     * Releases the guard with mode "1" and rewrites GUARD's first field to "1", keeping everything
     * from the first ';' on: "2;abc;;;" becomes "1;abc;;;", and "12;x" becomes "1;x". A value
     * without ';' is left alone.
     */
    private void fangdaoValidatedPassDone(){
        setFangdaoMoshi("1");
        String againGuard = SystemUtil.getYLParam("GUARD");

        if(againGuard != null){
            int iModeNum = againGuard.indexOf(";");
            if(iModeNum >=0){
                String mGuardMode = againGuard.substring(iModeNum);
                String againGuardNew = "1"+mGuardMode;
                SystemUtil.setYLParam("GUARD", againGuardNew);
            }
        }
    }
    
    /**
     * Abnormal when the boot reason property is excep_press_poweron or the crash property is
     * syscrash; an unset property reads as empty and counts as normal.
     */
    private boolean bootNormal(){
        Log.d(TAG,"bootNormal()"); 
        boolean normal = true;
        String bootReason = SystemProperties.get("ro.yulong.boot.reason");
        String crash = SystemProperties.get("ro.yulong.ylcrash"); 
        if(bootReason.equals("excep_press_poweron") || crash.equals("syscrash")){
            Log.d(TAG,"excep_press_poweron = " + bootReason.equals("excep_press_poweron"));
            Log.d(TAG,"ro.yulong.ylcrash = " + crash.equals("syscrash")); 
            normal = false;
        }
       
        return normal;
    }

    /**
     * True when GUARD is set and does not start with "0", but only while a security manager
     * password exists; otherwise every security setting is cleared and false returned. "1;..."
     * with a password gives true, "0;;;;" false. A RemoteException falls through to true.
     */
    private boolean hasFangdao(){   
        Log.d(TAG,"hasFangdao()");
        String againGuard = SystemUtil.getYLParam("GUARD");
        Log.d(TAG,"againGuard = "+ againGuard);
        
        if(againGuard == null || againGuard.equals("") || againGuard.startsWith("0")) {
            Log.d(TAG,"againGuard == null || againGuard.startsWith 0");
        return false;
        }
        else{  
            try {
                    if(!isSecurityManagerPasswordExist()){
                            clearPassSeting();
                            return false;
                    }
            } catch (RemoteException e) {
                e.printStackTrace();
            }   
    }

        return true;
    }

    /**
     * Delegates to isRebootPassEnable, which already requires an existing security manager
     * password.
     */
    private boolean hasPassPattern(){
        try{
           if(isRebootPassEnable()){
                Log.d(TAG,"hasPassPattern() true");
                return true;
            };
        }catch(RemoteException e){
          e.printStackTrace();
        }
        Log.d(TAG,"hasPassPattern() false"); 
        return  false;
    }

    /**
     * hasFangdao is asked first and takes precedence; as a side effect it may clear all security
     * settings before hasPassPattern runs.
     */
    private int hasFangdaoOrPassPattern(){
        int type = 0; //0:none 1:Fangdao 2:passPattern
        if(hasFangdao()){
           Log.d(TAG,"hasFangdaoOrPassPattern() hasFangdao true");
           type = 1;
        }else if(hasPassPattern()){
           Log.d(TAG,"hasFangdaoOrPassPattern() hasPassPattern true");
           type = 2;
        }else{
             Log.d(TAG,"hasFangdaoOrPassPattern() no Fangdao or PassPattern");
             type = 0;
        }

        return type;
    }
    //fangdao end
   
    @Override
    public int getCurrentVipFlag() throws RemoteException {
         // The VIP flag and non-VIP SMS strategy accessors have no permission check; both default
         // to 0.
         return settings.getInt("vip_open_flag", 0);
    }
    
    @Override
    public void setCurrentVipFlag(int flag) throws RemoteException {
         settings.putInt("vip_open_flag", flag);
    }
    
    @Override
    public int getNonVipSmsStrategy() throws RemoteException {
        return settings.getInt("non_vip_sms_strategy", 0); 
    }
    
    @Override
    public void setNonVipSmsStrategy(int strategy) throws RemoteException {
        settings.putInt("non_vip_sms_strategy",strategy);  
    }

    /**
     * True when the guard is released (mMode 1); a mode never set by getShowKeyguardType (-1) is
     * treated as released and stored as 1.
     */
    @Override
    public boolean fangdaoValidated() throws RemoteException {
        boolean fangdao = true;
        if(mMode == -1){
            Log.d(TAG,"fangdaoValidated() mMode == -1 no normal flow");
            mMode = 1;
        }
        
        Log.d(TAG,"fangdaoValidated() return "+ mMode);
        if(mMode != 1)
            fangdao = false;
        
        return fangdao;
    }


    /**
     * The SED side is the one whose ro.secure.system property is "true"; it sends commands through
     * writeCommonAndRead, while the other side serves them.
     */
    static boolean isSedOS(){
        return SystemProperties.get("ro.secure.system", "false").equals("true")?true:false;
    }
    /**
     * Returns the feature's boolean only when the feature has a value; a null value leaves
     * defaultValue as passed.
     */
    public static Boolean getMyBooleanValue(String featureName,Boolean defaultValue){
        String tempValue = FeatureConfig.getValue(featureName);
        Boolean realValue ;
        if(tempValue != null){
            realValue = FeatureConfig.getBooleanValue(featureName);
            defaultValue = realValue;
        }
        return defaultValue;
    }
    
    /**
     * Only the int value 1 counts as support; the static block and the constructor both rely on
     * this answer.
     */
    static boolean isSupportDoubleOS(){
        int getValue = FeatureConfig.getIntValue("is_support_double_system");
        if(getValue == 1)
            return true;
        else
            return false;
    }

    /**
     * Each native accessor below brackets its call with openYLParams and closeYLParams; the
     * getters have no permission check, while setSN, setYLParam, the IMEI setters and the setElem
     * and setData methods require YL_PERMISSION.
     */
    @Override
    public String getESN(){
        String nventry ="";
        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getESN();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getESN return "+ nventry); 
        return nventry;
    }

     @Override
    public String getSN(){
        String nventry ="";

        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getSN();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getSN return "+ nventry); 
        return nventry;
    }
     
    @Override
    public boolean setSN(String snNumber){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setSN Requires permission " +
                    YL_PERMISSION);
        }
       boolean nResult=false;
        
           VersionInfoNative.openYLParams();
           nResult=VersionInfoNative.setSN(snNumber);
           VersionInfoNative.closeYLParams();
           
       Log.d(TAG,"setSN return "+ nResult); 
       return nResult;
    }
    
    @Override
    public String getHardwareVersion(){
        String nventry ="";

        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getHardwareVersion();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getHardwareVersion return "+ nventry); 
        return nventry;
    }

     @Override
    public int getDMValue(){
        int nventry=0;
        
        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getDMTag();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getDMValue return "+ nventry); 
        
        return nventry;
    }
    
     @Override
    public void setDMValue(int value){
        VersionInfoNative.openYLParams();
        VersionInfoNative.setDMTag(value);
        VersionInfoNative.closeYLParams();
        
        Log.d(TAG,"setDMValue"+value); 
    }
 
    @Override
    public int getRPValue(){
        int nventry=0;
        
        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getRPTag();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getRPValue return "+ nventry); 
        
        return nventry;
    }

    @Override
    public void setRPValue(int value){
        VersionInfoNative.openYLParams();
        VersionInfoNative.setRPTag(value);
        VersionInfoNative.closeYLParams();
        
        Log.d(TAG,"setRPValue"+value); 
    }

    /**
     * Public getter with no permission check; the security-centre password methods read
     * FETCH_PASSWD through it.
     */
    @Override  
    public String getYLParam(String key){
        VersionInfoNative.openYLParams();
        String result = VersionInfoNative.getYLParam(key);
        VersionInfoNative.closeYLParams();
        return result;
    }
    
    /**
     * Checked with YL_PERMISSION, so setSecurityCenterPassword inherits that check when it writes
     * FETCH_PASSWD.
     */
    @Override  
    public void setYLParam(String key, String value){
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setYLParam Requires permission " +
                    YL_PERMISSION);
        }
        VersionInfoNative.openYLParams();
        VersionInfoNative.setYLParam(key,value);
        VersionInfoNative.closeYLParams();
    }

    @Override
    public int getModule2CalStatus(){
        int nventry=0;
        
        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getModule2CalStatus();
        VersionInfoNative.closeYLParams();
        
        Log.d(TAG,"getModule2CalStatus"+nventry);
        return nventry;
    }

    @Override
    public int getModule2RFTestStatus(){
        int nventry=0;
        VersionInfoNative.openYLParams();
        nventry = VersionInfoNative.getModule2RFTestStatus();
        VersionInfoNative.closeYLParams();
        Log.d(TAG,"getModule2RFTestStatus"+nventry);
        return nventry;
    }

    /**
     * The record version, IMSI, security flag and lock setters below have no permission check.
     */
    @Override
    public boolean setRecordVersion(String RecordVersion){
        boolean res=false;

        VersionInfoNative.openYLParams();
        res = VersionInfoNative.setRecordVersion(RecordVersion);
        VersionInfoNative.closeYLParams();

        return  res;
    }

    @Override    
    public String getRecordVersion(){
        String RecordVersion = "";

        VersionInfoNative.openYLParams();
        RecordVersion = VersionInfoNative.getRecordVersion();
        VersionInfoNative.closeYLParams();

        return  RecordVersion;
    }
    
    @Override
    public String getLockLevel(){
        String LockLevel ="";
        
        VersionInfoNative.openYLParams();
        LockLevel=VersionInfoNative.getLockLevel();
        VersionInfoNative.closeYLParams();
            
        return LockLevel;
    }
    @Override
    public String getLockCode(){
        String lockcode ="";
        
        VersionInfoNative.openYLParams();
        lockcode =VersionInfoNative.getLockCode();
        VersionInfoNative.closeYLParams();
            
        return lockcode;
    }

    @Override
    public boolean setTeleIMSI(String Tele_IMSI) throws RemoteException{
        boolean rs=false;
        VersionInfoNative.openYLParams();
        rs=VersionInfoNative.setTeleIMSI(Tele_IMSI);
        VersionInfoNative.closeYLParams();
        
        return rs;
    }

    @Override
    public boolean setYLIMSI(String YL_IMSI) throws RemoteException{
        boolean res=false;
        
        VersionInfoNative.openYLParams();
        res=VersionInfoNative.setYLIMSI(YL_IMSI);
        VersionInfoNative.closeYLParams();
        
        return res;
    }
    
    @Override
    public boolean setSecurityFlag(String SecurityFlag) throws RemoteException {
			
		boolean res=false;
        VersionInfoNative.openYLParams();

        res=VersionInfoNative.setSecurityFlag(SecurityFlag);
       	VersionInfoNative.closeYLParams();
       	
        return res;
    	
	}
    
    @Override
    public String getSecurityFlag() throws RemoteException {
    
    	String res = null;
        VersionInfoNative.openYLParams();
        
        res = VersionInfoNative.getSecurityFlag();
        VersionInfoNative.closeYLParams();
    	
    	return res;
    
    }
    
    @Override
    public String getTeleIMSI() throws RemoteException {
    	
    	String res = null;
        VersionInfoNative.openYLParams();
        
        res = VersionInfoNative.getTeleIMSI();
        VersionInfoNative.closeYLParams();
    	
    	return res;
    }
    
    @Override
    public String getYLIMSI() throws RemoteException {
    	String res = null;
        VersionInfoNative.openYLParams();
        
        res = VersionInfoNative.getYLIMSI();
        VersionInfoNative.closeYLParams();
    	
    	return res;
    }
    
    /**
     * Despite the parameter name, the value is written as the lock level.
     */
    @Override
    public boolean setLockLevel(String YL_IMSI) throws RemoteException {

    	boolean res = false;
    	VersionInfoNative.openYLParams();
    	
    	res = VersionInfoNative.setLockLevel(YL_IMSI);
    	VersionInfoNative.closeYLParams();
    	
    	return res;
    }
    
    @Override
    public boolean setLockCode(String YL_IMSI0) throws RemoteException {
    	
    	boolean res = false;
    	VersionInfoNative.openYLParams();
    	
    	res = VersionInfoNative.setLockCode(YL_IMSI0);
    	VersionInfoNative.closeYLParams();
    	
    	return res;
    	
    }
    
    @Override
    public String getIMEI1() throws RemoteException{
    
        String res = null;
        VersionInfoNative.openYLParams();
        res = VersionInfoNative.getIMEI1();
        VersionInfoNative.closeYLParams();
        return res;
    }
    
    @Override
    public boolean setIMEI1(String imei1) throws RemoteException{
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setIMEI1 Requires permission " +
                    YL_PERMISSION);
        }
        boolean res = false;
        VersionInfoNative.openYLParams();
        res = VersionInfoNative.setIMEI1(imei1);
        VersionInfoNative.closeYLParams();
        return res;
    }
    
    @Override
    public String getIMEI2() throws RemoteException{
        String res = null;
        VersionInfoNative.openYLParams();
        res = VersionInfoNative.getIMEI2();
        VersionInfoNative.closeYLParams();
        return res;
    }
    
    @Override
    public boolean setIMEI2(String imei1) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setIMEI2 Requires permission " +
                    YL_PERMISSION);
        }
	        
	       boolean res = false;
	       VersionInfoNative.openYLParams();
	       
	       res = VersionInfoNative.setIMEI2(imei1);
	       VersionInfoNative.closeYLParams();
		
		   return res;
	}
    
    
    /**
     * Returns the raw element bytes; isSecurityManagerPasswordExist reads the DYNAMIC Password
     * element the same way.
     */
    @Override
    public byte[] getElem(String blockName, String elemName) throws RemoteException {
        byte[] res = null;
        VersionInfoNative.openYLParams();
               
        res = VersionInfoNative.getElem(blockName,elemName);
        VersionInfoNative.closeYLParams();
        return res;
    }
    /**
     * The native status 0 maps to true, any other value to false; the int and string variants
     * follow the same rule.
     */
    @Override
    public boolean setElemByte(String blockName, String elemName,byte[] elemVal) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setElemByte Requires permission " +
                    YL_PERMISSION);
        }
        int val = -1;
        VersionInfoNative.openYLParams();
               
        val = VersionInfoNative.setElem(blockName,elemName,elemVal);
        VersionInfoNative.closeYLParams();
        return val == 0?true:false;
    }
    
    @Override
    public boolean setElemInt(String blockName, String elemName,int elemVal) throws RemoteException {  
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setElemInt Requires permission " +
                    YL_PERMISSION);
        }
        int val = -1;
        VersionInfoNative.openYLParams();
               
        // The int is converted with Util.int2Byte before storage.
        val = VersionInfoNative.setElem(blockName,elemName,Util.int2Byte(elemVal));
        VersionInfoNative.closeYLParams();
        return val == 0?true:false;
    }
    
    @Override
    public boolean setElemString(String blockName, String elemName,String elemVal) throws RemoteException {  
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setElemString Requires permission " +
                    YL_PERMISSION);
        }
        int res = -1;
        VersionInfoNative.openYLParams();
               
        // getBytes uses the platform default charset.
        res = VersionInfoNative.setElem(blockName,elemName,elemVal.getBytes());
        VersionInfoNative.closeYLParams();
        return res == 0?true:false;
    }
    
    /**
     * No permission check; the range is passed to the native call as given.
     */
    @Override
    public byte[] getData(String blockName, int start,int end) throws RemoteException {  
        byte[] res = null;
        VersionInfoNative.openYLParams();
               
        res = VersionInfoNative.getData(blockName,start,end);
        VersionInfoNative.closeYLParams();
        return res;
    }
    
    @Override
    public boolean setData(String blockName, int start,int end,byte[] elemVal) throws RemoteException {  
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setData Requires permission " +
                    YL_PERMISSION);
        }
        int val = -1;
        VersionInfoNative.openYLParams();
               
        val = VersionInfoNative.setData(blockName,start,end,elemVal);
        VersionInfoNative.closeYLParams();
        return val == 0?true:false;
    }
    
    /**
     * Writes the recovery command itself: exactly "/storage/sdcard0/update.zip" becomes
     * "/sdcard/update.zip" with a locale line, and on platform 7 the 12-character "/mnt/sdcard/"
     * prefix becomes "/udisk/", so "/mnt/sdcard/a.zip" turns into "/udisk/a.zip". Recovery is then
     * started through a property only when the helper binary exists.
     */
    @Override
    public void installPackageForce(String path) throws RemoteException {

        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getSecrecyState Requires permission " +
                    YL_PERMISSION);
        }
    	
        try {
            File pkg = new File(path);
            String filename = pkg.getCanonicalPath();
            Log.i(TAG, "!!! REBOOTING TO INSTALL " + filename + " !!!");
            String arg;
            if ("/storage/sdcard0/update.zip".equalsIgnoreCase(filename)) {
                filename = "/sdcard/update.zip";
                arg = "--update_package=" + filename + "\n" + "--locale=" + Locale.getDefault().toString();
            } else if (Feature.PLATFORM == 7 && filename.startsWith("/mnt/sdcard/")) {
                filename = "/udisk/" + filename.substring(12);
                arg = "--update_package=" + filename;
            } else {
                arg = "--update_package=" + filename;
            }

            RECOVERY_DIR.mkdirs();
            // Old command and log are removed so recovery reads only this request.
            COMMAND_FILE.delete();
            LOG_FILE.delete();
            FileWriter command = new FileWriter(COMMAND_FILE);
            try {
                command.write(arg);
                command.write("\n");
            } finally {
                command.close();
            }
    
        } catch (IOException e) {
            Log.e(TAG, "reboot to recovery mode updating may failed", e);
        }
       
        Log.d(TAG," CommandFile is OK! ");

        String recoveryExec = "/system/bin/setmisc_recovery";
        File file = new File(recoveryExec);
        // Without the helper binary the command file stays written but no restart is requested.
        if (file.exists()) {
        	 SystemProperties.set("ctl.start", "recovery_service");
        	 SystemProperties.set("yulong.ota.update.force","1");
        } else {
            Log.d(TAG,"OsInterface "+recoveryExec+ " not Exists, Can't reboot to recovery!");
        }
    
    }

    /**
     * Sets any system property the caller names, gated only by YL_PERMISSION.
     */
    @Override
    public void setForceUpdateProp(String key,String val) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setForceUpdateProp Requires permission " +
                    YL_PERMISSION);
        }
        SystemProperties.set(key,val);
    }
    
    /**
     * Only four hint values are forwarded, any other returns silently; the power client is created
     * reflectively per call and every failure is printed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void sendPowerHint(int hint,int[] data) throws RemoteException {
        if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("sendPowerHint Requires permission " +
                    YL_PERMISSION);
        }
        if(hint == 268435468 ||
                hint == 268435469 ||
                hint == 268435470 ||
                hint == 268435471){
            try {
                Class<?> classObject = Class.forName("com.zenlalio.android.power.PowerClient");
                if (classObject != null) {
                    Constructor<?> constructor = classObject.getDeclaredConstructor();
                    if (constructor != null) {
                        Object PowerClientL = constructor.newInstance();
                        Method method = classObject.getMethod("sendPowerHint",new Class[]{int.class,int[].class});
                        if (method != null)
                            method.invoke(PowerClientL, hint,data);
                        
                    }
                }
            }catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }else{
            return;
        }
    }
    
    /**
     * The caller chooses the settings key, so this pair can read and write any string setting
     * under YL_PERMISSION.
     */
    @Override
    public String getPrivateInfo(String elem) throws RemoteException{
    	
    	if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("getPhoneNumber Requires permission " +
                    YL_PERMISSION);
        }
        String info = settings.getString(elem, "");
        return info;
    }
    
    @Override
    public boolean setPrivateInfo(String elem,String info) throws RemoteException{
    	
    	if(checkCallingPermission(YL_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException("setPhoneNumber Requires permission " +
                    YL_PERMISSION);
        }
        settings.putString(elem, info);
        return true;
    }
    
    /**
     * Writes a 16-byte record: byte 0 is marker 6, bytes 1-6 the first six salt bytes, bytes 7-14
     * the first eight ciphertext bytes, byte 15 zero; i=7 copies SencryptedPass[0] and i=14
     * SencryptedPass[7]. getCpnoxPassword reads this exact layout. A shorter salt or ciphertext
     * throws inside the try and gives false.
     */
    public boolean setCpnoxPassword(String password, int userId) throws RemoteException {
        if (checkCpnoxCallingPermission(YL_PERMISSION, userId) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("setCpnoxPassword Requires permission " +
                    YL_PERMISSION);
        }
        if(null == password || password.equals("")){
            return false;
        }
         byte[] salt = Crypto.getSecuritySalt();
         try{
             byte[] SencryptedPass = Crypto.securityEncrypt(password, salt);
             if (null != SencryptedPass) {
                 byte[] message = new byte[16];
                 message[0] = 6; //marks the salted encrypted format
                 for (int i = 1; i < 15; i++) {
                     if (i <= 6) {
                         message[i] = salt[i - 1];
                     } else {
                         message[i] = SencryptedPass[i - 6 - 1];
                     }
                 }
                 message[15] = 0;
        
                 // Failures of mkdirs or createNewFile are only printed; the FileOutputStream then
                 // throws if the file still can't be opened, which ends in false.
                 File file = new File(CPNOX_DIR);
                 if (!file.exists()) {
                     try {
                         file.mkdirs();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 File cpnoxfile = new File(CPNOX_DIR + "/" + PASSWORD_FILE);
                 if (!cpnoxfile.exists()) {
                     try {
                         cpnoxfile.createNewFile();
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
                 // FileOutputStream truncates the file, so a longer earlier record leaves no
                 // trailing bytes.
                 FileOutputStream outStream = new FileOutputStream(cpnoxfile);
                 outStream.write(message);
                 outStream.close();
                 return true;
             }
         }catch (Exception e) {
             Log.d(TAG, e.getMessage().toString());
         }
         return false;
    }

    /**
     * Reads up to 16 bytes; a leading 6 marks the salted record, whose eight cipher bytes are
     * decrypted with the six salt bytes, otherwise the bytes up to the first 0 are taken as plain
     * text, one char per byte. A missing file or any exception returns defaultValue.
     */
    public String getCpnoxPassword(int userId, String defaultValue) throws RemoteException {
        if (checkCpnoxCallingPermission(YL_PERMISSION, userId) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("getCpnoxPassword Requires permission " +
                    YL_PERMISSION);
        }
        byte[] SencryptedPass = new byte[8];
        byte[] salt = new byte[6];
        byte[] input = new byte[16];
        String defString = defaultValue;
        try {
            File file = new File(CPNOX_DIR);
            if (file.exists()) {
                File cpnoxfile = new File(CPNOX_DIR + "/" + PASSWORD_FILE);
                if (cpnoxfile.exists()) {
                    FileInputStream inStream = new FileInputStream(cpnoxfile);
                    inStream.read(input);
                    inStream.close();
                    if (null == input || input[0] == 6) { //salted encrypted format, otherwise plain text
                        for (int i = 1; i < 7; i++) {
                            salt[i - 1] = input[i];
                        }
                        for (int i = 7; i < 15; i++) {
                            SencryptedPass[i - 6 - 1] = input[i];
                        }
                        String decrypedPass = Crypto.securitydecrypt(SencryptedPass, salt);
                        defString = decrypedPass;
                    } else {
                        StringBuilder sbd = new StringBuilder(16);
                        for (int i = 0; i < input.length; i++) {
                            if (input[i] == 0) {
                                break;
                            }
                            sbd.append((char) input[i]);
                        }
                        Log.i(TAG, "len:" + sbd.length());
                        String strPassword = sbd.toString();
                        defString = strPassword;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defString;
    }

    /**
     * Grants without checking for the user ids 0 and 10 as passed in by the caller; any other id
     * falls back to the calling permission check.
     */
    public int checkCpnoxCallingPermission(String permission, int userId) throws RemoteException {
        if (userId == 0 || userId == 10) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Same layout as the password record but 32 bytes: marker 6, salt in 1-6, ciphertext bytes
     * 0-23 in 7-30, and 0 at 31; a ciphertext shorter than 24 bytes throws and gives false. The
     * directory is not created here, so setCpnoxPassword must have created it first.
     */
    public boolean setCpnoxDelayTime(String delayTime, int userId) throws RemoteException {
        if (checkCpnoxCallingPermission(YL_PERMISSION, userId) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("setCpnoxPassword Requires permission " +
                    YL_PERMISSION);
        }
        if (null == delayTime || delayTime.equals("")){
            return false;
        }
        boolean rs=false;
        byte[] salt = Crypto.getSecuritySalt();
        try{
            byte[] SencryptedPass = Crypto.securityEncrypt(delayTime, salt);
            Log.i("cpnox", "SencryptedPass:" + SencryptedPass);
            Log.i("cpnox", "SencryptedPass.length:" + SencryptedPass.length);
            if (null != SencryptedPass) {
                byte[] message = new byte[32];
                message[0] = 6;
                for (int i = 1; i < 31; i++) {
                    if (i <= 6) {
                        message[i] = salt[i - 1];
                    } else {
                        message[i] = SencryptedPass[i - 6 - 1];
                    }
                }
                message[31] = 0;
                File cpnoxfile = new File(CPNOX_DIR + "/" + DELAY_FILE);
                if (!cpnoxfile.exists()) {
                    try {
                        cpnoxfile.createNewFile();
                    } catch (Exception e) {
                        Log.d("cpnox", "delay_file not create:" + e.getMessage().toString());
                        e.printStackTrace();
                    }
                }
                FileOutputStream outStream = new FileOutputStream(cpnoxfile);
                outStream.write(message);
                outStream.close();
                rs=true;
            }
        }catch (Exception e) {
            Log.d("cpnox", "exception:"+e);
        }
        return rs;
    }

    /**
     * Mirror of getCpnoxPassword for the 32-byte delay record: marker 6 means salt in bytes 1-6
     * and 24 cipher bytes in 7-30; otherwise plain text up to the first zero byte.
     */
    public String getCpnoxDelayTime(int userId, String defaultValue) throws RemoteException {
        if (checkCpnoxCallingPermission(YL_PERMISSION, userId) != PackageManager.PERMISSION_GRANTED) {
            Log.i("cpnox", "SecurityException");
            throw new SecurityException("getCpnoxPassword Requires permission " +
                    YL_PERMISSION);
        }
        byte[] SencryptedPass = new byte[24];
        byte[] salt = new byte[6];
        byte[] input = new byte[32];
        String defString = defaultValue;
        try {
            File cpnoxfile = new File(CPNOX_DIR + "/" + DELAY_FILE);
            if (!cpnoxfile.exists()) {
                Log.i("cpnox", "DELAY_FILE not exist");
            } else {
                FileInputStream inStream = new FileInputStream(cpnoxfile);
                inStream.read(input);
                inStream.close();
                if (null == input||input[0]==6) { //salted encrypted format, otherwise plain text
                    for (int i = 1; i < 7; i++) {
                        salt[i - 1] = input[i];
                    }
                    for (int i = 7; i < 31; i++) {
                        SencryptedPass[i - 6 - 1] = input[i];
                    }
                    String decrypedPass = Crypto.securitydecrypt(SencryptedPass, salt);
                    defString = decrypedPass;
                } else {
                    StringBuilder sbd = new StringBuilder(32);
                    for (int i = 0; i < input.length; i++) {
                        if (input[i] == 0) {
                            break;
                        }
                        sbd.append((char) input[i]);
                    }
                    String strCpnoxDelayTime = sbd.toString();
                    defString = strCpnoxDelayTime;
                }
            }
        } catch (Exception e) {
            Log.i("cpnox", "Exception:" + e);
            e.printStackTrace();
        }
        return defString;
    }

    /**
     * Native bridges: the vpipe pair moves raw bytes between the two sides, the secure calls store
     * and fetch values by key, and the vaultIc calls encrypt and decrypt. The four vpipe methods
     * and writeCommonAndRead all lock this instance, so none of them runs while another does.
     */
    public native synchronized int vpipeWriteSEDJNI(byte[] data);  
    public native synchronized int vpipeWritePPDJNI(byte[] data); 
    public native synchronized byte[] vpipeReadSEDJNI(); 
    public native synchronized byte[] vpipeReadPPDJNI();
    public native int initializyJNI();    
    public native int logInJNI();
    public native int logOutJNI();
    public native int deleteSecureJNI(byte[] key);
    public native int writeSecureJNI(byte[] key,byte[] value);
    public native byte[] readSecureJNI(byte[] key);
    public native byte[] vaultIcDecryptJNI(byte[] input);
    public native byte[] vaultIcEncryptJNI(byte[] input);
    public native byte[] vaulticGenerateRandomJNI(int length);
    public native byte[] readSecretKeyJNI();
    
    
    
    /**
     * SED side: forwards "name:password" (":0" for an empty password) and returns the numeric
     * reply. Serving side: encrypts the password unless isFromSed, prepends it to the decrypted
     * ';'-joined history, trims to PasswordCount entries, re-encrypts natively and writes it.
     * Returns 0 on success, 6 when native encryption yields under 16 bytes, 7 on a failed write,
     * 12 without support.
     */
    @SuppressWarnings("static-access")
	@Override
    public int setVirtOsPassword(String password) throws RemoteException{  
    	
    	Log.d(TAG,"setVirtOsPassword");
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(isSupportDoubleOS()){
    		if(isSedOS()){
    			String commond = "setVirtOsPassword";  
                try {
                	// The command name is encrypted so HandleCommonSocket can recognise it only
                	// after decrypting; a failed encryption leaves the plain name, which the other
                	// side then answers with "1".
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			commond+=":";
                if(password.isEmpty()){
                	commond+="0";
                }else{
                	String en_password = "";
    				try {
    					en_password = AndroidCrypto.encrypt(password.getBytes());
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                	commond+=en_password;
                }
    			String readData  = writeCommonAndRead(commond);
    			int readdata_int = 13;
				// writeCommonAndRead returns "5" on a read failure or empty reply, so the caller
				// then sees 5; a non-numeric reply makes Integer.valueOf throw
				// NumberFormatException.
				if(readData.length()>0)
					readdata_int = Integer.valueOf(readData).intValue();
				return readdata_int;
    		}else{
    			Log.d("test_jni","vaultIcEncryptJNI");	
    			// Locked before reading the history so two setters can't interleave their
    			// read-modify-write; every return below unlocks first.
    			lock.lock();
                // An empty password is stored as the literal "0" and is never software-encrypted.
                String password_buff = "0";
    			if(!password.equals("")){
    				password_buff = password;
    			}
    			if(!isFromSed){
    				try {
    					if(!password_buff.equals("0"))
    						password_buff = AndroidCrypto.encrypt(password.getBytes());
    				} catch (Exception e) {
    					Log.e("test_jni" , "AndroidCrypto.encrypt error:"+e.toString());
    					e.printStackTrace();
    				}
    			}
                byte[] getAllPassword = readSecureJNI(virtPasswordName.getBytes());
                // A value under 4 characters, such as "0", or a store record under 16 bytes writes
                // the new entry alone, so an empty password resets the history to that single
                // entry.
                if(password_buff.length() < 4 || getAllPassword.length < 16){
                	byte[] en_psaaword = vaultIcEncryptJNI(password_buff.getBytes()) ;
             	   if(en_psaaword.length < 16){
             		   byte[] de_password =  {(byte)0x06};
             		   lock.unlock();
                 	   // de_password holds 0x06, so this returns 6.
                 	   return ((de_password[0]==0x02)?13:6);
              	   }else{
              		   Log.i("test_jni", "PPD SET PASSWORD");	
              		   int resalut = writeSecureJNI(virtPasswordName.getBytes(), en_psaaword);
              		   lock.unlock();
              		  return  ((resalut!=1)?7:0);
      			   }
                }else{
                	byte[] deGetAllPassword =  vaultIcDecryptJNI(getAllPassword) ;
             	   String getAllPasswordStr = new String(deGetAllPassword);
             	         	   
             	   // keep the newest PasswordCount passwords, newest first
             	   if(getAllPasswordStr.contains(";")){
             		   String buffer = "";
             		   String[] passwordSplit =  getAllPasswordStr.split(";");
             		   // With 10 or more stored entries only the newest 9 are kept, so the record
             		   // again holds 10 with the new one first; e.g. 12 stored entries keep 0-8
             		   // and drop 9-11.
             		   if(passwordSplit.length>=PasswordCount){
             			  for(int i=0;i<PasswordCount-1;i++){
	                			buffer+= passwordSplit[i]+";";
	                	  }
	                	  // Removes the trailing ';' left by the loop before the new entry is
	                	  // joined in front.
	                	  buffer = buffer.substring(0, buffer.length()-1);
	                	  password_buff = password_buff+";"+buffer;
             		   }else{
             			   password_buff = password_buff+";"+getAllPasswordStr;
             		   }
             	   }else{
             		   password_buff = password_buff+";"+getAllPasswordStr;
             	   }
             	   
                	byte[] en_psaaword = vaultIcEncryptJNI(password_buff.getBytes()) ;
                	if(en_psaaword.length < 16){
                		   byte[] de_password =  {(byte)0x06};
                		   lock.unlock();
                   	   return ((de_password[0]==0x02)?13:6);
                	}else{
                		Log.i("test_jni", "PPD SET PASSWORD");	
                		int resalut = writeSecureJNI(virtPasswordName.getBytes(), en_psaaword);
                		lock.unlock();
                		return  ((resalut!=1)?7:0);
        			}
                }
    		}	
        }else{
        	return 12;
        } 
    }
    
    
    /**
     * SED side: asks the other side and decrypts its reply, returning empty for results under 4
     * characters. Serving side: decrypts the stored history natively, takes the newest entry
     * before the first ';', and for local callers undoes the software encryption too; for
     * isFromSed callers the encrypted entry is returned as is for the socket reply.
     */
    @Override
    public String getVirtOsPassword() throws RemoteException {
    	String de_VirtOsPassword = "";
        if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
        if(isSupportDoubleOS()){
        	if(isSedOS()){
        		String commond = "getVirtOsPassword";  
                try {
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			commond+=":false";
    			String readData  = writeCommonAndRead(commond);
    			String resault = null;
    			if(readData.length()>0){
    				resault = readData;
    				de_VirtOsPassword = "";
	                try {
						de_VirtOsPassword = AndroidCrypto.decrypt(resault);
					} catch (Exception e) {
						e.printStackTrace();
					}
	                // Results shorter than 4 characters, including the empty string left by a
	                // failed decrypt, are reported as no password.
	                if(de_VirtOsPassword.length()<4){
	                	Log.i("test_jni","getVirtOsPassword null resault="+resault);
	                	de_VirtOsPassword = "";
	                }else{
	                	Log.i("test_jni","getVirtOsPassword length = "+de_VirtOsPassword.length());
	                }
    			}else{
    				Log.i("test_jni","getVirtOsPassword null");
    				de_VirtOsPassword = "";
    			}
                return de_VirtOsPassword;
        	}else{
        		lock.lock();
        		byte[] get_data = readSecureJNI("/vitp".getBytes());
                if(get_data.length < 16){
                	lock.unlock();
                	de_VirtOsPassword = "";
                	return de_VirtOsPassword;
                }
        		Log.d(TAG,"vaultIcDecryptJNI: " + "");
                byte[] de_password =  vaultIcDecryptJNI(get_data);
                de_VirtOsPassword = new String(de_password);
                if(de_VirtOsPassword.contains(";")){
                	String[] buff = de_VirtOsPassword.split(";");
                	for(int i=0;i<buff.length;i++){
                		try {
                			 AndroidCrypto.decrypt(buff[i]);
                			 Log.i("test_jni","Password "+i+" decrypted");	
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
                	}
                	de_VirtOsPassword = buff[0];
                }
                // The SED side decrypts the entry itself after receiving it, so the reply carries
                // the software-encrypted form.
                if(isFromSed){
                	lock.unlock();
                	return de_VirtOsPassword;
                }
                String storedPassword = de_VirtOsPassword;
                de_VirtOsPassword = "";
                try {
					de_VirtOsPassword = AndroidCrypto.decrypt(storedPassword);
				} catch (Exception e) {
					e.printStackTrace();
				}
                lock.unlock();
               
                if(de_VirtOsPassword.length()<4){
                	de_VirtOsPassword = "";
                	return de_VirtOsPassword;
                }else{
                	Log.i("SystemInterfaceImpl", "ppd VirtOsPassword found");	
                	return de_VirtOsPassword;
                }
        	}
        }else{
        	return "";
        }
    }
    
    /**
     * SED side returns the key stored by setSecretkey in settings; the serving side reads it
     * natively; without dual-system support a single zero byte is returned.
     */
    @Override
    public byte[] getSecretkey() throws RemoteException{
    	byte[] buff =  new byte[1];byte[] bu = null;
        Log.i("SystemInterfaceImpl", "readSecretKeyJNI!!");	
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(isSupportDoubleOS()){
    		if(isSedOS()){
    			String getkey = settings.getString("DYNAMIC_Secretkey", "");  
    			bu = getkey.getBytes();
    			return bu;
            }else{
                buff = readSecretKeyJNI();
                return buff;
            }
        }else{
        	return buff;
        } 
    	
    }
    
    /**
     * A result of 16 bytes or fewer is a status code in byte 0: 2 without support, 14 when nothing
     * is stored or re-encryption gives 16 bytes or fewer, 15 for a SED reply of odd length. Longer
     * results are the newest stored entry re-encrypted natively. isVirtOSPassword and
     * isVirtOsPasswordExist rely on this length rule.
     */
    @Override
    public byte[] getVIRTOSMasterKey() throws RemoteException{
    	Log.i("SystemInterfaceImpl", "getVIRTOSMasterKey!!");
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(isSupportDoubleOS()){
    		if(isSedOS()){
    			String commond = "getVIRTOSMasterKey";  
                try {
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
    			commond+=":false";
    			String readData  = writeCommonAndRead(commond);
    			// Replies of one or two characters are status codes, e.g. "14" becomes the byte
    			// 14; longer replies are the hex key produced by HandleCommonSocket on the serving
    			// side.
    			if(readData.length() <= 2){
    				Log.i("test_jni", "getMasterKey readData = " + readData);
    				int i2 = Integer.valueOf(readData).intValue();
    	        	byte[] MasterKeyByte = {(byte)i2} ;
    	        	return MasterKeyByte;
    			}else{
    				Log.i("test_jni", "getMasterKey readData.length = " + readData.length()+"readData="+readData);
    				byte[]readDataToByte = AndroidCrypto.toByte(readData);
    				// A decoded length that is not a multiple of 16, and not a single byte, is
    				// reported as status 15.
    				if(readDataToByte.length%16 != 0&&readDataToByte.length!=1){
    					byte[] MasterKeyByte = {(byte)15} ;
    					return MasterKeyByte;
    				}else{
    					return readDataToByte;
    				}
    			}   			
    		}else{
    			lock.lock();
    			byte[] getMasterKey = readSecureJNI("/vitp".getBytes());
                // A record under 16 bytes means nothing usable is stored, reported as 14.
                if(getMasterKey.length < 16){
                	byte[] MasterKeyByte = {(byte)14} ;
                	lock.unlock();
                	return MasterKeyByte;
                }else{
                	byte[] deMasterKey = vaultIcDecryptJNI(getMasterKey);
                	String strdeMasterKey = new String(deMasterKey);
                	String currentMasterKey = strdeMasterKey;
                	if(strdeMasterKey.contains(";")){
                		String[] buff = strdeMasterKey.split(";");
                		currentMasterKey = buff[0];
                	}
                	// The newest entry is still software-encrypted, so this is the same double
                	// encryption HardEncrypt applies to a candidate password.
                	byte[] endeMasterKey = vaultIcEncryptJNI(currentMasterKey.getBytes()) ;
                	lock.unlock();
                	if(endeMasterKey.length>16)
                		return endeMasterKey;
                	else{
                		byte[] MasterKeyByte = {(byte)14} ;
                    	return MasterKeyByte;
                	}		
                }  			
        	}
        }else{
        	byte[] MasterKeyByte = {(byte)2} ;
            return MasterKeyByte;
        }
    }
    
    /**
     * Software-encrypts the password and then encrypts that natively, the same steps
     * getVIRTOSMasterKey applies to the stored entry, so isVirtOSPassword can compare the two byte
     * by byte. Status bytes: 2 when software encryption gives under 16 characters, 6 for native
     * output under 16 bytes, 16 for exactly 16, 0 without support. The SED side forwards the raw
     * password and decodes the hex reply.
     */
    @Override
    public byte[] HardEncrypt(String password) throws RemoteException{
    	Log.i("SystemInterfaceImpl", "getVIRTOSMasterKey!!");
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(isSupportDoubleOS()){
    		if(isSedOS()){
    			String commond = "HardEncrypt"; 
                try {
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
                commond+=":"+password;
                String readData  = writeCommonAndRead(commond);
                Log.i("test_jni", "sed HardEncrypt read vpipe");
                byte[]readDataToBytes = AndroidCrypto.toByte(readData);
                if(readDataToBytes.length>=16)
                	return readDataToBytes;
                else{
                	byte[] readDataToBytes2 = {(byte)0};
                	return readDataToBytes2;
                	 
                }
    		}else{
    			String soft_en_password = "0";
				try {
					soft_en_password = AndroidCrypto.encrypt(password.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
                // A password that fails software encryption keeps "0", which is under 16
                // characters and yields status 2.
                if(soft_en_password.length()<16){
                	byte deMasterKey[] = {2};
                	return deMasterKey;
                }
                lock.lock();
                byte[] hardEn = vaultIcEncryptJNI(soft_en_password.getBytes());
                lock.unlock();
                if(hardEn.length<16){
                	byte deMasterKey[] = {6};
                	return deMasterKey;
                }
                else if(hardEn.length == 16){
                	byte deMasterKey[] = {16};
                	return deMasterKey;
                }
                else{
                	return hardEn;
                }
                 		
        	}
        }else{
        	byte bb[] = {(byte)0};
        	return bb;
        }
    }
    
    /**
     * Only the SED side stores the key, as a String in settings, for getSecretkey; the serving
     * side reports true without storing anything.
     */
    boolean setSecretkey(byte[] key) throws RemoteException{
        Log.i("SystemInterfaceImpl", "setSecretkey!!");	
        if(!isSupportDoubleOS()){
        	return false;
        }else{
        	if(isSedOS()){
                String key_str = new String(key);
                settings.putString("DYNAMIC_Secretkey", key_str);
                return true;
            }else{
                return true;
            }
        }
    }
    
   
    /**
     * Returns 0 when HardEncrypt of the candidate equals the master key byte for byte over the
     * key's length, 17 at the first differing byte, and otherwise the status byte of whichever
     * step failed; e.g. a one-byte key holding 14 returns 14 before the candidate is encrypted.
     */
    @Override
    public int isVirtOSPassword(String password)  throws RemoteException { 
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	byte[] getMasterKey = getVIRTOSMasterKey();
    	if(getMasterKey.length<=16){
    		return getMasterKey[0];
    	}else{
    		byte[] hardEncrypt = HardEncrypt(password);
    		if(hardEncrypt.length>16){
    			for(int i=0;i<getMasterKey.length;i++){
            		if(getMasterKey[i]!=hardEncrypt[i])
            			return 17;
            	}
    		}else{
    			return hardEncrypt[0];
    		}
    		return 0;
    	}
    }
     
    /**
     * 0 when a master key longer than 16 bytes exists, otherwise its status byte, e.g. 14 when
     * nothing is stored.
     */
    @Override
    public  int  isVirtOsPasswordExist() throws RemoteException {
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(!isSupportDoubleOS()){
    		return 12;
        }else{
        	byte[] getMasterKey = getVIRTOSMasterKey();
    		if(getMasterKey.length<=16){
    			Log.d(TAG,"isVirtOsPasswordExist() = false");
    			return getMasterKey[0];
    		}else{
    			Log.d(TAG,"isVirtOsPasswordExist() = true");
    			return 0;
    		}
        }
    }
    
    /**
     * Rejects fewer than 4 characters with 1 and no support with 12. SED side: sends the
     * software-encrypted value and returns the numeric reply, 2 if encryption gave under 16
     * characters. Serving side: stores the encrypted value, or the value as received when
     * isFromSed, under the fetch key; 0 on success, 7 on a failed write.
     */
    @Override
    public  int  setVIRTOS_PASSWD_FETCH(String password) throws RemoteException {
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }
    	if(!isSupportDoubleOS()){
    		return 12;
        }
    	else if(password.isEmpty()||password.length()<4){	
    		Log.i("test_jni", "set fetch str error ");
    	    return 1;
    	}else{
    		if(isSedOS()){
    			
    			String en_password = "";
				try {
					en_password = AndroidCrypto.encrypt(password.getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("test_jni", "decrypt fetch en_password.len="+en_password.length());
				int resalut = 2;
                if(en_password.length()>=16){
	                String commond = "setVIRTOS_PASSWD_FETCH"; 
	                try {
	                	commond = AndroidCrypto.encrypt(commond.getBytes());
					} catch (Exception e1) {
						e1.printStackTrace();
					} 
	                commond+=":"+en_password;
	                String readdata  = writeCommonAndRead(commond);
	                if(readdata.length()>0){
	                	String resault = new String(readdata);
	                	resalut = Integer.valueOf(resault).intValue();
	                }else{
	                	resalut = 13;
	                }
                }
                return resalut;
    		}else{
    			lock.lock();
    			Log.i("test_jni", "PPD SET FETCH");	
    			String en_password = "0";
    			if(isFromSed){
    				en_password = password;
    			}else{
    				try {
    					en_password = AndroidCrypto.encrypt(password.getBytes());
    				} catch (Exception e2) {
    					e2.printStackTrace();
    				}
    				if(en_password.length()<16){
    					lock.unlock();
    					return 2;
    				}
    			}
	    		int resalut =  writeSecureJNI("/vife" .getBytes(), en_password.getBytes());
	    		lock.unlock();
	    		return  ((resalut!=1)?7:0);
    		}
    	}
    }
    
    /**
     * Reverse of the setter: the serving side reads the stored bytes and decrypts them unless
     * isFromSed, in which case the encrypted text goes back over the socket and the SED side
     * decrypts it. A read under 2 bytes, or a reply of 3 characters or fewer, gives an empty
     * string.
     */
    @Override
    public String getVIRTOS_PASSWD_FETCH()throws RemoteException{
    	
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }else if(!isSupportDoubleOS()){
        	return "";
        }else{
        	if(isSedOS()){
        		Log.i("test_jni", "sed write vppipe!!!");
        		String commond = "getVIRTOS_PASSWD_FETCH"; 
                
                try {
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
        		commond+=":false";
    			String readdata  = writeCommonAndRead(commond);
    			if(readdata.length()>3){
    				String de_VirtOSFetch = "";
	                try {
						de_VirtOSFetch = AndroidCrypto.decrypt(readdata);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return de_VirtOSFetch;
    			}else{
    				return "";
    			}

        	}else{
        		lock.lock();
        		byte[]get_fetch = readSecureJNI("/vife".getBytes());
        		lock.unlock();
        		if(get_fetch.length<2){
        			return "";
        		}
        		else{
        			String get_str = new String(get_fetch);
        			if(isFromSed)
        				return get_str;
        			else{
        				String de_VirtOSFetch = "";
        				try {
    						de_VirtOSFetch = AndroidCrypto.decrypt(get_str);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
        				return de_VirtOSFetch;
        			}
        		}
        	} 	
        }
    }
    
    /**
     * Serving side: the fetch value must contain ';', and its first field is joined with the
     * stored send time as "field:time". SED side: the reply is passed through unchanged when
     * longer than one character. Unlike the neighbouring methods, dual-system support is not
     * checked first.
     */
    @Override
    public String getVirtOsRandomPassword() throws RemoteException {
    	
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }else{	
        	if(isSedOS()){
        		String commond = "getVirtOsRandomPassword"; 
                
                try {
                	commond = AndroidCrypto.encrypt(commond.getBytes());
				} catch (Exception e1) {
					e1.printStackTrace();
				} 
        		commond+=":false";
    			String readdata  = writeCommonAndRead(commond);	
    			if(readdata.length()>1){
    				return readdata;
    			}else{
    				return "";
    			}
        	}else{
        		String getFetch = getVIRTOS_PASSWD_FETCH();
            	if(!getFetch.contains(";"))
            		return "";

            	String[] split_fetch = getFetch.split(";");
                String getRandomTime = getRandomPasswordSendTime();
                return split_fetch[0]+":"+getRandomTime ;	
        	} 	
        }
    }
    
    /**
     * Refuses every value by returning false once the permission check passes.
     */
    @Override
    public boolean setVirtOsRandomPassword(String password)throws RemoteException {
    	
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }else{
        	return false;
        }
    }
  
  
    /**
     * SED side returns true only for the reply "true", which HandleCommonSocket sends after
     * storing the time on the serving side; the serving side stores it in settings directly.
     */
    @Override
    public boolean setRandomPasswordSendTime(String privateVality) {
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }else if(isSedOS()){
        	String commond = "setRandomPasswordSendTime"; 
        	try {
            	commond = AndroidCrypto.encrypt(commond.getBytes());
			} catch (Exception e1) {
				e1.printStackTrace();
			} 
    		commond+=":"+privateVality;
            String readdata  = writeCommonAndRead(commond);	
            Log.i("test_jni", "setRandomPasswordSendTime readdata="+readdata);
            return readdata.equals("true");
        }else{
    		settings.putString("RandomPasswordSendTime", privateVality);
            return true;
        }
    }
     
    /**
     * Reads settings on whichever side it runs; the serving side's value is the one
     * getVirtOsRandomPassword appends.
     */
    @Override
    public String getRandomPasswordSendTime() {
    	if(checkCallingPermission(VAULTIC_PERMISSION) != PackageManager.PERMISSION_GRANTED){
            throw new SecurityException(" Requires permission " +
                   VAULTIC_PERMISSION);
        }else{
        	String PrivateValidity = settings.getString("RandomPasswordSendTime", "");
            return PrivateValidity;
        }
    	
    }
    
    /**
     * Starts at most one reader thread, recreating it only when absent or dead. The thread loops
     * forever: while screen_on it reads a command from the native pipe and hands it to
     * HandleCommon, and while the screen is off it spins without reading.
     */
    void ReadVpipeThread(){
    	if(!isSedOS()&&isSupportDoubleOS()){
	    	if( mReadVpipeThread == null || !mReadVpipeThread.isAlive()){
	        	mReadVpipeThread = new Thread("ReadVpipeThread="){
	    			public void run(){
	    				while(true){ 
	    					if(screen_on){
		    					byte[] get_data = vpipeReadPPDJNI();
		    					Log.i("test_jni", "vpipeReadPPDJNI" );	
		    					if(get_data.length<1){
		    						Log.i("test_jni", "vpipeReadPPDJNI get_data.length<1" );	
		    					}else{
		    						get_common = new String(get_data);
		    						HandleCommon(get_common);	
		    					}
	    					}
	    				}
	    			}
	    		};
	    		mReadVpipeThread.start();
	    	} 
    	}else return;
    }
 
    Thread mReadVpipeThread = null ;
    String get_common = "";
    /**
     * Pipe counterpart of HandleCommonSocket: decrypts the command name before ':', runs the
     * matching method with isFromSed set, writes the reply with vpipeWritePPDJNI and sleeps 100
     * ms. A message without ':' throws ArrayIndexOutOfBoundsException at splitCommon[1].
     */
    void HandleCommon(String common){
    	String[] splitCommon = common.split(":");
      	String getFun_en = splitCommon[0];
      	String getFun = "";
		try {
			getFun = AndroidCrypto.decrypt(getFun_en);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
      	String data = splitCommon[1];
      	if(getFun.equals("setVirtOsPassword")){
      		int setResault = 1;
      		String resault = "";
  			isFromSed = true;
  			try {
				setResault = setVirtOsPassword(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
  			isFromSed = false;
  			resault += setResault;
			vpipeWritePPDJNI(resault.getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Log.i("test_jni","setVirtOsPassword write done");
		}else if(getFun.equals("getVirtOsPassword")){
			String get_password="0";
			try {
				isFromSed = true;
				get_password = getVirtOsPassword();
				isFromSed = false;
				if(get_password.length()<1)
					get_password = "0";
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			vpipeWritePPDJNI(get_password.getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Log.i("test_jni","getVirtOsPassword write done");
		}else if(getFun.equals("isVirtOsPasswordExist")){
			
		}else if(getFun.equals("setVIRTOS_PASSWD_FETCH")){
			int setResault = 100;
			try {
				isFromSed = true;
				setResault = setVIRTOS_PASSWD_FETCH(data);
				isFromSed = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			Log.i("test_jni","setVIRTOS_PASSWD_FETCH setResault="+setResault);
			String setResaultStr ="";
			setResaultStr+=setResault;
			vpipeWritePPDJNI(setResaultStr.getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Log.i("test_jni","setVIRTOS_PASSWD_FETCH write done");
		}else if(getFun.equals("getVIRTOS_PASSWD_FETCH")){
			String getFetch = "";
			isFromSed = true;
			try {
				getFetch = getVIRTOS_PASSWD_FETCH();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(getFetch.length()<2)
				getFetch = "0";
			isFromSed = false;
			vpipeWritePPDJNI(getFetch.getBytes());
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Log.i("test_jni","getVIRTOS_PASSWD_FETCH write done");
		}
      	else if(getFun.equals("getVIRTOSMasterKey")){
      		byte[] getMasterKey = {1};
	      	try {
	      		getMasterKey = getVIRTOSMasterKey();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	      	if(getMasterKey.length > 16){
	      		vpipeWritePPDJNI(getMasterKey);
	      	}else{  	
	      		// Results of 16 bytes or fewer are status codes, so only their first byte is sent.
	      		byte[] buffer = {getMasterKey[0]};
	      		vpipeWritePPDJNI(buffer);
	      	}
	      	try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
	      	Log.i("test_jni","getVIRTOSMasterKey write done");
		}else if(getFun.equals("HardEncrypt")){
			 byte[] HardEncryptPassword;
			try {
				HardEncryptPassword = HardEncrypt(data);
				vpipeWritePPDJNI(HardEncryptPassword);
				Log.i("test_jni","HardEncrypt write done");
			} catch (RemoteException e) {
				e.printStackTrace();
			}
             try {
	  			Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
    }
    
    /**
     * Runs on a per-connection thread. split keeps later ':' parts apart, so "name:b:c" passes
     * only "b" as data. The decrypted name selects the method; replies are decimal numbers, hex
     * key bytes or strings. An unknown name, or one that fails to decrypt, gets "1".
     */
    String HandleCommonSocket(String common){
    	
 		String[] splitCommon = common.split(":");
      	String getFun_en = splitCommon[0];
      	String getFun = "";
		try {
			getFun = AndroidCrypto.decrypt(getFun_en);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
      	String data = splitCommon[1];
      	String get_password;
      	if(getFun.equals("setVirtOsPassword")){
      		int setResault = 1;
  			isFromSed = true;
  			try {
				setResault = setVirtOsPassword(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
  			isFromSed = false;
  			get_password = ""+setResault;
		}else if(getFun.equals("getVirtOsPassword")){
			 get_password="0";
			try {
				isFromSed = true;
				get_password = getVirtOsPassword();
				isFromSed = false;
				if(get_password.length()<1)
					get_password = "0";
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else if(getFun.equals("isVirtOsPasswordExist")){
			// Answered with a fixed "1" without consulting the store.
			get_password = "1";
		}else if(getFun.equals("setVIRTOS_PASSWD_FETCH")){
			int setResault = 100;
			try {
				isFromSed = true;
				setResault = setVIRTOS_PASSWD_FETCH(data);
				isFromSed = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			Log.i("test_jni","setVIRTOS_PASSWD_FETCH setResault="+setResault);
			String setResaultStr ="";
			setResaultStr+=setResault;
			get_password = setResaultStr; 	 
		}else if(getFun.equals("getVIRTOS_PASSWD_FETCH")){
			String getFetch = "";
			isFromSed = true;
			try {
				getFetch = getVIRTOS_PASSWD_FETCH();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if(getFetch.length()<2)
				getFetch = "0";
			isFromSed = false;
			get_password = getFetch; 	 
		}
      	else if(getFun.equals("getVIRTOSMasterKey")){
      		byte[] getMasterKey = {1};
	      	try {
	      		getMasterKey = getVIRTOSMasterKey();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	      	String resalut ;
	      	if(getMasterKey.length > 16){
	      		// More than 16 bytes is a real key and goes out as hex; anything shorter is a
	      		// status code sent as its decimal value, e.g. byte 14 becomes "14", which
	      		// getVIRTOSMasterKey on the SED side turns back into a byte.
	      		resalut = AndroidCrypto.toHex(getMasterKey);	
	      	}else{  	
	      		resalut = "";
	      		resalut += getMasterKey[0];
	      		Log.i("test_jni","getMasterKey resalut = "+resalut+",getMasterKey[0]="+getMasterKey[0]);
	      	}
	      	Log.i("test_jni","HandleCommonSocket getMasterKey2 len="+getMasterKey.length+",resalut.len="+resalut.length());
	      	 get_password = resalut; 	 
		}else if(getFun.equals("HardEncrypt")){
			 String hardEn = "0";
			try {
				byte[] HardEncryptPassword = HardEncrypt(data);
				hardEn = AndroidCrypto.toHex(HardEncryptPassword);
			    Log.i("test_jni","HandleCommonSocket HardEncryptPassword2 len="
			    +HardEncryptPassword.length+",hardEn.len="+hardEn.length());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		    get_password = hardEn; 	 
		}else if(getFun.equals("getVirtOsRandomPassword")){
			String getVirtOsRandomPassword = "";
		    try {
				getVirtOsRandomPassword = getVirtOsRandomPassword();
			 } catch (RemoteException e) {
				e.printStackTrace();
			 }
		    get_password = getVirtOsRandomPassword; 	 	
		}else if(getFun.equals("setRandomPasswordSendTime")){
			boolean setResault;
		    setResault = setRandomPasswordSendTime(data);
		    get_password = (setResault==true)?"true":"false"; 
		}else{
			get_password = "1";
		}
      	return get_password;
    }
    
    String read = "";
    /**
     * Sends one command line to the serving side and returns its one-line reply. The connection
     * runs on a helper thread while this thread spins until that thread ends; synchronized keeps
     * concurrent callers from sharing the read field. The socket read times out after 5000 ms, and
     * a read failure or empty reply gives "5".
     */
    synchronized String writeCommonAndRead(final String commond){
    	
    	
    		read = "";
    	
        Thread clienThread=new Thread(){		
	          Socket client=null;
			@Override		
				public void run()
				{
				try{ 		    
					client=new Socket(SystemProperties.get(VIRTOS_HOST, "10.23.0.2"),SystemProperties.getInt(VIRTOS_PORT, 11111));
					// The 5000 ms timeout bounds how long a caller waits for the reply after
					// connecting.
					client.setSoTimeout(5000);
					Log.i("test_jni","Client is created! 10.23.0.3, 1111");			
				} catch(UnknownHostException e)
				{
					Log.i("test_jni","UnknownHostException");		
					e.printStackTrace();		
				} catch(IOException e)	
				{
					Log.i("test_jni","IOException");
					e.printStackTrace();		
				} 
				try{
					BufferedReader in =  new BufferedReader(new InputStreamReader(client.getInputStream()));
					PrintWriter out = new PrintWriter(client.getOutputStream());
					out.println(commond);			
					out.flush();
					Log.i("test_jni","out.flush: ");
					read=in.readLine();
					Log.i("test_jni","SED socket read len=: "+read.length());
				}catch (IOException e){
					Log.e("test_jni","read socket time out");
					read = "5";
					e.printStackTrace();			
				}
				try{
					client.close();	
				} catch (IOException e)
				{		
					e.printStackTrace();		
				}
			}	
		};
		// The caller blocks in the loop below until the helper thread has stored its result in
		// read.
		clienThread.start();
		// wait for the reply of the other system
		while(clienThread.isAlive()){
			
		};
	
		if(read.isEmpty()){
			read = "5";
		}
		
		
		return read;
    }

    @Override
    public boolean checkSecurityPassword(String password) throws RemoteException {
    	
    	VersionInfoNative.openYLParams();
        boolean val = VersionInfoNative.checkSecurityPassword(password);
        VersionInfoNative.closeYLParams();
		// Returns the negation of the native result; both validate methods treat true as a
		// matching password.
		return !val;
    }
    
    /**
     * Same write-then-rekey sequence with rollback as the two-argument setSecurityManagerPassword,
     * plus logging of both results.
     */
    @Override
	public boolean setSecurityPassword(String password, String oldPassword) throws RemoteException {
    	boolean res = setJniSecurityPassword(password,oldPassword);
    	 Slog.i(TAG,"setSecurityPassword res:"+res);
        if(FeatureConfig.getBooleanValue("enable_secure")&&res){
            boolean crypo_success = false;
            CryptoManagerClient cryptoManagerClient = new CryptoManagerClient(context);
            crypo_success = cryptoManagerClient.changePassword(oldPassword,password);
            cryptoManagerClient.release();
            Slog.i(TAG,"setSecurityPassword cryResult:"+crypo_success);
            if(crypo_success){
                res = true;
            }else{
                setJniSecurityPassword(oldPassword,password);
                res = false;
            }
           
        }
  
        return res;
	}

    private boolean setJniSecurityPassword(String password ,String oldPassord) {

		VersionInfoNative.openYLParams();
        boolean val = VersionInfoNative.setSecurityPassword(password, oldPassord);
        VersionInfoNative.closeYLParams();
		return val;
    }
	
	/**
	 * Allows the call only when a package sharing the caller's uid is one of the two listed
	 * security packages; a uid with no packages is refused.
	 */
	private void checkBinderPackage() {
        PackageManager packageManager = context.getPackageManager();
        String[] packages = packageManager.getPackagesForUid(Binder.getCallingUid());
        boolean hasPermission = false;
        if(packages != null){
            for(int i = 0 ; i < packages.length ;i++){
                if(packages[i].equals("com.zenlalio.android.security") || packages[i].equals("com.zenlalio.android.seccenter")){
                    hasPermission = true;
                }
            }
        }
        if(!hasPermission){
            throw new SecurityException("caller lacks permission");
        }
    }

    @Override
    public boolean clearSecurityPassword() throws RemoteException{
        checkBinderPackage();
        int nResult;

        VersionInfoNative.openYLParams();
        // Emptying this element makes isSecurityManagerPasswordExist report false; true is
        // returned when the native write returns 0.
        nResult = VersionInfoNative.setElem("DYNAMIC", "Password", "".getBytes());
        VersionInfoNative.closeYLParams();
        return nResult == 0;
    }


    String shouldSetPasswordStr = "";
    String shouldSetFetchStr = "";
    
    // dismisses the guard once the boot completed or the wait timed out
    private class RebootSecret {
        /**
         * The constants are bits: construction adds 1, boot completion 2, the timeout 4; STATE_GO1
         * (3) and STATE_GO2 (5) are the combinations that release the guard.
         */
        public static final int STATE_REBOOTSECRET = 1;
        public static final int STATE_SYSTEMBOOTCOMPLETE = 2;
        public static final int STATE_GO1 = 3;
        public static final int STATE_TIMEOUT = 4;
        public static final int STATE_GO2 = 5;
        public static final int WAITSYSTEMBOOTTIMEOUT = 30000;
        /**
         * Accumulated state bits: construction gives 1, boot completion then makes 3, matching
         * STATE_GO1; if the 30000 ms timeout comes first, 1|4 = 5 matches STATE_GO2. Either way
         * the guard is released once.
         */
        private int mState = 0;
        private boolean mDismissFangdao = false;
        private BroadcastReceiver mSystemBootCompleteReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                Log.d(TAG,"RebootSecret: BootCompleteReceiver in");
                fangDaoDismiss(STATE_SYSTEMBOOTCOMPLETE);
            }
        };

        public RebootSecret(){
            Log.d(TAG,"RebootSecret: RebootSecret()");
            receiveSystemBootBroadcast();
            startTimeOut();
            fangDaoDismiss(STATE_REBOOTSECRET);
        }

        public void receiveSystemBootBroadcast(){
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            context.registerReceiver(mSystemBootCompleteReceiver, filter);
        }

        void fangDaoDismiss(int state){
            mState |= state;
            Log.d(TAG,"RebootSecret: mState == " + mState);
            Log.d(TAG,"RebootSecret: state == " + state);
            // mDismissFangdao prevents a second release, and with it a second unregister that
            // would throw, when both events arrive.
            if(((mState & STATE_GO1) == STATE_GO1 || (mState & STATE_GO2) == STATE_GO2) && !mDismissFangdao){
                Log.d(TAG,"RebootSecret: BootCompleteReceiver in");
                setFangdaoMoshi("1");
                mDismissFangdao = true;
                context.unregisterReceiver(mSystemBootCompleteReceiver);
            }
        }

        public void startTimeOut(){
            // new Handler() binds to the calling thread's looper, so the timeout is delivered
            // there after WAITSYSTEMBOOTTIMEOUT ms.
            new Handler(){
                @Override
                public void handleMessage(Message msg){
                    Log.d(TAG,"RebootSecret: startTimeOut handleMessage");
                    fangDaoDismiss(STATE_TIMEOUT);
                }
            }.sendEmptyMessageDelayed(0, WAITSYSTEMBOOTTIMEOUT);
        }
    }
    
     class FocusReceiver extends BroadcastReceiver
     {
    		@Override
       		 public void onReceive(Context context , Intent intent)
       		 {
         		 String action = intent.getAction();
           		 // Marks the SED side booted for getIsSedBootcompleted; the flag is set to true
           		 // and never cleared.
           		 if(ENTERPRISE_AVAILABLE_NOTIF.equals(action)){
           			Slog.i(TAG,"SedBootcompleted----"+isSedBootcompleted);
           			isSedBootcompleted = true;
           			Slog.i(TAG,"SedBootcompleted----"+isSedBootcompleted);
               	}
       		 }
   		}
    
	static final String ACTION_SECURITYMANAGER_STATE_CHANGED = "yulong.intent.action.SECURITY_MANAGER_STATE_CHANGED";
    static final String KEY_STATE = "state";
    static final int PHONE_SINGLE_CARD = 1;
    static final int PHONE_DOUBLE_CARD = 2;
    static final String ENTERPRISE_AVAILABLE_NOTIF = "com.redbend.event.DMA_MSG_MNG_VM_ENTERPRISE_AVAILABLE_NOTIF";
    static   {
        // The native libraries load only when dual-system support is reported, so the native
        // methods may be called only under that condition; the constructor and the VaultIC methods
        // test isSupportDoubleOS before using them.
        if(isSupportDoubleOS())
            { 
                System.loadLibrary("vaultic_api_4xx");
                System.loadLibrary("vaultic_yulong_api");  
            }
    }

}
