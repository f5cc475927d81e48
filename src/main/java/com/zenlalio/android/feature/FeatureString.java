/*
 * Declares a flat set of public static final constants and nothing else: String values used as
 * feature or setting keys, plus several groups of int codes whose names share a prefix with one of
 * those keys, such as the NET_CARRIER_* codes next to NET_CARRIER, NET_SLOT_TYPE_* next to
 * NET_SLOT_TYPE, HARDWARE_PLATFORM_TYPE_* near PLATFORM, PRODUCT_EX_COOP_* next to
 * PRODUCT_EX_COOP, and COOLLIFE_UI_* next to COOLLIFE_UI_VERSION. There are no methods, no mutable
 * state and no required call order. Within each int group every value is distinct, but the same
 * numbers recur from one group to the next, so a code means something only together with its key.
 */
package com.zenlalio.android.feature;

/**
 * Every field is a constant variable, a static final primitive or String with a constant
 * initializer, so javac copies the values into each class that uses them. Changing a value here
 * takes effect in another class only after that class is recompiled too; until then it keeps the
 * old text or number.
 */
public class FeatureString {

    public static final String AGPS_SUPPORTED = "agps_support";

    /**
     * The key is the literal text, not the constant name, and the two often differ, as here with
     * "mastervolumn". Renaming a constant leaves the key unchanged. Editing a literal changes the
     * key itself, so any stored value written under the old text no longer matches.
     */
    public static final String AUDIO_MASTERVOLUMN_SUPPORTED = "mastervolumn";

    public static final String AUTO_RECORD_ICM_SUPPORTED = "auto_icm";

    public static final String BREATH_LIGHT_TYPE = "breath_light_type";
    
    /**
     * The key carries "_type" although the constant name does not. It is also a prefix of the
     * BROWSER_BOOKMARKS_TYPE_VERSION key that follows, so a prefix match on this text would also
     * hit that one.
     */
    public static final String BROWSER_BOOKMARKS = "browser_bookmarks_type";
    
    public static final String BROWSER_BOOKMARKS_TYPE_VERSION = "browser_bookmarks_type_version";
    
    /**
     * The key keeps its upper-case "UA". Java String equality and String hashing are
     * case-sensitive, so "browser_default_ua" would be a different key.
     */
    public static final String BROWSER_DEFAULT_UA = "browser_default_UA";
    
    /**
     * The key begins with "brower_", not the "browser_" its neighbours use, so a search or prefix
     * match on "browser_" does not find it.
     */
    public static final String BROWSER_IS_NIGHTMODE_SUPPORTED = "brower_is_nightmode_supported";
    
    public static final String BROWSER_LOW_MEMORY_OPTIMIZATION = "browser_low_memory_optimization";

    public static final String BROWSER_RECOVER_LAST_PAGE = "browser_recover_lastpage";
    
    /**
     * The calendar keys begin with "feature_", not "calendar_", so the CALENDAR_ part of these
     * names does not appear in the stored text.
     */
    public static final String CALENDAR_FEATURE_ICS_SEND_BY_BLUETOOTH = "feature_ics_send_by_bluetooth";
    
    public static final String CALENDAR_FEATURE_KILLSELF = "feature_killSelf";
    
    public static final String CALENDAR_FEATURE_LAUNCH_PICTURE = "feature_launch_picture";
    
    public static final String CALENDAR_FEATURE_LUNNAR = "feature_lunnar";
    
    public static final String CALENDAR_FEATURE_NUM_OF_MONTHLIST = "feature_num_of_monthlist";

    public static final String CALL_LOG_NUMBER = "call_log_number";
    
    /**
     * Most camera keys have no camera prefix ("afmode", "smile", "flashlight"). They share one
     * flat namespace with short keys such as "compass" and "drm", so a new key must not reuse any
     * literal already in this class.
     */
    public static final String CAMERA_AF_MODE_SUPPORTED = "afmode";
    
    public static final String CAMERA_CHANGE_TO_BACKGROUND = "change_to_background";
    
    public static final String CAMERA_CHANGE_TO_PORTRAIT_WHEN_PAUSE = "change_to_portrait";

    public static final String CAMERA_EXTERNAL_CALL_SETTING_SUPPORTED = "external_call_setting";
    
    public static final String CAMERA_FINISH_WHEN_CHANGE_TO_ALBUM = "finish_to_album";
    
    public static final String CAMERA_FLASHLIGHT_SUPPORTED = "flashlight";
    
    public static final String CAMERA_KILL_PROCESS_WHEN_EXIT = "kill_process";

    public static final String CAMERA_SETTING_OPTIMIZE_SUPPORTED = "camera_setting_optimize";
    
    public static final String CAMERA_SMILE_SUPPORTED = "smile";
    
    public static final String CAMERA_SWITCH_ALBUM_OPTIMIZE_SUPPORTED = "switch_album_optimize";

    public static final String CAMERA_THUMBNAIL_OPTIMIZE_SUPPORTED = "thumbnail_optimize";

    public static final String CAMERA_THUMBNAIL_SLIDE_ANIMATION_SUPPORTED = "thumbnail_slide_animation";
    
    public static final String CAMERA_VERSION_INFO = "camera_version";
    
