package com.zenlalio.android.calendar;

public final class R {
    public static final class styleable {
		public static final int[] Button = { 2130771995, 2130771996,
				2130771997, 2130771998, 2130771999 };
		public static final int Button_hintBalloonTextColor = 4;
		public static final int Button_hintString = 1;
		public static final int Button_hintTextBold = 3;
		public static final int Button_hintTextSize = 2;
		public static final int Button_needHint = 0;
		public static final int[] CompositedText = { 16842927, 16843296,
				16843364, 2130771979, 2130771980, 2130771981, 2130771982,
				2130771983, 2130771984, 2130771985, 2130771986, 2130771987,
				2130771988, 2130771989, 2130771990 };
		public static final int CompositedText_android_gravity = 0;
		public static final int CompositedText_android_imeOptions = 2;
		public static final int CompositedText_android_inputType = 1;
		public static final int CompositedText_drawableLeft = 13;
		public static final int CompositedText_drawableRight = 14;
		public static final int CompositedText_fixedText = 3;
		public static final int CompositedText_fixedTextColor = 5;
		public static final int CompositedText_fixedTextSize = 4;
		public static final int CompositedText_fixedTextWidth = 6;
		public static final int CompositedText_inputHintText = 8;
		public static final int CompositedText_inputMaxLength = 12;
		public static final int CompositedText_inputText = 7;
		public static final int CompositedText_inputTextColor = 10;
		public static final int CompositedText_inputTextSize = 9;
		public static final int CompositedText_inputTextWidth = 11;
		public static final int[] CooldroidTabWidget = { 2130772000,
				2130772001, 2130772002, 2130772003 };
		public static final int CooldroidTabWidget_divider = 0;
		public static final int CooldroidTabWidget_tabStripEnabled = 1;
		public static final int CooldroidTabWidget_tabStripLeft = 2;
		public static final int CooldroidTabWidget_tabStripRight = 3;
		public static final int[] LinearLayout = { 2130772006 };
		public static final int LinearLayout_useLargestChild = 0;
		public static final int[] ListView = { 2130771991, 2130771992,
				2130771993, 2130771994 };
		public static final int ListView_listItemBackground = 2;
		public static final int ListView_listItemView = 3;
		public static final int ListView_rows = 0;
		public static final int ListView_setBackground = 1;
		public static final int[] SlidingMenu = { 2130772009, 2130772010,
				2130772011, 2130772012, 2130772013, 2130772014, 2130772015,
				2130772016, 2130772017, 2130772018, 2130772019, 2130772020,
				2130772021, 2130772022 };
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_selectorDrawable = 13;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int[] TabBarStyle = { 16842901, 16842904,
				16843049, 16843072, 16843074, 16843551, 16843631, 16843639 };
		public static final int TabBarStyle_android_alpha = 5;
		public static final int TabBarStyle_android_columnCount = 7;
		public static final int TabBarStyle_android_divider = 2;
		public static final int TabBarStyle_android_minHeight = 3;
		public static final int TabBarStyle_android_textColor = 1;
		public static final int TabBarStyle_android_textSize = 0;
		public static final int TabBarStyle_android_thumb = 4;
		public static final int TabBarStyle_android_track = 6;
		public static final int[] TextView = { 2130771977, 2130771978 };
		public static final int TextView_filterString = 1;
		public static final int TextView_linkType = 0;
		public static final int[] WeightedLinearLayout = { 2130772004,
				2130772005 };
		public static final int WeightedLinearLayout_majorWeight = 0;
		public static final int WeightedLinearLayout_minorWeight = 1;
		public static final int[] YLCheckedTextView = { 2130772007,
				2130772008 };
		public static final int YLCheckedTextView_checkableAttr = 1;
		public static final int YLCheckedTextView_layout = 0;
		public static final int[] calendar = { 2130771968, 2130771969,
				2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
				2130771975, 2130771976 };
		public static final int calendar_header_height = 8;
		public static final int calendar_icon = 0;
		public static final int calendar_monday_index = 7;
		public static final int calendar_month = 5;
		public static final int calendar_number = 1;
		public static final int calendar_number_color = 2;
		public static final int calendar_number_size = 3;
		public static final int calendar_week_height = 6;
		public static final int calendar_year = 4;
	};

	public static final class xml {
		
        public static final int calendar_quick_search=2130968576;

        public static final int preferences=2130968577;
        
    }
	public static final class style {
		public static final int CPCalendarTheme = 2131623936;