    public static final String CAMERA_ZOOM_SUPPORTED = "zoom_supported";
    
    /**
     * The key is spelled "cg2gg_suport" with one "p". Any place that writes this key must use this
     * exact text.
     */
    public static final String CG2GG_SUPPORT = "cg2gg_suport";

    public static final String CMMB_SUPPORTED = "cmmb_supported";

    public static final String COMPASS_SUPPORTED = "compass";

    public static final String CONTACTS_CALLLOG_TYPE_EMERGENCY = "contacts_calllog_type_emergency";

    /**
     * The key contains a space after "contacts_", and that space is part of the key. The ICE and
     * special-number keys below have the same form.
     */
    public static final String CONTACTS_EMERGENCY_CONTCAT = "contacts_ emergency_contact";

    public static final String CONTACTS_ENCRYPTION = "contacts_encryption";

    public static final String CONTACTS_GROUP_NUMBER = "contacts_group_number";

    public static final String CONTACTS_GROUP_RING = "contacts_group_ring";

    /**
     * As with the emergency-contact key, the space after "contacts_" belongs to the key text.
     */
    public static final String CONTACTS_ICE_CONTCAT = "contacts_ ice_contact";

    public static final String CONTACTS_MULTIPLE_BIRTHDAY = "contacts_multiple_birthday";

    public static final String CONTACTS_PHONE_NUMBER = "contacts_phone_number";

    public static final String CONTACTS_SIM_CARD = "contacts_sim_card";

    public static final String CONTACTS_SNS = "contacts_sns";

    /**
     * The literal again has a space after the underscore, so "contacts_special_number" would not
     * match it.
     */
    public static final String CONTACTS_SPECIAL_NUMBER = "contacts_ special_number";

    public static final String CONTACTS_SPEED_DIALER = "contacts_speed_dialer";

    /**
     * The key differs from CONTACTS_SPEED_DIALER only by the "_list" suffix, so the two are easy
     * to swap by mistake.
     */
    public static final String CONTACTS_SPEED_DIALER_LIST = "contacts_speed_dialer_list";

    public static final String CONTACTS_STAY_RAM = "contacts_stay_ram";

    public static final String CONTACTS_USIM = "contacts_usim";

    public static final String CONTACTS_WRITE_NUMBER = "contacts_write_number";

    public static final String COOLCLOUD_SUPPORTED = "coolcloud";

    /**
     * The three UI codes are plain decimals equal to the digits in their names, and they rise with
     * the suffix, 50 < 55 < 60. Unlike the hex codes further down, they do not start at 1.
     */
    public static final int COOLLIFE_UI_50 = 50;

    public static final int COOLLIFE_UI_55 = 55;

    public static final int COOLLIFE_UI_60 = 60;

    /**
     * This key's name shares its prefix with the three int codes above. The key itself is a String
     * and is never one of those ints.
     */
    public static final String COOLLIFE_UI_VERSION = "coollife_ui_version";

    public static final String COVER_MODE_VERSION = "cover_mode_version";

    public static final String CT_3G4G_SUPPORT = "ct_3g4g_support";

    /**
     * The key leaves out the "delay" part of the constant name and is stored as
     * "auto_answer_time".
     */
    public static final String DELAY_AUTO_ANSWER_TIME = "auto_answer_time";

    public static final String DEVICE_NAME = "device_name";
    
    /**
     * The FIRST and SEC constants map to keys ending in "_1" and "_2", not to the words in their
     * names.
     */
    public static final String DIAL_CONTACT_LIST_HEIGHT_FIRST = "contact_list_height_1";

    public static final String DIAL_CONTACT_LIST_HEIGHT_SEC = "contact_list_height_2";

    /**
     * This third height key has its own text, "inner_contact_list_height", and does not follow the
     * _1/_2 numbering of the two keys above.
     */
    public static final String DIAL_INNER_CONTACT_LIST_HEIGHT = "inner_contact_list_height";
    
    public static final String DIAL_MAX_LENGTH_OF_TELENUMBER = "max_length_of_telenumber";

    public static final String DIAL_SINGLE_HANDED_VIEW = "single_handed_view";

    public static final String DIAL_STARTUP_WHEN_BOOT_COMPLETE = "startup_when_boot_complete";

    public static final String DIAL_SUPPORT_BAOMI_CALL = "baomi_call";
    
    public static final String DIAL_SUPPORT_HANDLE_SECRET_CODE = "handle_secret_code";
    
    public static final String DIAL_SUPPORT_OUT_SCREEN_MENU = "out_screen_menu";

    public static final String DIAL_SUPPORT_REGISTER_RECRIVER = "register_receiver";

    public static final String DIAL_VIBRATOR_LEVEL = "vibrator_level";

    public static final String DIAL_VIBRATOR_TIME = "vibrator_time";
    
    public static final String DOUBLE_IMEI = "double_imei";

    public static final String DRM_SUPPORTED = "drm";
    
    /**
     * The key "enable_log" does not contain "yulong", while EXECUTE_YL_LOGIC below uses
     * "enable_yulong". Choose between them by constant name, never by guessing the key from the
     * words in it.
     */
    public static final String ENABLE_YULONG_LOG = "enable_log";
    
    /**
     * Most ENGMODE_ keys are the constant name in lower case with the prefix removed, but several
     * below break that pattern. The key has to be read from each literal.
     */
    public static final String ENGMODE_AT_COMMAND = "at_command";
    
    /**
     * The stored key is "audio_eletric_test", which does not match the ELECTRIC in the constant
     * name.
     */
    public static final String ENGMODE_AUDIO_ELECTRIC_TEST = "audio_eletric_test";
    
    public static final String ENGMODE_AUDIO_FREQUENCY_PARAMETER_DEBUGGING = "audio_frequency_parameter_debugging";
    
    public static final String ENGMODE_BAILOUT_SPACE = "bailout_space";
    
    public static final String ENGMODE_BLUETOOTH_TEST_MODE = "bluetooth_test_mode";
    
    public static final String ENGMODE_BOOT_STRAP_CHOOSE_NET = "boot_strap_choose_net";
    
    public static final String ENGMODE_BUG_REPORT = "bug_report";
    
    public static final String ENGMODE_CDMA_NET_PARAMETER = "cdma_net_parameter";

    public static final String ENGMODE_COOLPAD_VERSION_OTA_TEST = "coolpad_version_ota_test";
    
    public static final String ENGMODE_COOLPAD_VERSION_WIRELESS_UPDATE = "coolpad_version_wireless_update";
    
    public static final String ENGMODE_CTS_TEST_SETTING = "cts_test_setting";
    
    public static final String ENGMODE_CYCPLAY_ACTIVITY = "cycplay_activity";
    
    public static final String ENGMODE_DEVELOPMENT_MODE_SETTING = "development_mode_setting";
    
    public static final String ENGMODE_DEVELOPMENT_PERIOD_MODE = "development_period_mode";
    
    public static final String ENGMODE_DORMANCY_SETTING = "dormancy_setting";
    
    public static final String ENGMODE_DOWN_LOAD = "down_load";
    
    public static final String ENGMODE_FLAG_TOUCH = "flag_touch";
    
    public static final String ENGMODE_FLAG_UART = "flag_uart";
    
    public static final String ENGMODE_FLAG_USB = "flag_usb";
    
    public static final String ENGMODE_FONT_THICK_OR_THIN_SETTING = "font_thick_or_thin_setting";
    
    public static final String ENGMODE_FREQUENCY_POINT_INFO = "frequency_point_info";
    
    public static final String ENGMODE_FREQUENCY_POINT_SETTING = "frequency_point_setting";
    
    public static final String ENGMODE_GSM_ENABLE_SETTING = "gsm_enable_setting";
    
    /**
     * The name says LOGREDICT, but the key text is "logredirect_start".
     */
    public static final String ENGMODE_LOGREDICT_START = "logredirect_start";
    
    public static final String ENGMODE_LOG_LEVEL = "log_level";
    
    public static final String ENGMODE_LOG_TO_FILE_SETTING = "log_to_file_setting";
    
    /**
     * The missing space before "=" changes nothing. The key is "memory_report", the name without
     * its prefix, in lower case.
     */
    public static final String ENGMODE_MEMORY_REPORT= "memory_report";
    
    public static final String ENGMODE_MMS_SETTING = "mms_setting";
    
    public static final String ENGMODE_MODEM_CONNECT_MODE = "modem_connect_mode";
    
    public static final String ENGMODE_MODULE_LOG_SETTING = "module_log_setting";
    
    public static final String ENGMODE_MODULE_STATE = "module_state";
    
    public static final String ENGMODE_MODULE_VERSION = "module_version";
    
    public static final String ENGMODE_MODULE_VERSION_INFORMATION = "module_version_information";
    
    public static final String ENGMODE_MONKEY_TEST_SETTING = "monkey_test_setting";
    
    public static final String ENGMODE_PHONE_VERSION_INFORMATION = "phone_version_information";
    
    public static final String ENGMODE_PS_SETTING = "ps_setting";
    
    public static final String ENGMODE_QUIT_IN_MONKEY_TEST = "quit_in_monkey_test";
    
    public static final String ENGMODE_REBOOT_REASON = "reboot_reason";
    
    /**
     * The name reads REGISTRAION, while the key is "registration_setting". Code that searches by
     * key text needs the literal's spelling.
     */
    public static final String ENGMODE_REGISTRAION_SETTING = "registration_setting";
    
    public static final String ENGMODE_RESET_MODEM1 = "reset_modem1";
    
    public static final String ENGMODE_RESET_MODEM2 = "reset_modem2";
    
    public static final String ENGMODE_ROAMING_NETWORK_SETTINGS = "roaming_network_settings";
    
    public static final String ENGMODE_SIGNAL_ANALYSIS_TOOL = "signal_analysis_tool";
    
    public static final String ENGMODE_SIGNAL_QUALITY_PROMPT = "signal_quality_prompt";
    
    public static final String ENGMODE_SMS_BACKGROUND_REGISTER_SETTING = "sms_background_register_setting";
    
    public static final String ENGMODE_SMS_SERVICE_SETTING = "sms_service_setting";
    
    /**
     * The name says VERTION, but the key uses "version".
     */
    public static final String ENGMODE_SMS_VERTION_SETTING = "sms_version_setting";
    