		public static final int TransStyle = 2131623937;

		public static final int TransStyle2 = 2131623938;

		public static final int Calendar_ActionBar = 2131623939;

		public static final int Calendar_ActionModeStyle = 2131623940;

		public static final int Alert = 2131623941;

		public static final int MonthView_DayLabel = 2131623942;

		public static final int TextAppearance = 2131623943;

		public static final int TextAppearance_MonthView_DayLabel = 2131623944;

		public static final int TextAppearance_AgendaView_ValueLabel = 2131623945;

		public static final int TextAppearance_EditEvent_Label = 2131623946;

		public static final int TextAppearance_EventInfo_Label = 2131623947;

		public static final int EditEvent_Layout = 2131623948;

		public static final int TextAppearance_Alert_Title = 2131623949;

		public static final int TextAppearance_Alert_Label = 2131623950;

		public static final int TextAppearance_Alert_Value = 2131623951;

		public static final int CalendarTheme = 2131623952;

		public static final int Bottom_Button_style = 2131623953;

		public static final int TextAppearance_EditEvent_LabelSmall = 2131623954;

		public static final int TextAppearance_EditEvent_SpinnerButton = 2131623955;

		public static final int TextAppearance_EditEvent_homeTime = 2131623956;

		public static final int TextAppearance_EditEvent_Spinner = 2131623957;

		public static final int TextAppearance_EditEvent_Small = 2131623958;

		public static final int MenuListItemText = 2131623959;

		public static final int anim_menu_bottombar = 2131623960;

		public static final int AppBaseTheme = 2131623961;

		public static final int TabBar = 2131623962;

		public static final int TabBar_Mini = 2131623963;

		public static final int TabBar_Top = 2131623964;

		public static final int TabBar_Dialog = 2131623965;

		public static final int AppTheme = 2131623966;

		public static final int ButtonRightLayoutText = 2131623967;

		public static final int CompositedCheckBoxText = 2131623968;

		public static final int CooldroidPopupEditAutoPopupEditEx = 2131623969;

		public static final int DeleteAnimateList = 2131623970;

		public static final int GeneralListLeftText = 2131623971;

		public static final int GeneralListContentText = 2131623972;

		public static final int GeneralListRightText = 2131623973;

		public static final int MultipleListButtonText = 2131623974;

		public static final int MultipleButtonLeftText = 2131623975;

		public static final int SearchAutoCompleteText = 2131623976;

		public static final int SlidableSwitchbuttonText = 2131623977;

		public static final int TextSwitchButtonLeftText = 2131623978;

		public static final int TitleContentText = 2131623979;

		public static final int CommonProgressDialogText = 2131623980;

		public static final int FindPasswordDialogErrorMessageText = 2131623981;

		public static final int FindPasswordDialogLabelText = 2131623982;

		public static final int FindPasswordDialogQuestionText = 2131623983;

		public static final int EditStyle = 2131623984;

		public static final int LoginDialogErrorMessageText = 2131623985;

		public static final int PopCheckText = 2131623986;

		public static final int BottomButtonBaseStyle = 2131623987;

		public static final int TitleDropListItemText = 2131623988;

		public static final int NumberPickerUpButton = 2131623989;

		public static final int NumberPickerDownButton = 2131623990;

		public static final int NumberPickerInputText = 2131623991;

		public static final int ProgressHintText = 2131623992;

		public static final int DialogListItemText = 2131623993;

		public static final int DialogMultiTextItemFirstText = 2131623994;

		public static final int DialogMultiTextItemSecondText = 2131623995;

		public static final int AlertDialogButtonStyle = 2131623996;

		public static final int AlertDialogButtonRigoStyle = 2131623997;

		public static final int ContactChooserItemTextStyle = 2131623998;

		public static final int SearchTypeItemTextStyle = 2131623999;

		public static final int ClipboardWindowStyle = 2131624000;

		public static final int TextViewExStyle = 2131624001;

		public static final int EditTextExStyle = 2131624002;

		public static final int AutoCompleteTextViewExStyle = 2131624003;

		public static final int TextViewExAppearanceStyle = 2131624004;

		public static final int EditTextExAppearanceStyle = 2131624005;

		public static final int AlertDialogRigoStyle = 2131624006;

		public static final int ListGroupText = 2131624007;

		public static final int Theme_DeviceDefault_Light_Yulong = 2131624008;

		public static final int AlertDialog_DefaultStyle = 2131624009;

		public static final int dialogWindowAnim = 2131624010;