    /**
     * The name says STRAT, but the key begins "start_".
     */
    public static final String ENGMODE_STRAT_BYPASS_SERVER = "start_bypass_server";
    
    public static final String ENGMODE_TOUCHSCREEN_PARA = "touchscreen_para";
    
    public static final String ENGMODE_UART_CHOOSE = "uart_choose";
    
    public static final String ENGMODE_UART_SWITCH_AP_MODULE = "uart_switch_ap_module";
    
    public static final String ENGMODE_UNVARNISHED_TRANSMISSION = "unvarnished_transmission";
    
    public static final String ENGMODE_UPDATE_VIA_CP = "update_via_cp";
    
    public static final String ENGMODE_USB_CHOOSE = "usb_choose";
    
    public static final String ENGMODE_USB_SWITCH_AP_MODULE = "usb_switch_ap_module";
    
    public static final String ENGMODE_VERSION_SECRECY = "version_secrecy";
    
    public static final String ENGMODE_VIA_MODEM_RESET = "via_modem_reset";
    
    public static final String ENGMODE_WLAN_TEST_MODE_SETTING = "wlan_test_mode_setting";
    
    public static final String EXCHANGE_ENABLE = "exchange_enable";

    public static final String EXECUTE_YL_LOGIC = "enable_yulong";
    
    public static final String FACTORY_TEST_AUTO_MODE = "test_auto_mode";
    
    /**
     * FEATURE_-prefixed keys keep the whole name, prefix included, in lower case, unlike the
     * ENGMODE_ keys, which drop theirs.
     */
    public static final String FEATURE_ENABLE_QOSOUND_RESIST_NOISE = "feature_enable_qosound_resist_noise";
    
    public static final String FEATURE_MEDIA_CAMERA_INTERNAL_SD_PRIORITY_SUPPORTED = "feature_media_camera_internal_sd_priority_supported";
    
    /**
     * The key repeats "longp_press" exactly as in the name, so this text must be kept as it
     * stands.
     */
    public static final String FEATURE_MEDIA_CAMERA_LONGP_PRESS_CONTINUE_SHOT_SUPPORTED = "feature_media_camera_longp_press_continue_shot_supported";

    public static final String FOLDERPATH_MAPPING = "folderpath_mapping";

    public static final String GESTURE_ADI_ADUX="gesture_adi_adux";

    public static final String GESTURE_HILLCREST_ATMEL="gesture_hillcrest_atmel";
    
    public static final String GYROSCOPE_SUPPORTED = "gyroscope";
    
    /**
     * Platform codes run from 1 to 10 with each value used once, listed by name rather than by
     * value. The number in a name is not the code: the 8960 entry is 0x000A, which is 10.
     */
    public static final int HARDWARE_PLATFORM_TYPE_8960 = 0X000A;

    public static final int HARDWARE_PLATFORM_TYPE_LEADCORE = 0X0005;

    public static final int HARDWARE_PLATFORM_TYPE_MARVELL = 0X0004;

    public static final int HARDWARE_PLATFORM_TYPE_MTK = 0X0009;

    public static final int HARDWARE_PLATFORM_TYPE_NVIDIA = 0X0006;

    public static final int HARDWARE_PLATFORM_TYPE_QC7KA = 0X0002;

    public static final int HARDWARE_PLATFORM_TYPE_QC8K = 0X0003;

    public static final int HARDWARE_PLATFORM_TYPE_QC8X25 = 0X0007;

    public static final int HARDWARE_PLATFORM_TYPE_QC8X30 = 0X0008;

    /**
     * This 0x0001 is also NET_CARRIER_CHINA_TELECOM and NET_SLOT_TYPE_CDMA, so the value alone
     * does not tell which group it came from.
     */
    public static final int HARDWARE_PLATFORM_TYPE_TI = 0X0001;

    /**
     * The five HOLSTER_ keys are the name in lower case. Each keeps its own key text, so the x and
     * y positions are separate keys, not one paired value.
     */
    public static final String HOLSTER_HEIGHT = "holster_height";

    public static final String HOLSTER_MARGIN_RIGHT = "holster_margin_right";

    public static final String HOLSTER_WIDTH = "holster_width";

    public static final String HOLSTER_X_POSITION = "holster_x_position";

    public static final String HOLSTER_Y_POSITION = "holster_y_position";

    /**
     * Unlike most IS_SUPPORT_/SUPPORT_ constants, the key here ends in "_supported" and repeats
     * the full constant name.
     */
    public static final String HOME_KEY_WAKEUP_SUPPORTED = "home_key_wakeup_supported";

    public static final String HOTLINE_NUMBER = "hotline_number";
    
    public static final String IS_CANDG_DSDS = "is_candg_dsds";

    public static final String IS_DUALCARD_SINGLEPASS = "is_dualcard_singlepass";

    /**
     * IS_SUPPORT_ keys take different forms: some start "is_support_", some "support_", and some
     * have no prefix at all, so the prefix of the name says nothing reliable about the key.
     */
    public static final String IS_SUPPORT_ALARM_MODE = "support_alarm_mode";

    public static final String IS_SUPPORT_AUDIENCE_WAKEUP = "is_support_audience_wakeup";

    public static final String IS_SUPPORT_CHARGE_MODE_SETTING = "charge_mode_setting";

    public static final String IS_SUPPORT_CONTEXTMODE_NEW_STYLE = "is_support_contextmode_new_style";

    public static final String IS_SUPPORT_DISPLAY_MAGNIFICATION = "is_support_display_magnification";

    public static final String IS_SUPPORT_DOUBLE_SYSTEM = "is_support_double_system";

    public static final String IS_SUPPORT_ELDER_CARE_OF_MODE = "support_elder_care_of_mode";

    public static final String IS_SUPPORT_EYES_CONTROL = "is_support_eyes_control";

    public static final String IS_SUPPORT_GLOVE_MODE_SETTINGS = "glove_mode_settings";

    public static final String IS_SUPPORT_INPUT_SOUND = "support_input_sound";

    public static final String IS_SUPPORT_MAIL_VOLUME = "send_receive_mail_volume";

    /**
     * This key, "multiwindow_settings", and the one for IS_SUPPORT_MULTI_WINDOW,
     * "multi_window_settings", differ only by an underscore and are two separate keys.
     */
    public static final String IS_SUPPORT_MULTIWIDOW_SETTINGS = "multiwindow_settings";

    public static final String IS_SUPPORT_MULTI_WINDOW = "multi_window_settings";

    public static final String IS_SUPPORT_MUSIC_BEAT = "is_support_music_beat";

    public static final String IS_SUPPORT_MUSIC_MOTOR = "is_support_music_motor";

    public static final String IS_SUPPORT_ONEHAND_CALL = "is_support_onehand_call";

    public static final String IS_SUPPORT_ONEHAND_COOLPAD_KEYBOARD = "is_support_onehand_coolpad_keyboard";

    public static final String IS_SUPPORT_ONEHAND_DIAL = "is_support_onehand_dial";;

    public static final String IS_SUPPORT_ONEHAND_OPERATION_SETTINGS = "is_support_onehand_operation_settings";

    public static final String IS_SUPPORT_PRINT = "is_support_print";

    public static final String IS_SUPPORT_QUICK_CHARGE_SETTINGS = "support_quick_charge_settings";

    public static final String IS_SUPPORT_RESET_ACCELEROMETER = "is_support_reset_accelerometer";

    public static final String IS_SUPPORT_SCREEN_SETTINGS = "support_screen_settings";

    public static final String IS_SUPPORT_SENSOR_HUB = "support_sensor_hub";

    public static final String IS_SUPPORT_SHRINKAGE_SCREEN = "is_support_shrinkage_screen";

    public static final String IS_SUPPORT_SLIDING_OPERATION = "is_support_sliding_operation";

    public static final String IS_SUPPORT_SMART_CONTROL_SETTINGS = "smart_control_settings";

    /**
     * The key is the bare word "smartcover", with no support prefix.
     */
    public static final String IS_SUPPORT_SMARTCOVER = "smartcover";
    
    public static final String IS_SUPPORT_VOICE_PRINT_WAKEUP = "support_voice_print_wakeup";
    
    /**
     * The key "wake_up_gesture" is unrelated to SUPPORT_DOUBLE_CLICK_WAKE further down, which has
     * its own text.
     */
    public static final String IS_SUPPORT_WAKE_UP_GESTURE = "wake_up_gesture";

    public static final String KAVASS_NEW_SUPPORTED = "kavass_new_support";

    public static final String KAVASS_PLAYRECORD_SUPPORT = "kavass_playrecord_support";

    /**
     * The key is "dialdkey", which does not match the name KEY_DIAL word for word.
     */
    public static final String KEY_DIAL = "dialdkey";
    
    public static final String KEY_LIGHT_SUPPORTED = "key_light";
    
    public static final String KEY_MUTE_SUPPORTED = "mutekey";
    
    public static final String KEY_PHOTO_SEARCH_SUPPORTED = "photo_search_key";
    
    public static final String KEY_SEND_SUPPORTED = "sendkey";
    
    public static final String KEY_TYPE = "key_type";

    /**
     * The carrier codes that follow run from 1 to 8, each used once.
     */
    public static final String NET_CARRIER = "carrier";

    /**
     * The same number appears in other groups: 0x0002 is also HARDWARE_PLATFORM_TYPE_QC7KA and
     * NET_SLOT_TYPE_TD. Code that holds only the int has to keep track of which key produced it.
     */
    public static final int NET_CARRIER_CHINA_MOBILE = 0X0002;

    public static final int NET_CARRIER_CHINA_TELECOM = 0X0001;

    public static final int NET_CARRIER_CHINA_UNICOM = 0X0003;

    public static final int NET_CARRIER_EUP_ORANGE = 0X0006;

    public static final int NET_CARRIER_EUP_VODAFONE = 0X0007;

    public static final int NET_CARRIER_TAIWAN_YATAI = 0X0004;

    public static final int NET_CARRIER_USA_CSPIRE = 0X0008;

    public static final int NET_CARRIER_USA_METROPCS = 0X0005;
    
    /**
     * The key is "modul_count", distinct from YL_MODEM_COUNT's "yl_modem_count" near the end, so
     * the two name different entries.
     */
    public static final String NET_MODUL_COUNT = "modul_count";