		public static final int DropListAnimation = 2131624011;
	};

	public static final class string {
		public static final int DBBackupNoSpace = 2131427854;

		public static final int DBBusy = 2131427852;

		public static final int DBNoSpace = 2131427853;

		public static final int DayWord = 2131427877;

		public static final int DotText = 2131427881;

		public static final int Eve = 2131427864;

		public static final int EveryWord = 2131427876;

		public static final int GuangXu = 2131427865;

		public static final int Hint = 2131427851;

		public static final int IntervalNum = 2131427880;

		public static final int JianGuo = 2131427869;

		public static final int LA = 2131427875;

		public static final int Lunar_DayName = 2131427861;

		public static final int Lunar_DiZhi = 2131427859;

		public static final int Lunar_FestvialName = 2131427863;

		public static final int Lunar_JieQi = 2131427862;

		public static final int Lunar_MonName = 2131427858;

		public static final int Lunar_ShuXiang = 2131427860;

		public static final int Lunar_TianGan = 2131427857;

		public static final int MinGuo = 2131427867;

		public static final int MonthWord = 2131427879;

		public static final int Nian = 2131427871;

		public static final int PleaseWait = 2131427850;

		public static final int Ri = 2131427873;

		public static final int SearchKeyWords = 2131427849;

		public static final int Singleday = 2131427883;

		public static final int TheText = 2131427882;

		public static final int WeekWord = 2131427878;

		public static final int XinZhongGuo = 2131427868;

		public static final int XuanTong = 2131427866;

		public static final int YEARTXT = 2131427874;

		public static final int Yuan = 2131427870;

		public static final int Yue = 2131427872;

		public static final int accessibility_all_day = 2131428015;

		public static final int accessibility_pick_end_date = 2131428013;

		public static final int accessibility_pick_end_time = 2131428014;

		public static final int accessibility_pick_start_date = 2131428011;

		public static final int accessibility_pick_start_time = 2131428012;

		public static final int action_mode_item_more = 2131428272;

		public static final int actionbar_mainmenu_text = 2131428271;

		public static final int actionbar_menu = 2131428093;

		public static final int add_calendars = 2131427579;

		public static final int add_contact_birthday = 2131427561;

		public static final int add_new_contact = 2131427560;

		public static final int add_new_reminder = 2131427598;

		public static final int addplan_oldtimeremind_birthday = 2131428177;

		public static final int addplan_repeatsetting_birthday = 2131428178;

		public static final int addplan_starttime_birthday = 2131428179;

		public static final int addplan_starttime_jinianday = 2131428180;

		public static final int addplan_starttime_jinianday_en = 2131428181;

		public static final int addplan_time_birthday = 2131428176;

		public static final int addplan_title = 2131428171;

		public static final int addplan_title_birthday = 2131428175;

		public static final int adscription_unknow = 2131428220;

		public static final int advance_repeat = 2131427904;

		public static final int advance_repeat_begindate = 2131427909;

		public static final int advance_repeat_count = 2131427906;

		public static final int advance_repeat_enddate = 2131427907;

		public static final int advance_repeat_endmethod = 2131427905;

		public static final int advance_repeat_mode = 2131427914;

		public static final int advance_repeat_mode_day = 2131427910;

		public static final int advance_repeat_mode_month = 2131427912;

		public static final int advance_repeat_mode_week = 2131427911;

		public static final int advance_repeat_mode_year = 2131427913;

		public static final int advance_repeat_noend = 2131427908;

		public static final int agenda_select_result = 2131428033;

		public static final int agenda_today = 2131427642;

		public static final int agenda_type = 2131428070;

		public static final int agenda_view = 2131427564;

		public static final int agendar_view_switch = 2131428090;

		public static final int ahead_text = 2131427618;

		public static final int airport = 2131428073;

		public static final int airport_agenda_label = 2131427557;

		public static final int alert_close_btn_title = 2131427809;

		public static final int alert_custom_birthday = 2131427811;

		public static final int alert_custom_from_contact = 2131427813;

		public static final int alert_custom_memory = 2131427812;

		public static final int alert_list_title = 2131427806;

		public static final int alert_missed_events_multiple = 2131427595;

		public static final int alert_missed_events_single = 2131427594;

		public static final int alert_phone_btn_title = 2131428114;

		public static final int alert_search_event_btn_lable = 2131427814;

		public static final int alert_select_dialog = 2131427810;

		public static final int alert_single_title = 2131427807;