    public static final String NET_SELL_CHANNEL = "sell_channel";

    /**
     * The slot-type codes below go with this key's name.
     */
    public static final String NET_SLOT_TYPE = "slot_type";

    /**
     * Slot-type codes cover 1 to 8 and then 11 to 13, so 9 and 10 are unused here. For example,
     * CDMA_OR_GSM is 0x000B, which is 11.
     */
    public static final int NET_SLOT_TYPE_CDMA = 0X0001;

    public static final int NET_SLOT_TYPE_CDMA_AND_GSM = 0X0004;

    public static final int NET_SLOT_TYPE_CDMA_OR_GSM = 0X000B;

    public static final int NET_SLOT_TYPE_CDMA_OR_LTE = 0X000C;

    public static final int NET_SLOT_TYPE_GSM_AND_GSM = 0X0006;

    /**
     * At 0x000D, which is 13, this is the largest slot-type code.
     */
    public static final int NET_SLOT_TYPE_LTE_TDD_TD_GSM_OR_GSM = 0X000D;

    public static final int NET_SLOT_TYPE_TD = 0X0002;

    public static final int NET_SLOT_TYPE_TD_AND_GSM = 0X0007;

    public static final int NET_SLOT_TYPE_TD_AND_WCDMA = 0X0008;

    public static final int NET_SLOT_TYPE_WCDMA = 0X0003;

    public static final int NET_SLOT_TYPE_WCDMA_AND_GSM = 0X0005;

    public static final String NET_VPN_SUPPORTED = "vpn";

    public static final String NOTIFICATION_PANEL_SETTING = "notification_panel_setting";
    
    public static final String OTA_ONLY_TO_SDCARD = "ota_only_to_sdcard";
    
    public static final String PACKAGE_INSTALL_VOLUMES = "package_install_volumes";

    public static final String PHONE_UI_SWITCH = "phone_ui_switch";

    /**
     * The generic key "platform" sits apart from the HARDWARE_PLATFORM_TYPE_ codes, which share no
     * prefix with it.
     */
    public static final String PLATFORM = "platform";

    /**
     * The words in the key come in a different order from the name: "ex_coop_product".
     */
    public static final String PRODUCT_EX_COOP = "ex_coop_product";
    
    /**
     * These codes are written in decimal, 11 to 14, and three of them equal slot-type codes: 11,
     * 12 and 13 are 0x000B, 0x000C and 0x000D. They cannot be told apart from slot types without
     * the key.
     */
    public static final int PRODUCT_EX_COOP_ANDROID = 11;
    
    public static final int PRODUCT_EX_COOP_MTK6572 = 13;
    
    public static final int PRODUCT_EX_COOP_QC8X25 = 12;
    
    public static final int PRODUCT_EX_COOP_ST8825 = 14;

    /**
     * The one-word keys "quality" and "version" have no prefix. The literal "version" also appears
     * inside other keys such as "camera_version" and "current_version", which are separate
     * entries.
     */
    public static final String PRODUCT_QUALITY = "quality";

    public static final String PRODUCT_VERSION = "version";

    public static final String QUICK_STARTUP_SUPPORTED = "quick_startup_support";

    public static final String SCREEN_CALIBRATION = "screen_calibration";
    
    /**
     * The key is shortened to "cal_file_name", so a search for "calibration" finds
     * SCREEN_CALIBRATION but not this one.
     */
    public static final String SCREEN_CALIBRATION_FILE_NAME = "cal_file_name";
    
    public static final String SCREEN_EXTERNAL_SUPPORTED = "external_screen_support";
    
    public static final String SECURITY_MANAGER_SHOW = "security_manager_show";
    
    public static final String SENDDESKTOP_SUPPORTED = "senddesktop_supported";

    /**
     * These SMS constants use keys that start with a capital "Mms_". Case has to match exactly,
     * because String comparison is case-sensitive.
     */
    public static final String SMS_ALLOW_READ_REPORT = "Mms_Allow_Read_Report";

    public static final String SMS_ALLOW_SEND_REPORT = "Mms_Allow_Send_Report";
    
    public static final String SMS_BATCH_OPER_ONCE_COUNT = "batch_oper_once_count";

    public static final String SMS_CARD1_HIGH_SPEED = "card_1_high_speed";

    public static final String SMS_CARD2_HIGH_SPEED = "card_2_high_speed";

    public static final String SMS_CURRENT_VERSION = "current_version";

    public static final String SMS_DEFAULT_FONT_SIZE = "default_font_size";

    /**
     * Several SMS keys are camelCase, such as "defaultMMSMessagesPerThread", unlike the snake_case
     * used elsewhere. The capitals are part of the key.
     */
    public static final String SMS_DEFAULT_MMS_PER_THREAD = "defaultMMSMessagesPerThread";

    public static final String SMS_DEFAULT_SMS_PER_THREAD = "defaultSMSMessagesPerThread";

    public static final String SMS_DEFAULT_TONE_VOLUME = "default_tone_volume";

    public static final String SMS_DEV_NAME = "sms_dev_name";

    public static final String SMS_DEV_NAME2 = "sms_dev_name2";