		public static final int alert_sms_btn_title = 2131428115;

		public static final int alert_snooze_btn_set_title = 2131428121;

		public static final int alert_snooze_btn_title = 2131427808;

		public static final int alert_title = 2131427591;

		public static final int alert_when_label = 2131427592;

		public static final int alert_where_label = 2131427593;

		public static final int all_cancel_label = 2131427710;

		public static final int all_clean_label = 2131427708;

		public static final int all_confirm_label = 2131427713;

		public static final int all_date_select_title = 2131427715;

		public static final int all_day = 2131427843;

		public static final int all_delete_label = 2131427709;

		public static final int all_delete_title_label = 2131427714;

		public static final int all_over_end_date_title = 2131427716;

		public static final int all_please_select_label = 2131427712;

		public static final int all_selected_label = 2131427707;

		public static final int all_title_label = 2131427711;

		public static final int already_save = 2131427833;

		public static final int anni_agenda_label = 2131428189;

		public static final int answer_error_dialog_msg = 2131428231;

		public static final int answer_maxlength = 2131428230;

		public static final int app_label = 2131427545;

		public static final int app_name = 2131427690;

		public static final int attendees_cannot_repeat = 2131427694;

		public static final int attendees_label = 2131427552;

		public static final int avoid_label_title = 2131427801;

		public static final int ba = 2131427498;

		public static final int bai_la_jin = 2131427422;

		public static final int bai_lu_jiang = 2131427379;

		public static final int ban_xia_sheng = 2131427371;

		public static final int basic_infor_label = 2131427607;

		public static final int batch_delete_label = 2131427706;

		public static final int benriwuhou = 2131427516;

		public static final int bi = 2131427463;

		public static final int bi_se_cheng_dong = 2131427401;

		public static final int bi_shang_tu = 2131427432;

		public static final int birth_anni_label = 2131427559;

		public static final int birthday_agenda_label = 2131428188;

		public static final int bless_by_call = 2131428098;

		public static final int bless_by_mms = 2131428097;

		public static final int bluetooth_share = 2131428019;

		public static final int button_abort_text = 2131428213;

		public static final int button_cancel_text = 2131428210;

		public static final int button_delete_text = 2131428216;

		public static final int button_exit_text = 2131428219;

		public static final int button_ignore_text = 2131428215;

		public static final int button_no_text = 2131428212;

		public static final int button_ok_text = 2131428209;

		public static final int button_retry_text = 2131428214;

		public static final int button_save_text = 2131428218;

		public static final int button_set_text = 2131428217;

		public static final int button_yes_text = 2131428211;

		public static final int cai_nai_ji_shou = 2131427393;

		public static final int cai_shen = 2131427471;

		public static final int cal_add_contact_title = 2131427827;

		public static final int cal_ahead_reminder_label = 2131427761;

		public static final int cal_alarm_alert_dismiss_text = 2131427766;

		public static final int cal_alarm_alert_snooze_text = 2131427765;

		public static final int cal_alarm_clock_text = 2131427767;

		public static final int cal_alarm_set_text = 2131427768;

		public static final int cal_all_day_text = 2131427797;

		public static final int cal_almance_send_text = 2131427770;

		public static final int cal_almance_text = 2131427769;

		public static final int cal_avoid_text = 2131427778;

		public static final int cal_birthday_label = 2131427759;

		public static final int cal_birthday_reminder_label = 2131427760;

		public static final int cal_bogey_text = 2131427776;

		public static final int cal_btn_add = 2131427727;

		public static final int cal_btn_day = 2131427729;

		public static final int cal_btn_list = 2131427728;

		public static final int cal_btn_month = 2131427730;

		public static final int cal_btn_today = 2131427732;

		public static final int cal_btn_week = 2131427731;

		public static final int cal_chun_jie_text = 2131427782;

		public static final int cal_clear = 2131427764;

		public static final int cal_confirm_contact_title = 2131427828;

		public static final int cal_customeday_title = 2131427848;

		public static final int cal_date_page_title = 2131427829;

		public static final int cal_day0 = 2131427718;

		public static final int cal_day1 = 2131427719;

		public static final int cal_day2 = 2131427720;

		public static final int cal_day3 = 2131427721;

		public static final int cal_day4 = 2131427722;

		public static final int cal_day5 = 2131427723;

		public static final int cal_day6 = 2131427724;

		public static final int cal_delete_activity = 2131427755;

		public static final int cal_duan_wu_text = 2131427784;

		public static final int cal_edit = 2131427754;