    /**
     * The key is "pref_key_dm_reg_location", a different form from the other SMS keys.
     */
    public static final String SMS_DM_REG_LOCATION = "pref_key_dm_reg_location";

    public static final String SMS_ENABLED_MMS = "enabledMMS";

    public static final String SMS_FEATURE_AUTO_GET_ESN = "feature_autogetesn";

    /**
     * The card-2 key puts the digit after "card", as in "is_card2_medium". The card-1 form below
     * has no digit, and the card-speed keys above use "card_1"/"card_2" instead.
     */
    public static final String SMS_IS_CARD2_MEDIUM = "is_card2_medium";

    public static final String SMS_IS_CARD_MEDIUM = "is_card_medium";

    public static final String SMS_IS_CMT_MODE = "is_cmt_mode";

    public static final String SMS_IS_SUPPORT_VIDEOPLAYER = "Mms_is_support_videoplayer";

    public static final String SMS_LOAD_WIDGET = "load_widget";

    public static final String SMS_MAX_DB_TOTAL = "max_db_msg_total";

    public static final String SMS_MAX_IMAGE_HEIGHT = "maxImageHeight";

    public static final String SMS_MAX_IMAGE_WIDTH = "maxImageWidth";

    public static final String SMS_MAX_MESSAGE_SIZE = "maxMessageSize";

    public static final String SMS_MAX_MSG_COUNT_PER_THREAD = "maxMessageCountPerThread";

    public static final String SMS_MIN_MSG_COUNT_PER_THREAD = "minMessageCountPerThread";

    public static final String SMS_MMS_BACKUP_RECOVER = "mms_backup_recover";

    public static final String SMS_RECIPIENT_LIMIT = "recipientLimit";

    public static final String SMS_REQUEST_READ_REPORT = "Mms_Request_Of_Read_Report";

    public static final String SMS_REQUEST_SEND_REPORT = "Mms_Request_Of_Send_Report";

    public static final String SMS_SUPPORT_APP_SECURITY = "support_app_security";

    public static final String SMS_SUPPORT_DOUBLE_NETWORK = "support_double_network";

    /**
     * This key starts with a capital "Sms_", while its neighbours use "Mms_" or lower case.
     */
    public static final String SMS_SUPPORT_ENCRYPT_BURN = "Sms_support_encrypt_burn";

    public static final String SMS_SUPPORT_IM = "Mms_support_IM";

    public static final String SMS_SUPPORT_TTS = "Mms_support_TTS";

    public static final String SMS_TO_MMS_TEXT_THRESHOLD = "smsToMmsTextThreshold";

    public static final String SMS_UA_PROFILE_URL = "uaProfUrl";

    public static final String SMS_USERAGENT = "userAgent";

    public static final String STATUS_BAR_Y_DISTANCE = "status_bar_y_distance";
    
    public static final String STORAGE_SDCARD_SUPPORTED = "storage_sdcard_support";

    public static final String STORAGE_UDISK = "storage_udisk";

    public static final String STORAGE_UDISK_SHOW = "storage_udisk_show";
    
    /**
     * SUPPORT_ constants map to keys beginning "support_", "enable_" or "need_", so the key cannot
     * be derived from the name.
     */
    public static final String SUPPORT_ACCELEROMETER = "enable_accelerometer";

    public static final String SUPPORT_ALL_DEVICE_PCM = "need_all_device_PCM";

    public static final String SUPPORT_AUTO_ANSWER_PLAY = "enable_auto_answer_play";
    
    /**
     * The key is spelled "suport_aux_mic" with a single "p".
     */
    public static final String SUPPORT_AUX_MIC = "suport_aux_mic";
    
    public static final String SUPPORT_BAROMETER = "support_barometer";

    public static final String SUPPORT_BBE = "support_bbe";

    public static final String SUPPORT_BREATH_LIGHT = "support_breath_light";

    public static final String SUPPORT_CALL_BG_BAR = "enable_call_bgbar";

    public static final String SUPPORT_CALL_RECORD = "enable_voice_record";

    public static final String SUPPORT_DIRAC = "support_dirac";

    public static final String SUPPORT_DOLBY = "support_dolby";

    public static final String SUPPORT_DOUBLE_CLICK_WAKE = "support_double_click_wake";

    public static final String SUPPORT_DTS = "support_dts";

    public static final String SUPPORT_ENHANCE_RINGTONE= "support_enhance_ringtone";

    public static final String SUPPORT_FULL_MODE = "full_mode";

    /**
     * The key "support_golve_mode" is separate from the glove-mode settings key
     * "glove_mode_settings" under IS_SUPPORT_GLOVE_MODE_SETTINGS, because the two literals differ.
     */
    public static final String SUPPORT_GOLVE_MODE = "support_golve_mode";

    public static final String SUPPORT_GUARD = "enable_guard";

    public static final String SUPPORT_HUMIDITY = "support_humidity";

    public static final String SUPPORT_ICC_APDU = "support_icc_apdu";

    /**
     * The stored key is "enable_internatinal_roam", and that exact text is what matches.
     */
    public static final String SUPPORT_INAL_ROAM = "enable_internatinal_roam";

    public static final String SUPPORT_INDICATOR_LIGHT_SET = "support_indicator_light_set";

    public static final String SUPPORT_INNER_SCREEN = "enable_inner_screen";

    public static final String SUPPORT_ISW_COM_CARD = "support_isw_com_card";

    public static final String SUPPORT_KAVASS = "enable_kavass";

    public static final String SUPPORT_MOTION_CALL = "support_motion_call";

    public static final String SUPPORT_NEED_DOUBLE_ANSWER = "enable_double_answer";

    public static final String SUPPORT_NEW_CALL_ENDUI = "need_new_call_end_activity";

    public static final String SUPPORT_PRIVATE = "enable_private";

    public static final String SUPPORT_RECORD_WHEN_BT = "support_record_when_bt";

    /**
     * The key has a capital "I" in "noIse", which is part of the case-sensitive key.
     */
    public static final String SUPPORT_REDUCE_NOISE = "support_reduce_noIse";

    public static final String SUPPORT_SEVEN_COLOR_LIGHT = "support_seven_color_light";

    public static final String SUPPORT_SMARTCONTRL_FUNC = "support_smartcontrl_func";

    public static final String SUPPORT_SRS = "support_srs";

    public static final String SUPPORT_STEP_FUNCTION = "support_step_function";

    public static final String SUPPORT_TEMPERATURE = "support_temperature";

    public static final String SUPPORT_TURN_SILENCE = "support_turn_silence";

    /**
     * The key ends in upper-case "APK", which must be kept as written.
     */
    public static final String SUPPORT_VIDEO_APK = "support_video_APK";

    public static final String SUPPORT_VIDEO_CALL = "enable_video";
    
    public static final String SUPPORT_VIEW_WINDOW_SETTING = "support_view_window_setting";

    /**
     * The constant name reads SUPPROT, but the key is "enable_secrecy". The next constant likewise
     * reads SUPRORT in its name and maps to "enable_cooperate".
     */
    public static final String SUPPROT_SECRECY_COMM = "enable_secrecy";

    public static final String SUPRORT_COOPERATE = "enable_cooperate";
    
    public static final String SWITCHNET_DATANETWORK_STRING = "dataNetwork_string";

    /**
     * Two of these SWITCHNET_ keys, the device type and the policy type, start with "sn_"; the
     * rest have no prefix tied to the name.
     */
    public static final String SWITCHNET_DEVICE_TYPE = "sn_device_type";

    public static final String SWITCHNET_LOCAL_THRESHOLD_TIMEOUT = "local_threshold_timeout";

    public static final String SWITCHNET_NOCARD_STARTNET = "nocard_startnet";

    public static final String SWITCHNET_POLICY_TYPE =  "sn_policy_type";

    public static final String SWITCHNET_REVERSE_SLOT = "reverse_slot";

    public static final String SWITCHNET_SURF_IN_NETWORK_MODE = "surf_in_network_mode";

    /**
     * The key is "video_to_background", distinct from the camera key "change_to_background".
     */
    public static final String VIDEO_CHANGE_TO_BACKGROUND = "video_to_background";

    public static final String VIDEO_PHONE_SUPPORTED = "video_phone";
    
    public static final String VP_SUPPORT_NET_TYPE = "vp_net_type";

    public static final String WALLPAPER_KEYGUARD_SHOW = "wallpaper_keyguard_show";

    public static final String WHETHER_START_DUNSERVICE = "whether_start_dunservice";
    
    /**
     * The key differs from NET_MODUL_COUNT's "modul_count", so the two counts are read from
     * different entries.
     */
    public static final String YL_MODEM_COUNT = "yl_modem_count"; 

    public static final String YL_PHONE1_BLUETOOTH_AUDIO = "yl_phone1_bluetooth_audio";

    public static final String YL_PHONE1_INCALL_WAKESTATE = "yl_phone1_incall_wakestate";

    public static final String YL_PHONE1_MODEM_AUDIO = "yl_phone1_modem_audio";

    /**
     * Unlike the other YL_PHONE1_ keys, the mute-style key has no "yl_" prefix:
     * "phone1_mute_style". The phone-2 key follows the same pattern.
     */
    public static final String YL_PHONE1_MUTE_STYLE = "phone1_mute_style";

    public static final String YL_PHONE1_MUTE_WHEN_BT = "yl_phone1_mute_when_bt";

    public static final String YL_PHONE2_BLUETOOTH_AUDIO = "yl_phone2_bluetooth_audio";

    public static final String YL_PHONE2_INCALL_WAKESTATE = "yl_phone2_incall_wakestate";

    public static final String YL_PHONE2_MODEM_AUDIO = "yl_phone2_modem_audio";

    /**
     * This matches the phone-1 mute-style key in leaving out "yl_", so only the digit tells the
     * two apart.
     */
    public static final String YL_PHONE2_MUTE_STYLE = "phone2_mute_style";

    public static final String YL_PHONE2_MUTE_WHEN_BT = "yl_phone2_mute_when_bt";

    /**
     * The key "mobile_net" has no word in common with the constant name.
     */
    public static final String YL_PHONE_MODEL = "mobile_net";

    /**
     * The key is "enable_secure", an "enable_" form like several SUPPORT_ keys above.
     */
    public static final String YULONG_SECURE_SUPPORT = "enable_secure";
}