		public static final int cal_edit_activity = 2131427756;

		public static final int cal_er_tong_jie_text = 2131427780;

		public static final int cal_event_info_time = 2131427824;

		public static final int cal_festival_text = 2131428197;

		public static final int cal_festival_title = 2131427825;

		public static final int cal_from_date_text = 2131427791;

		public static final int cal_from_time_text = 2131427792;

		public static final int cal_from_to_title = 2131427790;

		public static final int cal_guo_qing_jie_text = 2131427781;

		public static final int cal_invalidate_title = 2131427821;

		public static final int cal_list_title = 2131427804;

		public static final int cal_lunar_text = 2131427771;

		public static final int cal_max_date_page = 2131427831;

		public static final int cal_memory_label = 2131427762;

		public static final int cal_memory_reminder_label = 2131427763;

		public static final int cal_min_date_page = 2131427830;

		public static final int cal_month = 2131427726;

		public static final int cal_month_title = 2131427717;

		public static final int cal_month_title_lable = 2131427818;

		public static final int cal_month_today_title = 2131427819;

		public static final int cal_my_calendar = 2131427538;

		public static final int cal_new = 2131427753;

		public static final int cal_nine_star_text = 2131427773;

		public static final int cal_no_record = 2131427820;

		public static final int cal_num = 2131427748;

		public static final int cal_one = 2131427749;

		public static final int cal_phenolgy_text = 2131427772;

		public static final int cal_qi_xi_text = 2131427785;

		public static final int cal_qing_ming_text = 2131427789;

		public static final int cal_qing_ren_jie_text = 2131427788;

		public static final int cal_reminder_title = 2131427758;

		public static final int cal_repeat_title = 2131427757;

		public static final int cal_search_title = 2131427752;

		public static final int cal_select_dialog = 2131427816;

		public static final int cal_select_record = 2131427817;

		public static final int cal_send_to_icool = 2131427997;

		public static final int cal_set_title = 2131427805;

		public static final int cal_sheng_dan_text = 2131427787;

		public static final int cal_should_text = 2131427777;

		public static final int cal_solar_term_desc = 2131427747;

		public static final int cal_solar_text = 2131428198;

		public static final int cal_su_ming_text = 2131427774;

		public static final int cal_title_info = 2131427823;

		public static final int cal_to_date_text = 2131427794;

		public static final int cal_to_time_text = 2131427796;

		public static final int cal_turn_page_lable = 2131427803;

		public static final int cal_turn_page_title = 2131427802;

		public static final int cal_week = 2131427751;

		public static final int cal_weekend = 2131427750;

		public static final int cal_year = 2131427725;

		public static final int cal_yuan_dan_text = 2131427779;

		public static final int cal_yuan_xiao_text = 2131427783;

		public static final int cal_zhi_ri_text = 2131427775;

		public static final int cal_zhong_qiu_text = 2131427786;

		public static final int calendar = 2131428102;

		public static final int calendar_alert_message = 2131428032;

		public static final int calendar_default_name = 2131427522;

		public static final int calendar_info = 2131427523;

		public static final int calendar_info_error = 2131427524;

		public static final int calendar_info_events = 2131427526;

		public static final int calendar_info_events_dirty = 2131427527;

		public static final int calendar_info_no_calendars = 2131427525;

		public static final int calendar_login = 2131428196;

		public static final int calendar_plug = 2131427546;

		public static final int calendar_security_hint_title = 2131428140;

		public static final int calendar_setting = 2131428016;

		public static final int calendar_storage = 2131427520;

		public static final int calendar_subscriber = 2131428185;

		public static final int calendars_title = 2131427578;

		public static final int cancel_label = 2131427704;

		public static final int cang_geng_ming = 2131427349;

		public static final int cannot_create_file = 2131427590;

		public static final int cansell = 2131428252;

		public static final int cao_mu_huang_luo = 2131427394;

		public static final int cao_mu_meng_dong = 2131427347;

		public static final int chai_chuan_jin = 2131427437;

		public static final int chang_liu_shui = 2131427428;

		public static final int change_response_title = 2131427668;

		public static final int char_append = 2131428255;

		public static final int cheng = 2131427460;

		public static final int cheng_qiang_tu = 2131427421;

		public static final int china = 2131428204;

		public static final int chinese_day = 2131427536;

		public static final int chinese_month = 2131427535;

		public static final int chong = 2131428199;

		public static final int chou_shi_ming = 2131427370;

	}
}
