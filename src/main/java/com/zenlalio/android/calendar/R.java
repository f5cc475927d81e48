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
    }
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
    }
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

        public static final int reminders_label_1440=0x7f0b012f;
        public static final int reminders_label_180=0x7f0b012e;
        public static final int reminders_label_30=0x7f0b0126;
        public static final int reminders_label_4320=0x7f0b0130;
        public static final int reminders_label_60=0x7f0b0127;
        public static final int reminders_label_allday_tips=0x7f0b0321;
        public static final int reminders_label_before=0x7f0b0124;
        public static final int reminders_label_current_day=0x7f0b0133;
        public static final int reminders_label_meet_allday_tips=0x7f0b0322;
        public static final int remove_calendars=0x7f0b00fc;
        public static final int repeat_begintime_error=0x7f0b02a8;
        public static final int repeat_endtime_error=0x7f0b02a9;
        public static final int repeat_interval_weeks=0x7f0b0256;
        public static final int repeats_label=0x7f0b00e2;
        public static final int reply_title=0x7f0b033f;
        public static final int response_label=0x7f0b00e1;
        public static final int ri_chong=0x7f0b0050;
        public static final int right_bracket=0x7f0b00b6;
        public static final int run=0x7f0b00af;
        public static final int san=0x7f0b00a5;
        public static final int san_shi=0x7f0b00b4;
        public static final int sang_zhe_tu=0x7f0b006e;
        public static final int saturday=0x7f0b023d;
        public static final int save=0x7f0b01f8;
        public static final int save_as_file=0x7f0b02b8;
        public static final int save_event_success=0x7f0b02a7;
        public static final int save_label=0x7f0b0142;
        public static final int saving_event=0x7f0b0103;
        public static final int sdcard_not_exist=0x7f0b02a4;
        public static final int search=0x7f0b0391;
        public static final int search_hint_text=0x7f0b03b2;
        public static final int search_key_words=0x7f0b0304;
        public static final int search_label=0x7f0b0177;
        public static final int search_label_title=0x7f0b01d6;
        public static final int search_result_view=0x7f0b0179;
        public static final int search_view=0x7f0b0176;
        public static final int security_hint=0x7f0b032b;
        public static final int segmentation=0x7f0b02e7;
        public static final int select=0x7f0b038e;
        public static final int selectAll=0x7f0b038b;
        public static final int select_all=0x7f0b03aa;
        public static final int select_begindate=0x7f0b024b;
        public static final int select_enddate=0x7f0b024c;
        public static final int send_immediately_after_save=0x7f0b0172;
        public static final int send_notify_title=0x7f0b0287;
        public static final int send_reminder_content=0x7f0b02a2;
        public static final int send_reminder_title=0x7f0b02a1;
        public static final int send_via_bluetooth=0x7f0b0297;
        public static final int set=0x7f0b02b1;
        public static final int set_answer_title=0x7f0b0384;
        public static final int set_not_reminder=0x7f0b0309;
        public static final int set_question_title=0x7f0b0383;
        public static final int set_repeat=0x7f0b0300;
        public static final int sha_zhong_jin=0x7f0b0065;
        public static final int sha_zhong_tu=0x7f0b0070;
        public static final int shan_tou_huo=0x7f0b005b;
        public static final int shan_xia_huo=0x7f0b0066;
        public static final int shang_shuo_da_shi_bu_yi=0x7f0b0005;
        public static final int share=0x7f0b02b2;
        public static final int shi=0x7f0b00ac;
        public static final int shi_chen=0x7f0b0088;
        public static final int shi_dian=0x7f0b0019;
        public static final int shi_liu_mu=0x7f0b0072;
        public static final int shi_ri_ming_lu=0x7f0b008a;
        public static final int short_hour=0x7f0b02eb;
        public static final int short_minute=0x7f0b02f0;
        public static final int shou=0x7f0b0085;
        public static final int should_label_title=0x7f0b01d8;
        public static final int show_agenda_view=0x7f0b00ea;
        public static final int show_day_view=0x7f0b00eb;
        public static final int show_dialog=0x7f0b032d;
        public static final int show_more_info=0x7f0b0116;
        public static final int show_newer_events=0x7f0b013d;
        public static final int show_older_events=0x7f0b013c;
        public static final int shui=0x7f0b0076;
        public static final int shui_quan_dong=0x7f0b0007;
        public static final int shui_shi_bing=0x7f0b0044;
        public static final int shui_shi_he=0x7f0b003d;
        public static final int shui_ze_fu_jian=0x7f0b000d;
        public static final int si=0x7f0b00a6;
        public static final int side_title1=0x7f0b02fb;
        public static final int side_title2=0x7f0b02fc;
        public static final int simple_every_month_weekday=0x7f0b0261;
        public static final int simple_every_monthday=0x7f0b0262;
        public static final int simple_every_weekday=0x7f0b0260;
        public static final int simple_every_workday=0x7f0b025d;
        public static final int simple_every_year=0x7f0b0263;
        public static final int simple_everyday=0x7f0b025f;
        public static final int simple_once=0x7f0b025e;
        public static final int single_repeat=0x7f0b023f;
        public static final int sms_share=0x7f0b0326;
        public static final int snooze_all_label=0x7f0b0145;
        public static final int song_bai_mu=0x7f0b0063;
        public static final int south=0x7f0b0094;
        public static final int southeast=0x7f0b0095;
        public static final int southwest=0x7f0b0093;
        public static final int space=0x7f0b00be;
        public static final int stringtopinyinhint=0x7f0b0394;
        public static final int suggestion_feed_back=0x7f0b030e;
        public static final int suggestion_feed_back_application=0x7f0b0310;
        public static final int suggestion_feed_back_lable=0x7f0b030f;
        public static final int sui_po_da_shi_bu_yi=0x7f0b0003;
        public static final int sui_sha=0x7f0b004f;
        public static final int sunday=0x7f0b0237;
        public static final int switch_button_text_off=0x7f0b0342;
        public static final int switch_button_text_on=0x7f0b0341;
        public static final int system_time_set=0x7f0b030b;
        public static final int system_time_setting=0x7f0b0157;
        public static final int system_time_setting_content=0x7f0b0158;
        public static final int ta_ji_yu=0x7f0b0011;
        public static final int tai_shen_zhan_fang=0x7f0b0369;
        public static final int taiwandefaultaccountname=0x7f0b0205;
        public static final int takeoff=0x7f0b02e8;
        public static final int tang_lang_sheng=0x7f0b0026;
        public static final int tao_shi_hua=0x7f0b0014;
        public static final int tbn_text_send_reminder=0x7f0b0288;
        public static final int textOverMaxLengthWarnning=0x7f0b0397;
        public static final int text_ahead_remind_time=0x7f0b027f;
        public static final int text_date=0x7f0b024d;
        public static final int text_day=0x7f0b0251;
        public static final int text_day_1=0x7f0b025b;
        public static final int text_fr=0x7f0b0269;
        public static final int text_mo=0x7f0b0265;
        public static final int text_month=0x7f0b025a;
        public static final int text_month_interval=0x7f0b0252;
        public static final int text_num=0x7f0b0255;
        public static final int text_remind_notify=0x7f0b0280;
        public static final int text_remind_send_content=0x7f0b0283;
        public static final int text_remind_send_method=0x7f0b0281;
        public static final int text_remind_send_type=0x7f0b0282;
        public static final int text_remind_status=0x7f0b0284;
        public static final int text_sa=0x7f0b026a;
        public static final int text_su=0x7f0b0264;
        public static final int text_th=0x7f0b0268;
        public static final int text_the=0x7f0b0253;
        public static final int text_tu=0x7f0b0266;
        public static final int text_we=0x7f0b0267;
        public static final int text_week=0x7f0b025c;
        public static final int the_last=0x7f0b0278;
        public static final int theme_resource_style=0x7f0b0000;
        public static final int this_week_fate=0x7f0b02f3;
        public static final int thursday=0x7f0b023b;
        public static final int tian_di_shi_su=0x7f0b0036;
        public static final int tian_he_shui=0x7f0b006b;
        public static final int tian_qi_teng_di_qi_jiang=0x7f0b0048;
        public static final int tian_shang_huo=0x7f0b0071;
        public static final int tian_shu_hua_wei_ru=0x7f0b001b;
        public static final int time_23_clock=0x7f0b0314;
        public static final int time_7_clock=0x7f0b0315;
        public static final int time_chang_to=0x7f0b02c7;
        public static final int time_picker_dialog_title=0x7f0b0395;
        public static final int time_picker_separator=0x7f0b03c0;
        public static final int timebeforecurrenttime=0x7f0b028a;
        public static final int timezone_label=0x7f0b00df;
        public static final int title=0x7f0b0380;
        public static final int title_must_not_empty=0x7f0b0295;
        public static final int titledateformat=0x7f0b0230;
        public static final int titledateformat_rigo=0x7f0b0231;
        public static final int to_much_file_import_fail=0x7f0b02c3;
        public static final int toast_sent_reminder=0x7f0b0289;
        public static final int today_fate=0x7f0b02f1;
        public static final int tomorrow_fate=0x7f0b02f2;
        public static final int tong_shi_hua=0x7f0b001a;
        public static final int tool_calculate_textview=0x7f0b02e2;
        public static final int tool_date=0x7f0b02e0;
        public static final int tool_distance_textview=0x7f0b02e1;
        public static final int tool_from_date_text=0x7f0b01d1;
        public static final int tool_more_info=0x7f0b02fe;
        public static final int tool_query=0x7f0b02e5;
        public static final int tool_tip=0x7f0b02ff;
        public static final int tool_to_date_text=0x7f0b01d3;
        public static final int tool_weekquery_textview=0x7f0b02e3;
        public static final int toolbox=0x7f0b02d4;
        public static final int tools_box=0x7f0b02d3;
        public static final int tu=0x7f0b0078;
        public static final int tu_run_ru_shu=0x7f0b0030;
        public static final int tuesday=0x7f0b0239;
        public static final int unSelect_all=0x7f0b03ab;
        public static final int unanswered_phone_agenda_label=0x7f0b00e6;
        public static final int updating_this_week_failure_tip=0x7f0b032e;
        public static final int updating_this_week_fate=0x7f0b0330;
        public static final int updating_this_week_latest_tip=0x7f0b031a;
        public static final int upgrade_msg=0x7f0b00c1;
        public static final int vcalendar_size_0=0x7f0b0293;
        public static final int view_event_calendar_label=0x7f0b0136;
        public static final int view_event_organizer_label=0x7f0b0137;
        public static final int view_event_response_label=0x7f0b0139;
        public static final int view_event_timezone_label=0x7f0b0138;
        public static final int wait_dialog_tip=0x7f0b036d;
        public static final int wang_gua_sheng=0x7f0b0022;
        public static final int wednesday=0x7f0b023a;
        public static final int week_format=0x7f0b0361;
        public static final int week_interval_empty=0x7f0b0272;
        public static final int week_interval_invalid=0x7f0b0276;
        public static final int week_query=0x7f0b02d8;
        public static final int week_start_day=0x7f0b02bd;
        public static final int week_start_day_setting=0x7f0b02be;
        public static final int week_view=0x7f0b00ee;
        public static final int week_view_new_event_hint=0x7f0b02c8;
        public static final int week_view_switch=0x7f0b02f9;
        public static final int weekly=0x7f0b014a;
        public static final int weekmode_setting=0x7f0b0257;
        public static final int weekrepeat_week_interval_invalid=0x7f0b026b;
        public static final int wei=0x7f0b0083;
        public static final int wen_feng_zhi=0x7f0b002c;
        public static final int west=0x7f0b0098;
        public static final int what_label=0x7f0b00db;
        public static final int when_label=0x7f0b00dc;
        public static final int where_label=0x7f0b00dd;
        public static final int women=0x7f0b0332;
        public static final int workFortune=0x7f0b0337;
        public static final int writefile_failed=0x7f0b020f;
        public static final int wu=0x7f0b00a7;
        public static final int wu_shang_tu=0x7f0b0061;
        public static final int wu_shi_ming=0x7f0b0027;
        public static final int wu_xing=0x7f0b0055;
        public static final int xi_shen=0x7f0b008e;
        public static final int xi_shuai_bi_ju=0x7f0b002d;
        public static final int xiao=0x7f0b00b0;
        public static final int xing_xiu=0x7f0b0368;
        public static final int xiu_ming=0x7f0b0052;
        public static final int xuan_niao_gui=0x7f0b0039;
        public static final int xuan_niao_zhi=0x7f0b0017;
        public static final int yan_bei_xiang=0x7f0b0008;
        public static final int yang_gong_ji_da_shi_bu_yi=0x7f0b0006;
        public static final int yang_liu_mu=0x7f0b005f;
        public static final int year=0x7f0b00b9;
        public static final int year_view_switch=0x7f0b033d;
        public static final int yearly=0x7f0b014d;
        public static final int yearmode_setting=0x7f0b0258;
        public static final int yi=0x7f0b007a;
        public static final int ying_hua_wei_jiu=0x7f0b0016;
        public static final int ying_nai_ji_niao=0x7f0b0035;
        public static final int ying_ru_zhe=0x7f0b002e;
        public static final int your_password_is_dialog_msg=0x7f0b0389;
        public static final int yu_shang_bing=0x7f0b0010;
        public static final int yue_po_da_shi_bu_yi=0x7f0b0004;
        public static final int zhe_chong_pi_hu=0x7f0b003c;
        public static final int zhe_chong_shi_zhen=0x7f0b000f;
        public static final int zhe_chong_xian_fu=0x7f0b0043;
        public static final int zheng=0x7f0b00a3;
        public static final int zheng_niao_li_ji=0x7f0b000c;
        public static final int zhi=0x7f0b0081;
        public static final int zhi_ri=0x7f0b0054;
        public static final int zhi_ru_da_shui_wei_shen=0x7f0b0046;
        public static final int zhongguominghangxinxi=0x7f0b0329;
    }
    public static final class plurals {
        public static final int Ndays=0x7f0d0003;
        public static final int Nhours=0x7f0d0002;
        public static final int Nmins=0x7f0d0001;
        public static final int Nminutes=0x7f0d0000;
    }
    public static final class menu {
        public static final int base_list_action_mode=0x7f0f0000;
        public static final int more_action_mode=0x7f0f0001;
        public static final int sub_action_mode1=0x7f0f0002;
        public static final int sub_action_mode2=0x7f0f0003;
    }
    public static final class layout {
        public static final int action_bar_batch_edit_layout=0x7f020000;
        public static final int action_bar_button_layout=0x7f020001;
        public static final int action_bar_drop_button_layout=0x7f020002;
        public static final int action_bar_drop_list_multi_text_button=0x7f020003;
        public static final int action_bar_drop_multi_text_button_layout=0x7f020004;
        public static final int action_bar_select_unselect_menu_item_layout=0x7f020005;
        public static final int activity_framework=0x7f020006;
        public static final int activity_popup_animation=0x7f020007;
        public static final int add_birthday=0x7f020008;
        public static final int addnewinfo_birthday=0x7f020009;
        public static final int addnewplan=0x7f02000a;
        public static final int addnewplan_birthday=0x7f02000b;
        public static final int advance_repeat=0x7f02000c;
        public static final int agenda_activity=0x7f02000d;
        public static final int agenda_appwidget=0x7f02000e;
        public static final int agenda_coolcloud_activity=0x7f02000f;
        public static final int agenda_list_full=0x7f020010;
        public static final int agenda_list_new=0x7f020011;
        public static final int agenda_new_list_item=0x7f020012;
        public static final int agenda_record_list=0x7f020013;
        public static final int agenda_record_list_item=0x7f020014;
        public static final int alert_dialog=0x7f020015;
        public static final int alert_dialog_progress=0x7f020016;
        public static final int alert_dialog_rigo=0x7f020017;
        public static final int alert_list_activity=0x7f020018;
        public static final int almanac=0x7f020019;
        public static final int almanac_actionbar_title=0x7f02001a;
        public static final int almanac_viewpager=0x7f02001b;
        public static final int base_list_section=0x7f02001c;
        public static final int batch_delete=0x7f02001d;
        public static final int bottombar_framework=0x7f02001e;
        public static final int bottomlayout=0x7f02001f;
        public static final int box_child=0x7f020020;
        public static final int bubble_event=0x7f020021;
        public static final int cal_after_btn=0x7f020022;
        public static final int cal_alert_list_item=0x7f020023;
        public static final int cal_alert_single=0x7f020024;
        public static final int cal_batch_delete_item=0x7f020025;
        public static final int cal_before_btn=0x7f020026;
        public static final int cal_menu_info=0x7f020027;
        public static final int cal_search_customday_item=0x7f020028;
        public static final int cal_search_festival_item=0x7f020029;
        public static final int cal_search_result_item=0x7f02002a;
        public static final int calendar_actionbar_title=0x7f02002b;
        public static final int calendar_bottombar_layout=0x7f02002c;
        public static final int calendar_day_information=0x7f02002d;
        public static final int calendar_day_information_list_item=0x7f02002e;
        public static final int calendar_dialog_title_layout=0x7f02002f;
        public static final int calendar_header_layout=0x7f020030;
        public static final int calendar_item_layout=0x7f020031;
        public static final int calendar_month_layout=0x7f020032;
        public static final int calendar_setting=0x7f020033;
        public static final int calendar_setting_item=0x7f020034;
        public static final int calendar_topbar_layout=0x7f020035;
        public static final int calendar_week_layout=0x7f020036;
        public static final int clipboard2_clear_dialog=0x7f020037;
        public static final int clipboard2_grid_item=0x7f020038;
        public static final int clipboard2_popupwindow=0x7f020039;
        public static final int clipboard_picture_item=0x7f02003a;
        public static final int clipboard_popupwindow=0x7f02003b;
        public static final int clipboard_text_item=0x7f02003c;
        public static final int common_button_right_layout_text=0x7f02003d;
        public static final int common_dialog_3_buttons=0x7f02003e;
        public static final int common_layout_bottom_buttons=0x7f02003f;
        public static final int common_layout_check_box=0x7f020040;
        public static final int common_layout_composite_edit=0x7f020041;
        public static final int common_layout_composite_text=0x7f020042;
        public static final int common_layout_framework=0x7f020043;
        public static final int common_layout_list_group=0x7f020044;
        public static final int common_layout_list_group1=0x7f020045;
        public static final int common_layout_list_group2=0x7f020046;
        public static final int common_layout_list_item_delete_anim=0x7f020047;
        public static final int common_layout_list_item_dragable=0x7f020048;
        public static final int common_layout_list_item_general=0x7f020049;
        public static final int common_layout_list_item_multiple=0x7f02004a;
        public static final int common_layout_list_item_shortcut=0x7f02004b;
        public static final int common_layout_list_item_single=0x7f02004c;
        public static final int common_layout_search=0x7f02004d;
        public static final int common_layout_search_popwnd=0x7f02004e;
        public static final int common_layout_slidable_switchbutton=0x7f02004f;
        public static final int common_layout_text_multiple_button=0x7f020050;
        public static final int common_layout_text_single_button=0x7f020051;
        public static final int common_layout_text_slidable_switch_button=0x7f020052;
        public static final int common_layout_text_switch_button=0x7f020053;
        public static final int common_layout_two_line_text=0x7f020054;
        public static final int common_list_menu_item_layout=0x7f020055;
        public static final int common_menu_list_view=0x7f020056;
        public static final int common_progress_dialog=0x7f020057;
        public static final int constellation_dropdown_item=0x7f020058;
        public static final int constellation_select_grid=0x7f020059;
        public static final int constellation_viewpager=0x7f02005a;
        public static final int contact_chooser_bodylaout=0x7f02005b;
        public static final int contact_item_layout=0x7f02005c;
        public static final int cool_agenda_list_full=0x7f02005d;
        public static final int coolroidgroup=0x7f02005e;
        public static final int custom_day_alert=0x7f02005f;
        public static final int date_compute_viewpager=0x7f020060;
        public static final int date_picker=0x7f020061;
        public static final int date_picker_dialog=0x7f020062;
        public static final int day_calculate=0x7f020063;
        public static final int day_distant=0x7f020064;
        public static final int day_top_view=0x7f020065;
        public static final int day_view_info_item=0x7f020066;
        public static final int dayrepeat_setting=0x7f020067;
        public static final int detail_share_grid_item=0x7f020068;
        public static final int detail_share_grid_view=0x7f020069;
        public static final int dialog_activity=0x7f02006a;
        public static final int dialog_two_line_text=0x7f02006b;
        public static final int edit_event=0x7f02006c;
        public static final int edit_event_set_time_activity=0x7f02006d;
        public static final int elder_monthview_layout=0x7f02006e;
        public static final int elder_monthview_title_layout=0x7f02006f;
        public static final int event_info_activity=0x7f020070;
        public static final int event_info_new_activity=0x7f020071;
        public static final int event_infor_list_item=0x7f020072;
        public static final int event_list_item=0x7f020073;
        public static final int festival=0x7f020074;
        public static final int find_password=0x7f020075;
        public static final int horizental_progress_bar=0x7f020076;
        public static final int layout_edit_dialog=0x7f020077;
        public static final int list_group_lable_layout=0x7f020078;
        public static final int list_item_shortcut=0x7f020079;
        public static final int local_search_event=0x7f02007a;
        public static final int login=0x7f02007b;
        public static final int menu_view=0x7f02007c;
        public static final int month_activity=0x7f02007d;
        public static final int month_activity_new=0x7f02007e;
        public static final int month_bubble=0x7f02007f;
        public static final int monthrepeat_setting=0x7f020080;
        public static final int my_imgbtn_layout=0x7f020081;
        public static final int my_item_textviewimage=0x7f020082;
        public static final int my_item_textviewradio=0x7f020083;
        public static final int new_event_pop=0x7f020084;
        public static final int number_picker=0x7f020085;
        public static final int pop_list_item=0x7f020086;
        public static final int popup_association_layout=0x7f020087;
        public static final int popup_button_layout=0x7f020088;
        public static final int popup_checked_layout=0x7f020089;
        public static final int popup_multi_text_item=0x7f02008a;
        public static final int popup_multitext_multichoice_item=0x7f02008b;
        public static final int popup_two_line_text=0x7f02008c;
        public static final int progress_dialog=0x7f02008d;
        public static final int reciprocal_list=0x7f02008e;
        public static final int reciprocal_list_item=0x7f02008f;
        public static final int reciprocal_viewpager=0x7f020090;
        public static final int search_customday=0x7f020091;
        public static final int search_event=0x7f020092;
        public static final int search_festival=0x7f020093;
        public static final int search_result=0x7f020094;
        public static final int security_hint_dialog=0x7f020095;
        public static final int select_dialog=0x7f020096;
        public static final int select_dialog_item=0x7f020097;
        public static final int select_dialog_multichoice=0x7f020098;
        public static final int select_dialog_multitext_multichoice=0x7f020099;
        public static final int select_dialog_multitext_singlechoice=0x7f02009a;
        public static final int select_dialog_singlechoice=0x7f02009b;
        public static final int single_event_notification=0x7f02009c;
        public static final int single_event_notification_secsys=0x7f02009d;
        public static final int single_repeat=0x7f02009e;
        public static final int slide_menu_layout=0x7f02009f;
        public static final int slidemenu_bkg_toolgroup_label=0x7f0200a0;
        public static final int slidingmenumain=0x7f0200a1;
        public static final int small_almanac_item=0x7f0200a2;
        public static final int small_constellation_item=0x7f0200a3;
        public static final int small_progress_bar=0x7f0200a4;
        public static final int solar_term=0x7f0200a5;
        public static final int tab_dialog_content_layout=0x7f0200a6;
        public static final int tab_dialog_title_layout=0x7f0200a7;
        public static final int time_picker=0x7f0200a8;
        public static final int time_picker_dialog=0x7f0200a9;
        public static final int timeset_layout=0x7f0200aa;
        public static final int timezone_footer=0x7f0200ab;
        public static final int tool_box=0x7f0200ac;
        public static final int tool_constellation=0x7f0200ad;
        public static final int tool_list_item=0x7f0200ae;
        public static final int topbar_content_batch_edit=0x7f0200af;
        public static final int topbar_content_has_menu=0x7f0200b0;
        public static final int topbar_content_ok_cancel=0x7f0200b1;
        public static final int topbar_framework=0x7f0200b2;
        public static final int topbar_ok_cancel_content_has_menu=0x7f0200b3;
        public static final int topbar_title_cooperation=0x7f0200b4;
        public static final int topbar_title_droplist=0x7f0200b5;
        public static final int topbar_title_normal=0x7f0200b6;
        public static final int toplayout=0x7f0200b7;
        public static final int week_activity=0x7f0200b8;
        public static final int week_layout=0x7f0200b9;
        public static final int week_query=0x7f0200ba;
        public static final int weekrepeat_setting=0x7f0200bb;
        public static final int widget_bottombar_actionview=0x7f0200bc;
        public static final int widget_commonbutton=0x7f0200bd;
        public static final int widget_topbar_dropview=0x7f0200be;
        public static final int year_numberpicker_layout=0x7f0200bf;
        public static final int year_view=0x7f0200c0;
        public static final int yearrepeat_setting=0x7f0200c1;
        public static final int yl_incall_window=0x7f0200c2;
    }
    public static final class integer {
        public static final int autoPopupEditTextSize = 2131492903;
        public static final int composite_default_padding = 2131492872;
        public static final int composite_edittext_widget_3_left_margin = 2131492879;
        public static final int composite_edittext_widget_3_left_offset = 2131492880;
        public static final int composite_edittext_widget_3_right_padding = 2131492881;
        public static final int composite_fixed_width = 2131492875;
        public static final int composite_input_font_size_min = 2131492871;
        public static final int composite_left_image_width = 2131492873;
        public static final int composite_right_image_width = 2131492874;
        public static final int composite_text_font_size_min = 2131492870;
        public static final int composite_text_size = 2131492869;
        public static final int composite_textview_fixed_width = 2131492876;
        public static final int composite_textview_widget_3_left_padding = 2131492877;
        public static final int composite_textview_widget_3_right_padding = 2131492878;
        public static final int contact_chooser_default_max_count = 2131492910;
        public static final int contact_chooser_default_max_lines = 2131492909;
        public static final int contact_chooser_gridview_column_count = 2131492911;
        public static final int cooldroid_progressbar_default_padding = 2131492886;
        public static final int cooldroid_seekbar_default_thumb_offset = 2131492887;
        public static final int cooldroid_simple_textview_padding_bottom = 2131492891;
        public static final int cooldroid_simple_textview_padding_left = 2131492888;
        public static final int cooldroid_simple_textview_padding_right = 2131492890;
        public static final int cooldroid_simple_textview_padding_top = 2131492889;
        public static final int fast_scroll_min_pixels = 2131492868;
        public static final int float_button_animate_time = 2131492905;
        public static final int float_item_animate_time = 2131492906;
        public static final int float_item_animate_time_add = 2131492907;
        public static final int float_item_rotation_time_add = 2131492908;
        public static final int float_menu_fold_angle = 2131492892;
        public static final int float_menuitem_first_angle = 2131492893;
        public static final int float_menuitem_last_angle = 2131492894;
        public static final int gen_list_round_default_content_text_size = 2131492884;
        public static final int gen_list_round_default_left_text_size = 2131492883;
        public static final int gen_list_round_default_padding = 2131492882;
        public static final int gen_list_round_default_right_text_size = 2131492885;
        public static final int menu_content_view_text_size = 2131492902;
        public static final int multi_auto_adjust_text_size = 2131492866;
        public static final int number_of_hours = 2131492913;
        public static final int popup_button_default_text_size = 2131492901;
        public static final int popup_button_layout_height = 2131492896;
        public static final int popup_button_layout_width = 2131492895;
        public static final int popup_menu_list_max_item_show = 2131492864;
        public static final int prompt_toast_show_time = 2131492904;
        public static final int select_btn_font_size = 2131492865;
        public static final int text_multi_choicebutton_font_size = 2131492912;
        public static final int text_single_choicebutton_font_size = 2131492867;
        public static final int tmp_popup_button_layout_height = 2131492898;
        public static final int tmp_popup_button_layout_width = 2131492897;
        public static final int view_avail_key = 2131492900;
        public static final int view_not_avail_key = 2131492899;
    }
    public static final class id {
        public static final int FortuneInfo = 2131100470;
        public static final int actionbar = 2131099924;
        public static final int actionbarcancelbutton = 2131099675;
        public static final int actionbarokbutton = 2131099676;
        public static final int activatedbackground = 2131099661;
        public static final int activity_bottom_panel = 2131099684;
        public static final int activity_content_panel = 2131099686;
        public static final int activity_parent_panel = 2131099683;
        public static final int activity_top_panel = 2131099685;
        public static final int addImage = 2131099934;
        public static final int addcontact = 2131100077;
        public static final int add_new_contact = 2131099700;
        public static final int advance_begindate = 2131099763;
        public static final int agenda_agenda_devider = 2131099789;
        public static final int agenda_appwidget = 2131099779;
        public static final int agenda_date = 2131099795;
        public static final int agenda_date_full = 2131099794;
        public static final int agenda_date_line = 2131099793;
        public static final int agenda_information = 2131099904;
        public static final int agenda_item_content = 2131099798;
        public static final int agenda_listview_new = 2131099808;
        public static final int agenda_lunar = 2131099797;
        public static final int agenda_month_layout = 2131099790;
        public static final int agenda_month_line = 2131099792;
        public static final int agenda_month_text = 2131099791;
        public static final int agenda_record_item = 2131099811;
        public static final int agenda_record_list = 2131099810;
        public static final int agenda_recorditem_date = 2131099813;
        public static final int agenda_recorditem_position = 2131099814;
        public static final int agenda_recorditem_title = 2131099812;
        public static final int agenda_weekday = 2131099796;
        public static final int alertTitle = 2131099819;
        public static final int alert_image = 2131099886;
        public static final int alert_listview = 2131099836;
        public static final int alert_title = 2131099887;
        public static final int all = 2131099659;
        public static final int allday_custom_day = 2131100241;
        public static final int allday_last_custom_day = 2131100235;
        public static final int allday_last_group = 2131100231;
        public static final int allday_last_one_day = 2131100232;
        public static final int allday_last_three_day = 2131100234;
        public static final int allday_last_two_day = 2131100233;
        public static final int allday_one_day = 2131100239;
        public static final int allday_radio_group = 2131100237;
        public static final int allday_reminder_layout = 2131100229;
        public static final int allday_reminder_text = 2131100236;
        public static final int allday_same_day = 2131100238;
        public static final int allday_three_day = 2131100240;
        public static final int almanacji = 2131100116;
        public static final int almanacyi = 2131100115;
        public static final int almance_btn = 2131099864;
        public static final int almance_send_share = 2131099865;
        public static final int almance_text = 2131099863;
        public static final int amPm = 2131100457;
        public static final int answer_text = 2131100325;
        public static final int arrow1 = 2131099721;
        public static final int arrow1_info = 2131100263;
        public static final int attendee_attendees = 2131100170;
        public static final int attendee_attendees_btn = 2131100171;
        public static final int attendee_attendees_btn_info = 2131100299;
        public static final int attendee_attendees_info = 2131100298;
        public static final int attendee_attendees_names = 2131100172;
        public static final int attendee_attendees_names_info = 2131100300;
        public static final int attendee_attendees_pops = 2131100174;
        public static final int attendee_attendees_pops_info = 2131100302;
        public static final int attendee_popup_scrollview = 2131100173;
        public static final int attendee_popup_scrollview_info = 2131100301;
        public static final int auto_location = 2131100207;
        public static final int auto_location_info = 2131100313;
        public static final int batch_delete_container = 2131099805;
        public static final int batch_delete_listview = 2131099870;
        public static final int birthday = 2131100394;
        public static final int birthday_layout = 2131099699;
        public static final int body = 2131100407;
        public static final int bogey_label = 2131099860;
        public static final int bottombar_button_panel = 2131099872;
        public static final int bottombar_expand_view = 2131099877;
        public static final int bottombar_item1 = 2131099873;
        public static final int bottombar_item1_icon = 2131099936;
        public static final int bottombar_item1_title = 2131099937;
        public static final int bottombar_item2 = 2131099874;
        public static final int bottombar_item2_icon = 2131099938;
        public static final int bottombar_item2_title = 2131099939;
        public static final int bottombar_item3 = 2131099875;
        public static final int bottombar_item3_icon = 2131099940;
        public static final int bottombar_item3_title = 2131099941;
        public static final int bottombar_item4 = 2131099876;
        public static final int bottombar_item4_icon = 2131099942;
        public static final int bottombar_item4_title = 2131099943;
        public static final int bottombar_layout = 2131100437;
        public static final int bottombar_parent_panel = 2131099871;
        public static final int btn_time_cancel = 2131099746;
        public static final int btn_time_cancel_pop = 2131099697;
        public static final int btn_time_ok = 2131099747;
        public static final int btn_time_ok_pop = 2131099698;
        public static final int bubble_layout = 2131099881;
        public static final int button1 = 2131099829;
        public static final int button2 = 2131099827;
        public static final int button3 = 2131099828;
        public static final int buttonPanel = 2131099826;
        public static final int button_group_layout = 2131099998;
        public static final int cal_agenda_adress = 2131099907;
        public static final int cal_agenda_time = 2131099906;
        public static final int cal_agenda_title = 2131099905;
        public static final int cal_alarm_clocks = 2131099908;
        public static final int cal_background = 2131099837;
        public static final int cal_custom_day_label = 2131100089;
        public static final int cal_custom_day_time = 2131100090;
        public static final int cal_event_line = 2131099787;
        public static final int calendar_alert_image = 2131100527;
        public static final int calendar_container_ji = 2131099846;
        public static final int calendar_container_pengzubaiji = 2131099859;
        public static final int calendar_container_taishenzhanfang = 2131099861;
        public static final int calendar_container_wuxing = 2131099855;
        public static final int calendar_container_xingxiu = 2131099857;
        public static final int calendar_container_xiong = 2131099851;
        public static final int calendar_container_xiongji1 = 2131099849;
        public static final int calendar_container_yearold = 2131099853;
        public static final int calendar_container_yi = 2131099843;
        public static final int calendar_header_item1 = 2131099955;
        public static final int calendar_header_item2 = 2131099956;
        public static final int calendar_header_item3 = 2131099957;
        public static final int calendar_header_item4 = 2131099958;
        public static final int calendar_header_item5 = 2131099959;
        public static final int calendar_header_item6 = 2131099960;
        public static final int calendar_header_item7 = 2131099961;
        public static final int calendar_item = 2131099962;
        public static final int calendar_setting_list = 2131099964;
        public static final int calendar_startup = 2131100439;
        public static final int calendar_time_picker = 2131100211;
        public static final int calendar_time_picker1 = 2131099743;
        public static final int calendar_time_picker1_pop = 2131099694;
        public static final int calendar_view = 2131100440;
        public static final int calendars = 2131100182;
        public static final int calendars_info = 2131100310;
        public static final int calendarview = 2131100360;
        public static final int call_contact = 2131099891;
        public static final int call_tv = 2131099892;
        public static final int call_window = 2131099834;
        public static final int cancel = 2131100135;
        public static final int cancel_tv = 2131099894;
        public static final int checkbox_oldremind = 2131099760;
        public static final int checkbox_oldremind_birthinfo = 2131099711;
        public static final int clipboard_clear = 2131099984;
        public static final int clipboard_content_image = 2131099979;
        public static final int clipboard_content_text = 2131099980;
        public static final int clipboard_grid = 2131099985;
        public static final int clipboard_hide = 2131099983;
        public static final int clipboard_lock = 2131099981;
        public static final int clipboard_window = 2131099982;
        public static final int clockwindowtextview = 2131099901;
        public static final int close_button = 2131099669;
        public static final int common_button_left_layout = 2131099997;
        public static final int common_button_right_layout = 2131100004;
        public static final int common_button_right_text = 2131099992;
        public static final int common_layout_activity = 2131100005;
        public static final int common_layout_body = 2131100013;
        public static final int common_layout_button = 2131100009;
        public static final int common_layout_float_menu = 2131100014;
        public static final int common_layout_progress_bar = 2131100010;
        public static final int common_layout_tab_container = 2131100007;
        public static final int common_layout_title_total = 2131100006;
        public static final int common_list_custom_item = 2131100029;
        public static final int common_list_delete_view = 2131100018;
        public static final int common_list_drag_flag = 2131100019;
        public static final int common_list_drag_view = 2131100020;
        public static final int common_list_multi_flag = 2131100026;
        public static final int common_list_multi_view = 2131100027;
        public static final int common_list_shortcut_item = 2131100030;
        public static final int common_list_shortcut_layout = 2131100028;
        public static final int common_list_single_flag = 2131100032;
        public static final int common_list_single_view = 2131100031;
        public static final int common_multi_btn = 2131100054;
        public static final int common_multi_text = 2131100053;
        public static final int common_progress_message = 2131100069;
        public static final int common_search_clear_btn = 2131100038;
        public static final int common_search_edit_text = 2131100037;
        public static final int common_search_right_btn = 2131100039;
        public static final int common_single_btn = 2131100057;
        public static final int common_single_text = 2131100056;
        public static final int common_slide_switch_btn = 2131100060;
        public static final int common_slide_switch_text = 2131100059;
        public static final int common_switch_btn = 2131100062;
        public static final int common_switch_button = 2131099968;
        public static final int common_switch_text = 2131100061;
        public static final int common_title_diliver = 2131100008;
        public static final int commonbutton_layout = 2131100518;
        public static final int commonbutton_text = 2131100519;
        public static final int commondialog_contentPanel = 2131099994;
        public static final int commondialog_custom = 2131099996;
        public static final int commondialog_message = 2131099995;
        public static final int commondialog_scrollView = 2131099993;
        public static final int confirm = 2131100133;
        public static final int conflict = 2131099786;
        public static final int constellation_duration = 2131100073;
        public static final int constellation_female_info = 2131100478;
        public static final int constellation_female_label = 2131100477;
        public static final int constellation_gridview = 2131100074;
        public static final int constellation_img = 2131100071;
        public static final int constellation_label = 2131100070;
        public static final int constellation_male_info = 2131100476;
        public static final int constellation_male_label = 2131100475;
        public static final int constellation_name = 2131100072;
        public static final int constellation_text = 2131100448;
        public static final int constellation_title = 2131100446;
        public static final int constellation_view_pager = 2131100075;
        public static final int contact_date = 2131100419;
        public static final int contact_information_layout = 2131100088;
        public static final int contact_item = 2131100080;
        public static final int contact_name = 2131100418;
        public static final int contact_photo = 2131100417;
        public static final int contactlist = 2131100079;
        public static final int contacts_image = 2131100317;
        public static final int container = 2131100063;
        public static final int content = 2131100023;
        public static final int contentPanel = 2131099821;
        public static final int content_text = 2131100318;
        public static final int coolcloud_account_allday = 2131099801;
        public static final int count_down_tip = 2131100091;
        public static final int countdown_ok = 2131099900;
        public static final int countdown_time = 2131099898;
        public static final int countdown_title = 2131099899;
        public static final int currentdayView = 2131100412;
        public static final int custom = 2131099825;
        public static final int customPanel = 2131099824;
        public static final int custom_alert = 2131100087;
        public static final int custom_hall = 2131100086;
        public static final int custom_reminder = 2131100228;
        public static final int custom_title_view = 2131100438;
        public static final int dateButton = 2131100508;
        public static final int dateItem = 2131099963;
        public static final int datePicker = 2131100098;
        public static final int datePicker1 = 2131099744;
        public static final int datePicker1_pop = 2131099695;
        public static final int date_dialog_icon = 2131099951;
        public static final int date_dialog_left_checkbox = 2131099953;
        public static final int date_dialog_right_checkbox = 2131099954;
        public static final int date_dialog_title = 2131099952;
        public static final int date_full = 2131100082;
        public static final int date_full_view = 2131100083;
        public static final int datelayout = 2131100458;
        public static final int day = 2131100097;
        public static final int day0 = 2131100354;
        public static final int day1 = 2131099720;
        public static final int day2 = 2131099724;
        public static final int day3 = 2131100355;
        public static final int day4 = 2131100356;
        public static final int day5 = 2131100357;
        public static final int day6 = 2131100358;
        public static final int dayCounts = 2131100101;
        public static final int day_layout = 2131099944;
        public static final int day_names = 2131100353;
        public static final int day_of_month = 2131099782;
        public static final int day_of_week = 2131099783;
        public static final int day_view_bg = 2131100109;
        public static final int day_view_switcher = 2131099945;
        public static final int daylayout = 2131100462;
        public static final int dayview_ch_era_month_day = 2131100112;
        public static final int dayview_jieri = 2131100113;
        public static final int dayview_lunar_day = 2131100111;
        public static final int dayview_lunar_year_month = 2131100110;
        public static final int dayview_yiji = 2131100114;
        public static final int decrement = 2131100399;
        public static final int delete = 2131100134;
        public static final int delete_btn = 2131100081;
        public static final int description = 2131100183;
        public static final int description_info = 2131100308;
        public static final int dialog_item_text = 2131100406;
        public static final int directionBtn = 2131100100;
        public static final int disableTextView = 2131100015;
        public static final int divider = 2131099780;
        public static final int divider_attendee = 2131100203;
        public static final int divider_performer = 2131100204;
        public static final int divider_speaker_info = 2131100292;
        public static final int dragable_switch_btn = 2131100050;
        public static final int driverline = 2131099809;
        public static final int drop_button_textview = 2131099677;
        public static final int drop_button_textview1 = 2131099680;
        public static final int drop_button_textview2 = 2131099681;
        public static final int drop_linear_layout = 2131099679;
        public static final int droplistbutton = 2131099678;
        public static final int dv1 = 2131099716;
        public static final int dv2 = 2131099725;
        public static final int dv31 = 2131099730;
        public static final int dv4 = 2131099732;
        public static final int dv5 = 2131099734;
        public static final int dv6 = 2131099736;
        public static final int dv6_pop = 2131099690;
        public static final int dv7 = 2131099738;
        public static final int dv_oldremind = 2131099758;
        public static final int dv_oldremind_birthinfo = 2131099709;
        public static final int edit_allday_lasttime = 2131100230;
        public static final int edit_event_title = 2131100138;
        public static final int edit_event_title_info = 2131100261;
        public static final int edit_lasttime_text = 2131100214;
        public static final int edit_reminders_text = 2131100222;
        public static final int edit_settime_text = 2131100209;
        public static final int editdialog_edit = 2131100327;
        public static final int editrepeatday = 2131100124;
        public static final int editrepeatmonth = 2131100373;
        public static final int editrepeatyear = 2131100525;
        public static final int editweekinterval = 2131100512;
        public static final int editwhichday = 2131100376;
        public static final int editwhichweekday = 2131100378;
        public static final int edv1 = 2131099715;
        public static final int edv_birth = 2131099753;
        public static final int edv_birth_birthinfo = 2131099704;
        public static final int edv_tips_birth = 2131099762;
        public static final int edv_tips_birth_birthinfo = 2131099713;
        public static final int elder_btn_left = 2131100253;
        public static final int elder_btn_right = 2131100256;
        public static final int elder_day0 = 2131100245;
        public static final int elder_day1 = 2131100246;
        public static final int elder_day2 = 2131100247;
        public static final int elder_day3 = 2131100248;
        public static final int elder_day4 = 2131100249;
        public static final int elder_day5 = 2131100250;
        public static final int elder_day6 = 2131100251;
        public static final int elder_launer = 2131100255;
        public static final int elder_month = 2131100254;
        public static final int elder_month_container = 2131100242;
        public static final int elder_switcher = 2131100252;
        public static final int elder_topbar_layout = 2131100243;
        public static final int elder_topbar_today = 2131100257;
        public static final int elder_weeknum = 2131100244;
        public static final int email_attendees_btn = 2131100154;
        public static final int email_attendees_btn_for_normal = 2131100192;
        public static final int email_attendees_btn_info = 2131100287;
        public static final int email_attendees_layout = 2131100153;
        public static final int email_attendees_layout_for_normal = 2131100191;
        public static final int email_attendees_layout_info = 2131100286;
        public static final int email_attendees_names = 2131100155;
        public static final int email_attendees_names_for_normal = 2131100193;
        public static final int email_attendees_names_info = 2131100288;
        public static final int email_attendees_pops = 2131100157;
        public static final int email_attendees_pops_for_normal = 2131100195;
        public static final int email_attendees_pops_info = 2131100290;
        public static final int email_popup_scrollview = 2131100156;
        public static final int email_popup_scrollview_for_normal = 2131100194;
        public static final int email_popup_scrollview_info = 2131100289;
        public static final int empty = 2131099807;
        public static final int endDate = 2131100106;
        public static final int end_data_summary = 2131100199;
        public static final int end_data_summary_info = 2131100269;
        public static final int end_date = 2131099771;
        public static final int end_date_home_tz = 2131100163;
        public static final int end_date_home_tz_info = 2131100275;
        public static final int end_date_select = 2131099772;
        public static final int end_date_text = 2131099770;
        public static final int end_date_time = 2131100161;
        public static final int end_date_time_container = 2131100159;
        public static final int end_date_time_container_info = 2131100267;
        public static final int end_date_time_info = 2131100268;
        public static final int end_method_text = 2131099764;
        public static final int end_time_home_tz = 2131100164;
        public static final int end_time_home_tz_info = 2131100276;
        public static final int event = 2131099750;
        public static final int eventText = 2131100320;
        public static final int eventTitle = 2131100319;
        public static final int event_birthinfo = 2131099703;
        public static final int event_icon_notify = 2131100431;
        public static final int event_info = 2131100260;
        public static final int event_infor = 2131099950;
        public static final int event_infor_item = 2131100315;
        public static final int event_label = 2131099788;
        public static final int event_name_notify = 2131100432;
        public static final int event_notify_place = 2131100434;
        public static final int event_notify_remark = 2131100435;
        public static final int event_notify_start_time = 2131100433;
        public static final int event_repeat_flag = 2131099947;
        public static final int event_set_time_layout = 2131100208;
        public static final int event_title = 2131099882;
        public static final int event_title0 = 2131100363;
        public static final int event_title1 = 2131100365;
        public static final int event_title2 = 2131100367;
        public static final int event_title3 = 2131100370;
        public static final int event_type_bottom = 2131100389;
        public static final int event_type_flag = 2131099949;
        public static final int eventlist = 2131099878;
        public static final int everyworkday = 2131100127;
        public static final int festival_arrow = 2131099921;
        public static final int festival_day1 = 2131099911;
        public static final int festival_day2 = 2131099913;
        public static final int festival_img = 2131100321;
        public static final int festival_lable = 2131100322;
        public static final int festival_line1 = 2131099910;
        public static final int festival_line2 = 2131099912;
        public static final int festival_title = 2131099919;
        public static final int festival_when = 2131099920;
        public static final int fetch_data = 2131100467;
        public static final int fifth = 2131099652;
        public static final int find_password_error = 2131100323;
        public static final int first = 2131099648;
        public static final int first_item_image = 2131100332;
        public static final int first_item_text = 2131100333;
        public static final int first_line_textview = 2131100136;
        public static final int first_shortcut_item = 2131100331;
        public static final int flag = 2131100066;
        public static final int for_more_info = 2131100197;
        public static final int for_more_info_info = 2131100314;
        public static final int fourth = 2131099651;
        public static final int from_label = 2131100140;
		 public static final int widget_bottombar_item_icon = 2131100516;
         public static final int widget_bottombar_item_title = 2131100517;
         public static final int widget_topbar_dropview_arrow = 2131100522;
         public static final int widget_topbar_dropview_subtitle = 2131100521;
         public static final int widget_topbar_dropview_title = 2131100520;
         public static final int workFortuneInfo = 2131100473;
         public static final int wuxing_label = 2131099856;
         public static final int xingkong_layout = 2131099895;
         public static final int xingkong_time_title = 2131099897;
         public static final int xiong_label = 2131099852;
         public static final int year = 2131100095;
         public static final int yearToggle = 2131100093;
         public static final int year_old_label = 2131099854;
         public static final int yi_label = 2131099845;
         public static final int yi_title = 2131099844;
    }
    public static final class drawable {
        public static final int action_bar_general_button_background = 2131230948;
		public static final int actionbar_droplistbutton_background = 2131230949;
        public static final int actionbar_ic_accessory = 2131230720;
        public static final int actionbar_ic_add = 2131230722;
        public static final int actionbar_ic_add_accessory = 2131230721;
        public static final int actionbar_ic_add_attachment = 2131231063;
        public static final int actionbar_ic_add_blacklist = 2131231065;
        public static final int actionbar_ic_backup_backup = 2131230723;
        public static final int actionbar_ic_backup_land = 2131230724;
        public static final int actionbar_ic_backup_quit = 2131230725;
        public static final int actionbar_ic_backup_recover = 2131230726;
        public static final int actionbar_ic_batch_operation = 2131230727;
        public static final int actionbar_ic_calendar_back_to_day = 2131230728;
        public static final int actionbar_ic_cancel = 2131230730;
        public static final int actionbar_ic_cancel_all = 2131230729;
        public static final int actionbar_ic_clean = 2131231064;
        public static final int actionbar_ic_clipboard = 2131230731;
        public static final int actionbar_ic_cloud_report = 2131231060;
        public static final int actionbar_ic_comment = 2131230732;
        public static final int actionbar_ic_confirm = 2131230733;
        public static final int actionbar_ic_contact_backhome = 2131230734;
        public static final int actionbar_ic_contact_cancelstore = 2131230735;
        public static final int actionbar_ic_contact_email = 2131230736;
        public static final int actionbar_ic_contact_list = 2131231061;
        public static final int actionbar_ic_contact_private_sms = 2131230737;
        public static final int actionbar_ic_contact_store = 2131230738;
        public static final int actionbar_ic_copy = 2131230739;
        public static final int actionbar_ic_cut = 2131230740;
        public static final int actionbar_ic_data_upgrade = 2131230741;
        public static final int actionbar_ic_delete = 2131230743;
        public static final int actionbar_ic_delete_all = 2131230742;
        public static final int actionbar_ic_dial = 2131230746;
        public static final int actionbar_ic_dial_add_communication_guards = 2131230744;
        public static final int actionbar_ic_dial_record = 2131230745;
        public static final int actionbar_ic_edit = 2131230747;
        public static final int actionbar_ic_email_download_all = 2131230748;
        public static final int actionbar_ic_email_to_next = 2131230749;
        public static final int actionbar_ic_filemanager_list = 2131230750;
        public static final int actionbar_ic_filemanager_order = 2131230751;
        public static final int actionbar_ic_filemanager_thumbnail = 2131230752;
        public static final int actionbar_ic_locate = 2131231046;
        public static final int actionbar_ic_mark = 2131231047;
        public static final int actionbar_ic_menu = 2131230753;
        public static final int actionbar_ic_message_record = 2131230754;
        public static final int actionbar_ic_message_unread = 2131230755;
        public static final int actionbar_ic_microblog_add = 2131230756;
        public static final int actionbar_ic_new_folder = 2131231048;
        public static final int actionbar_ic_no_disturb = 2131231062;
        public static final int actionbar_ic_no_recording = 2131231045;
        public static final int actionbar_ic_paste = 2131230757;
        public static final int actionbar_ic_picture_special_efficiency = 2131230758;
        public static final int actionbar_ic_recording = 2131231044;
        public static final int actionbar_ic_refresh = 2131230759;
        public static final int actionbar_ic_reply = 2131230760;
        public static final int actionbar_ic_routing = 2131231009;
        public static final int actionbar_ic_search = 2131230761;
        public static final int actionbar_ic_select = 2131231020;
        public static final int actionbar_ic_select_all = 2131230762;
        public static final int actionbar_ic_select_folder = 2131231049;
        public static final int actionbar_ic_send = 2131230763;
        public static final int actionbar_ic_setting = 2131230764;
        public static final int actionbar_ic_share = 2131230765;
        public static final int actionbar_ic_sidebar = 2131231043;
        public static final int actionbar_ic_transpond = 2131230766;
        public static final int actionbar_red = 2131230838;
        public static final int activity_background = 2131230844;
        public static final int alert_btn1 = 2131230845;
        public static final int alertdialog_button_background_selector = 2131230950;
        public static final int allday_symbol_list = 2131230846;
        public static final int app_icon = 2131230847;
        public static final int app_icon_2 = 2131230848;
        public static final int appwidget_background = 2131230851;
        public static final int appwidget_bg = 2131230852;
        public static final int appwidget_bg_focus = 2131231034;
        public static final int appwidget_bg_press = 2131231035;
        public static final int appwidget_calendar_bgtop_blue = 2131231036;
        public static final int arrow_normal = 2131230818;
        public static final int arrow_pressed = 2131230819;
        public static final int background_soonze = 2131231037;
        public static final int batch_close_btn_holo_light = 2131230953;
        public static final int batch_layout_close_button_background = 2131230989;
        public static final int bg_cal_card_divider = 2131231038;
        public static final int bg_search = 2131231039;
        public static final int birthday_event = 2131231050;
        public static final int birthday_list = 2131231051;
        public static final int bottom_btn_icon_delete_normal = 2131231052;
        public static final int bottom_btn_icon_delete_pressed = 2131231053;
        public static final int bottom_btn_icon_refresh_normal = 2131231054;
        public static final int bottom_btn_icon_refresh_pressed = 2131231055;
        public static final int bottom_btn_icon_selectconstellation_normal = 2131231066;
        public static final int bottom_btn_icon_selectconstellation_pressed = 2131231067;
        public static final int bottom_btn_icon_share_normal = 2131231068;
        public static final int bottom_btn_icon_share_pressed = 2131231069;
        public static final int bottom_btn_send_normal = 2131231070;
        public static final int bottom_btn_send_pressed = 2131231071;
        public static final int bottombar_adornment_left = 2131231075;
        public static final int bottombar_adornment_right = 2131231076;
        public static final int bottombar_background = 2131231077;
        public static final int bottombar_expand_item_bg_selector = 2131231078;
        public static final int bottombar_expand_menu_normal = 2131231079;
        public static final int bottombar_expand_menu_pressed = 2131231080;
        public static final int bottombar_expand_menu_selector = 2131231081;
        public static final int bottombar_expand_slider_normal = 2131231082;
        public static final int bottombar_expand_slider_pressed = 2131231083;
        public static final int bottombar_expand_slider_selector = 2131231084;
        public static final int bottombar_ic_add = 2131230767;
        public static final int bottombar_ic_add_blacklist = 2131231072;
        public static final int bottombar_ic_backup_backup = 2131230768;
        public static final int bottombar_ic_backup_cloud_recovery = 2131230769;
        public static final int bottombar_ic_backup_recover = 2131230770;
        public static final int bottombar_ic_backup_refresh = 2131230771;
        public static final int bottombar_ic_backup_setup = 2131230772;
        public static final int bottombar_ic_calendar_detail = 2131230773;
        public static final int bottombar_ic_calendar_remind_again = 2131230774;
        public static final int bottombar_ic_camera = 2131230813;
        public static final int bottombar_ic_cancel = 2131230776;
        public static final int bottombar_ic_cancel_all = 2131230775;
        public static final int bottombar_ic_clock = 2131231056;
        public static final int bottombar_ic_comment = 2131230814;
        public static final int bottombar_ic_confirm = 2131230777;
        public static final int bottombar_ic_contact_bluetooth = 2131230778;
        public static final int bottombar_ic_contact_cancelstore = 2131230779;
        public static final int bottombar_ic_contact_import = 2131230780;
        public static final int bottombar_ic_contact_position_dish = 2131230781;
        public static final int bottombar_ic_contact_store = 2131230782;
        public static final int bottombar_ic_copy = 2131230783;
        public static final int bottombar_ic_cut = 2131230784;
        public static final int bottombar_ic_delete = 2131230786;
        public static final int bottombar_ic_delete_all = 2131230785;
        public static final int bottombar_ic_dial = 2131231085;
        public static final int bottombar_ic_email = 2131230815;
        public static final int bottombar_ic_email_mark_read = 2131231006;
        public static final int bottombar_ic_email_mark_unread = 2131231007;
        public static final int bottombar_ic_filemanager_package = 2131230788;
        public static final int bottombar_ic_filemanager_package_share = 2131230787;
        public static final int bottombar_ic_image = 2131230816;
        public static final int bottombar_ic_into_safety_box = 2131231073;
        public static final int bottombar_ic_lock = 2131230789;
        public static final int bottombar_ic_message_allread = 2131230790;
        public static final int bottombar_ic_message_delete = 2131230791;
        public static final int bottombar_ic_message_hidemail = 2131230792;
        public static final int bottombar_ic_message_move = 2131230793;
        public static final int bottombar_ic_message_read = 2131230794;
        public static final int bottombar_ic_message_resend = 2131230795;
        public static final int bottombar_ic_message_send = 2131230796;
        public static final int bottombar_ic_message_set_to_common = 2131230797;
        public static final int bottombar_ic_message_set_to_general = 2131230798;
        public static final int bottombar_ic_message_set_to_important = 2131230799;
        public static final int bottombar_ic_message_set_to_private = 2131230800;
        public static final int bottombar_ic_message_showmail = 2131230801;
        public static final int bottombar_ic_messages = 2131231086;
        public static final int bottombar_ic_more = 2131230802;
        public static final int bottombar_ic_out_safety_box = 2131231074;
        public static final int bottombar_ic_paste = 2131230803;
        public static final int bottombar_ic_phone = 2131231057;
        public static final int bottombar_ic_refresh = 2131230804;
        public static final int bottombar_ic_reply = 2131230806;
        public static final int bottombar_ic_reply_all = 2131230805;
        public static final int bottombar_ic_save = 2131230809;
        public static final int bottombar_ic_save_electricity_optimization = 2131230807;
        public static final int bottombar_ic_save_electricity_recover_default = 2131230808;
        public static final int bottombar_ic_settings = 2131231059;
        public static final int bottombar_ic_share = 2131230810;
        public static final int bottombar_ic_smilies = 2131230817;
        public static final int bottombar_ic_sms = 2131231058;
        public static final int bottombar_ic_transpond = 2131230811;
        public static final int bottombar_ic_unlock = 2131230812;
        public static final int bottombar_icon_5_min_reminder = 2131231087;
        public static final int bottombar_icon_5_min_reminder_pressed = 2131231088;
        public static final int bottombar_icon_5_min_reminder_selector = 2131231089;
        public static final int bottombar_icon_accessory = 2131231090;
        public static final int bottombar_icon_add_contact = 2131231091;
        public static final int bottombar_icon_add_contact_pressed = 2131231092;
        public static final int bottombar_icon_add_contact_selector = 2131231093;
        public static final int bottombar_icon_add_image = 2131231094;
        public static final int bottombar_icon_add_image_pressed = 2131231095;
        public static final int bottombar_icon_add_image_selector = 2131231096;
        public static final int bottombar_icon_add_to_group = 2131231097;
        public static final int bottombar_icon_add_to_group_pressed = 2131231098;
        public static final int bottombar_icon_add_to_group_selector = 2131231099;
        public static final int bottombar_icon_agenda = 2131231100;
        public static final int bottombar_icon_agenda_pressed = 2131231101;
        public static final int bottombar_icon_agenda_selector = 2131231102;
        public static final int bottombar_icon_all_read = 2131231103;
        public static final int bottombar_icon_all_read_pressed = 2131231104;
        public static final int bottombar_icon_all_read_selector = 2131231105;
        public static final int bottombar_icon_blacklist = 2131231106;
        public static final int bottombar_icon_blacklist_pressed = 2131231107;
        public static final int bottombar_icon_blacklist_selector = 2131231108;
        public static final int bottombar_icon_brush = 2131231109;
        public static final int bottombar_icon_brush_pressed = 2131231110;
        public static final int bottombar_icon_brush_selector = 2131231111;
        public static final int bottombar_icon_bulk = 2131231112;
        public static final int bottombar_icon_bulk_pressed = 2131231113;
        public static final int bottombar_icon_bulk_selector = 2131231114;
        public static final int bottombar_icon_cancel = 2131231115;
        public static final int bottombar_icon_cancel_pressed = 2131231116;
        public static final int bottombar_icon_cancel_selector = 2131231117;
        public static final int bottombar_icon_cleanup = 2131231118;
        public static final int bottombar_icon_cleanup_pressed = 2131231119;
        public static final int bottombar_icon_cleanup_selector = 2131231120;
        public static final int bottombar_icon_clear = 2131231121;
        public static final int bottombar_icon_clear_pressed = 2131231122;
        public static final int bottombar_icon_clear_selector = 2131231123;
        public static final int bottombar_icon_close = 2131231124;
        public static final int bottombar_icon_close_normal = 2131231125;
        public static final int bottombar_icon_close_pressed = 2131231126;
        public static final int bottombar_icon_close_selector = 2131231127;
        public static final int bottombar_icon_closeall_normal = 2131231128;
        public static final int bottombar_icon_closeall_pressed = 2131231129;
        public static final int bottombar_icon_collect = 2131231130;
        public static final int bottombar_icon_compose = 2131231131;
        public static final int bottombar_icon_compose_pressed = 2131231132;
        public static final int bottombar_icon_compose_selector = 2131231133;
        public static final int bottombar_icon_confirm = 2131231134;
        public static final int bottombar_icon_confirm_pressed = 2131231135;
        public static final int bottombar_icon_confirm_selector = 2131231136;
        public static final int bottombar_icon_contact = 2131231137;
        public static final int bottombar_icon_copy = 2131231138;
        public static final int bottombar_icon_create = 2131231139;
        public static final int bottombar_icon_create_pressed = 2131231140;
        public static final int bottombar_icon_create_selector = 2131231141;
        public static final int bottombar_icon_delete = 2131231142;
        public static final int bottombar_icon_delete_pressed = 2131231143;
        public static final int bottombar_icon_delete_selector = 2131231144;
        public static final int bottombar_icon_dial = 2131231145;
        public static final int bottombar_icon_dial_img = 2131231146;
        public static final int bottombar_icon_dial_normal = 2131231147;
        public static final int bottombar_icon_dial_pressed = 2131231148;
        public static final int bottombar_icon_dwonload = 2131231149;
        public static final int bottombar_icon_edit = 2131231150;
        public static final int bottombar_icon_edit_normal = 2131231151;
        public static final int bottombar_icon_edit_pressed = 2131231152;
        public static final int bottombar_icon_edit_selector = 2131231153;
        public static final int bottombar_icon_forward = 2131231154;
        public static final int bottombar_icon_forward_pressed = 2131231155;
        public static final int bottombar_icon_forward_selector = 2131231156;
        public static final int bottombar_icon_list = 2131231157;
        public static final int bottombar_icon_locator = 2131231158;
        public static final int bottombar_icon_locator_pressed = 2131231159;
        public static final int bottombar_icon_locator_selector = 2131231160;
        public static final int bottombar_icon_logs = 2131231161;
        public static final int bottombar_icon_logs_pressed = 2131231162;
        public static final int bottombar_icon_logs_selector = 2131231163;
        public static final int bottombar_icon_message = 2131231164;
        public static final int bottombar_icon_message_img = 2131231165;
        public static final int bottombar_icon_message_normal = 2131231166;
        public static final int bottombar_icon_message_pressed = 2131231167;
        public static final int bottombar_icon_move = 2131231168;
        public static final int bottombar_icon_move_pressed = 2131231169;
        public static final int bottombar_icon_move_selector = 2131231170;
        public static final int bottombar_icon_new_folder = 2131231171;
        public static final int bottombar_icon_new_folder_pressed = 2131231172;
        public static final int bottombar_icon_new_folder_selector = 2131231173;
        public static final int bottombar_icon_noread = 2131231174;
        public static final int bottombar_icon_pause = 2131231175;
        public static final int bottombar_icon_play = 2131231176;
        public static final int bottombar_icon_read = 2131231177;
        public static final int bottombar_icon_recorder = 2131231178;
        public static final int bottombar_icon_recorder_pressed = 2131231179;
        public static final int bottombar_icon_recorder_selector = 2131231180;
        public static final int bottombar_icon_refresh = 2131231181;
        public static final int bottombar_icon_refresh_pressed = 2131231182;
        public static final int bottombar_icon_refresh_selector = 2131231183;
        public static final int bottombar_icon_reply = 2131231184;
        public static final int bottombar_icon_reply_pressed = 2131231185;
        public static final int bottombar_icon_reply_selector = 2131231186;
        public static final int bottombar_icon_resend = 2131231187;
        public static final int bottombar_icon_resend_pressed = 2131231188;
        public static final int bottombar_icon_resend_selector = 2131231189;
        public static final int bottombar_icon_reset = 2131231190;
        public static final int bottombar_icon_reset_pressed = 2131231191;
        public static final int bottombar_icon_reset_selector = 2131231192;
        public static final int bottombar_icon_save_to_file = 2131231193;
        public static final int bottombar_icon_save_to_file_pressed = 2131231194;
        public static final int bottombar_icon_save_to_file_selector = 2131231195;
        public static final int bottombar_icon_search = 2131231196;
        public static final int bottombar_icon_search_pressed = 2131231197;
        public static final int bottombar_icon_search_selector = 2131231198;
        public static final int bottombar_icon_security = 2131231199;
        public static final int bottombar_icon_select = 2131231200;
        public static final int bottombar_icon_select_pressed = 2131231201;
        public static final int bottombar_icon_select_selector = 2131231202;
        public static final int bottombar_icon_selectconstellation = 2131231203;
        public static final int bottombar_icon_sendconfirm = 2131231204;
        public static final int bottombar_icon_set_reminder = 2131231205;
        public static final int bottombar_icon_set_reminder_pressed = 2131231206;
        public static final int bottombar_icon_set_reminder_selector = 2131231207;
        public static final int bottombar_icon_share = 2131231208;
        public static final int bottombar_icon_share_pressed = 2131231209;
        public static final int bottombar_icon_share_selector = 2131231210;
        public static final int bottombar_icon_shiftout = 2131231211;
        public static final int bottombar_icon_short_messaging = 2131231212;
        public static final int bottombar_icon_snooze = 2131231213;
        public static final int bottombar_icon_snooze_img = 2131231214;
        public static final int bottombar_icon_snooze_normal = 2131231215;
        public static final int bottombar_icon_snooze_pressed = 2131231216;
        public static final int bottombar_icon_snooze_time_normal = 2131231217;
        public static final int bottombar_icon_snooze_time_pressed = 2131231218;
        public static final int bottombar_icon_snoozetime_set = 2131231219;
        public static final int bottombar_icon_snoozetime_set_img = 2131231220;
        public static final int bottombar_icon_times = 2131231221;
        public static final int bottombar_icon_today = 2131231222;
        public static final int bottombar_icon_today_pressed = 2131231223;
        public static final int bottombar_icon_today_selector = 2131231224;
        public static final int bottombar_icon_upload = 2131231225;
        public static final int bottombar_icon_view = 2131231226;
        public static final int bottombar_icon_view_pressed = 2131231227;
        public static final int bottombar_icon_view_selector = 2131231228;
        public static final int bottombar_icon_view_session = 2131231229;
        public static final int bottombar_icon_view_session_pressed = 2131231230;
        public static final int bottombar_icon_view_session_selector = 2131231231;
        public static final int bottombar_item_bracket_highlight = 2131231232;
        public static final int bottombar_item_bracket_highlight_selector = 2131231233;
        public static final int bottombar_item_bracket_normal = 2131231234;
        public static final int bottombar_item_bracket_normal1 = 2131231235;
        public static final int bottombar_item_bracket_normal2 = 2131231236;
        public static final int bottombar_item_bracket_pressed = 2131231237;
        public static final int bottombar_item_bracket_pressed1 = 2131231238;
        public static final int bottombar_item_bracket_selector = 2131231239;
        public static final int btn_check_off = 2131230820;
        public static final int btn_check_off_focused = 2131230992;
        public static final int btn_check_off_pressed = 2131230993;
        public static final int btn_check_on = 2131230821;
        public static final int btn_check_on_focused = 2131230994;
        public static final int btn_check_on_pressed = 2131230995;
        public static final int btn_press = 2131231240;
        public static final int btn_selector_background = 2131231241;
        public static final int btngroup_center_btn_background = 2131231242;
        public static final int btngroup_left_btn_background = 2131231243;
        public static final int btngroup_right_btn_background = 2131231244;
        public static final int buban = 2131231245;
        public static final int button_pressed_background_transition = 2131230951;
        public static final int cal_alarm_1 = 2131231246;
        public static final int cal_alarm_2 = 2131231247;
        public static final int cal_alarm_3 = 2131231248;
        public static final int cal_alarm_4 = 2131231249;
        public static final int cal_alarm_single_bg = 2131231250;
        public static final int cal_bg = 2131231251;
        public static final int cal_children_festival = 2131231252;
        public static final int cal_christmos = 2131231253;
        public static final int cal_clear_bright = 2131231254;
        public static final int cal_contact_photo = 2131231255;
        public static final int cal_dragon_boat_festival = 2131231256;
        public static final int cal_latern_festival = 2131231257;
        public static final int cal_mid_autumn_festival = 2131231258;
        public static final int cal_monthview_bag = 2131231259;
        public static final int cal_national_day = 2131231260;
        public static final int cal_new_year = 2131231261;
        public static final int cal_seven_nine_festival = 2131231262;
        public static final int cal_text_right_image = 2131231263;
        public static final int cal_valentine_day = 2131231264;
        public static final int cal_yuan_dan = 2131231265;
        public static final int calendar_day_view_bg = 2131231266;
    }
    public static final class color {
        public static final int activity_background_color=0x7f050062;
        public static final int actionbar_title_text_color=0x7f050098;
        public static final int actionbar_subtitle_text_color=0x7f050099;
        public static final int actionbar_menu_default_text_color=0x7f05009a;
        public static final int actionbar_menu_disabled_text_color=0x7f05009b;
        public static final int bottombar_menu_default_text_color=0x7f05009c;
        public static final int bottombar_menu_disabled_text_color=0x7f05009d;
        public static final int button_default_text_color=0x7f05009e;
        public static final int button_disabled_text_color=0x7f05009f;
        public static final int bg_color11=0x7f0500a0;
        public static final int bg_color22=0x7f0500a1;
        public static final int composited_fixed_text_color=0x7f0500a2;
        public static final int composited_input_text_color=0x7f0500a3;
        public static final int dialog_button_default_text_color=0x7f0500a4;
        public static final int dialog_button_disabled_text_color=0x7f0500a5;
        public static final int dialog_button_pressed_text_color=0x7f0500a6;
        public static final int appwidget_date=0x7f0500a7;
        public static final int alert_bg=0x7f050032;
        public static final int agenda_dark_month_dev=0x7f050033;
        public static final int month_week_banner=0x7f050031;
        public static final int month_other_month_banner=0x7f050030;
        public static final int pressed=0x7f05002d;
        public static final int selection=0x7f05002c;
        public static final int calendar_grid_line_highlight_color=0x7f05002b;
        public static final int search_event=0x7f050034;
        public static final int cal_week_event=0x7f050037;
        public static final int cal_lunar_num=0x7f050036;
        public static final int cal_search_result_line = 0x7f050038;
        public static final int black=0x7f05003b;
        public static final int dark=0x7f05003c;
        public static final int calendar_event_detail_color=0x7f05003a;
        public static final int calendar_festival_text_color=0x7f050039;
        public static final int F=0x7f050045;
        public static final int A = 0x7f050043;
        public static final int B = 0x7f050044;
        public static final int K = 0x7f050046;
        public static final int Slide_BtnSelected = 0x7f050047;
        public static final int month_other_month_day_number=0x7f05002f;
        public static final int month_today_number=0x7f05002e;
        public static final int calendar_event_selected_text_color=0x7f05001b;
        public static final int calendar_event_text_color=0x7f05001c;
        public static final int calendar_date_banner_background=0x7f050025;
        public static final int calendar_date_selected=0x7f050026;
        public static final int calendar_grid_area_background=0x7f050027;
        public static final int calendar_grid_area_selected=0x7f050028;
        public static final int calendar_grid_line_horizontal_color=0x7f050029;
        public static final int calendar_grid_line_vertical_color=0x7f05002a;
        public static final int calendar_ampm_label=0x7f050022;
        public static final int month_solarterm_color=0x7f05003e;
        public static final int other_month_festival_color=0x7f05003f;
        public static final int other_month_solarterm_color=0x7f050040;
        public static final int month_nocurrent_weekend_color=0x7f05004b;
        
        public static final int week_weekend=0x7f05001e;
        public static final int calendar_all_day_background=0x7f05001d;
        public static final int drop_button_text_default_color = 0x7f05008f;
        public static final int drop_button_text_disable_color = 0x7f050090;
        public static final int text_view_hint_color = 0x7f050091;
        public static final int text_view_default_text_color = 0x7f050092;
        public static final int text_view_disable_text_color = 0x7f050093;
        public static final int tabdialog_text_color_normal = 0x7f050094;
        public static final int tabdialog_tab_text_color_normal = 0x7f050095;
        public static final int tabdialog_text_color_selected = 0x7f050096;
        public static final int tabdialog_tab_text_color_selected = 0x7f050097;
        public static final int tabdialog_title_tab_text_color = 0x7f0500b7;
        public static final int appwidget_conflict=0x7f0500ab;
        public static final int appwidget_no_events=0x7f0500ac;
        public static final int appwidget_title=0x7f0500a9;
        public static final int appwidget_when=0x7f0500a8;
        public static final int appwidget_where=0x7f0500aa;
        public static final int alert_dialog_title_default_color = 0x7f050018;
        public static final int listview_background_color = 0x7f050017;
        public static final int panel_text_foreground = 0x7f050019;
        public static final int daynames_text_color = 0x7f05001a;
        public static final int month_agenda_color = 0x7f050042;
        public static final int cal_month_week_color = 0x7f050048;
        public static final int month_grid_line = 0x7f050049;
        public static final int month_weekend_color = 0x7f05004a;
        public static final int month_date = 0x7f05004c;
        public static final int month_today_lunar = 0x7f05004d;
        public static final int edit_event_element_textcolor = 0x7f05004e;
        public static final int topbar_title_text_color = 0x7f050063;
        public static final int topbar_subtitle_text_color = 0x7f050064;
        public static final int topbar_tab_text_color_normal = 0x7f050065;
        public static final int topbar_tab_text_color_selected = 0x7f050066;
        public static final int topbar_tab_text_color_pressed = 0x7f050067;
        public static final int common_button_text_normal_color = 0x7f050069;
        public static final int common_button_text_warning_color = 0x7f05006b;
        public static final int common_edit_text_warning_color = 0x7f05006d;
        public static final int common_edit_text_invalid_color = 0x7f05006e;
        public static final int cooperation_text_color = 0x7f05007f;
        public static final int float_menu_circle_color = 0x7f050081;
        public static final int unchecked_background_color = 0x7f050082;
        public static final int dialog_divider_color = 0x7f050083;
        public static final int dialog_button_color = 0x7f050084;
        public static final int numberpicker_textcolor_highlight = 0x7f050085;
        public static final int listview_background_color_checked = 0x7f05007c;
        public static final int listview_background_color_unchecked = 0x7f05007d;
        public static final int popup_edit_background = 0x7f05007e;
        public static final int windows_background_no_round = 0x7f05007a;
        public static final int common_button_text_light_color = 0x7f05006a;
        public static final int clipboard2_title_text_shadow_color = 0x7f05008d;
        public static final int checkbox_textcolor = 0x7f050080;
        public static final int cal_month_festival_color = 0x7f05003d;
        public static final int letter_indexer_normal_bg = 0x7f050088;
        public static final int letter_indexer_selected_bg = 0x7f050087;
        public static final int list_item_shortcut_btn_bg_focus = 0x7f050086;
        public static final int mask_color = 0x7f05005b;
        public static final int transparent = 0x7f05005a;
        public static final int select_btn_normal = 0x7f050059;
        public static final int select_btn_selected = 0x7f050058;
        public static final int topbar_button_bg_color = 0x7f050055;
        public static final int bottombar_title_text_color = 0x7f050056;
        public static final int topbar_button_text_color = 0x7f050068;
        public static final int ban_in_view = 0x7f050053;
        public static final int date_in_year_view = 0x7f050050;
        public static final int line_in_year_view = 0x7f05004f;
        public static final int jia_in_view = 0x7f050052;
        public static final int today_bg_in_year_view = 0x7f050054;
        public static final int month_title_in_year_view = 0x7f050051;
        public static final int common_button_text_green_color=0x7f05006c;
        public static final int ab_tabbar_text_color_normal = 0x7f050075;
        public static final int ab_tabbar_text_color_selected = 0x7f050076;
        public static final int actionbar_background_color = 0x7f050057;
        public static final int actionbar_button_text_color = 0x7f0500ad;
        public static final int actionbar_textimage_text_color = 0x7f0500ae;
        public static final int bottom_button_text_color = 0x7f0500af;
        public static final int btngroup_btn_text_color = 0x7f0500b0;
        public static final int cal_month_num = 0x7f050035;
        public static final int cal_week_lunar_color = 0x7f050041;
        public static final int calendar_day_label = 0x7f050020;
        public static final int calendar_hour_background = 0x7f050023;
        public static final int calendar_hour_label = 0x7f05001f;
        public static final int calendar_hour_selected = 0x7f050024;
        public static final int calendar_item_selected = 0x7f050060;
        public static final int calendar_today_label = 0x7f050021;
        public static final int clipboard2_content_text_color = 0x7f05008e;
        public static final int clipboard2_title_text_color = 0x7f05008c;
        public static final int common_dragable_list_background = 0x7f05007b;
        public static final int dialog_button_text_color = 0x7f0500b1;
        public static final int drop_button_text_color = 0x7f0500b2;
        public static final int font_color_A = 0x7f050000;
        public static final int font_color_B = 0x7f050001;
        public static final int font_color_C = 0x7f050002;
        public static final int font_color_CheckBox = 0x7f050073;
        public static final int font_color_D = 0x7f050003;
        public static final int font_color_E = 0x7f050004;
        public static final int font_color_F = 0x7f050005;
        public static final int font_color_G = 0x7f050006;
        public static final int font_color_H = 0x7f050007;
        public static final int font_color_I = 0x7f050008;
        public static final int font_color_J = 0x7f050009;
        public static final int font_color_K = 0x7f05000a;
        public static final int font_color_L = 0x7f05000b;
        public static final int font_color_M = 0x7f05000c;
        public static final int font_color_N = 0x7f05000d;
        public static final int font_color_O = 0x7f05000e;
        public static final int font_color_P = 0x7f05000f;
        public static final int font_color_Q = 0x7f050010;
        public static final int font_color_R = 0x7f050011;
        public static final int font_color_S = 0x7f050012;
        public static final int font_color_T = 0x7f050014;
        public static final int font_color_U = 0x7f050015;
        public static final int font_color_V = 0x7f050016;
        public static final int font_color_W = 0x7f05006f;
        public static final int font_color_X = 0x7f050070;
        public static final int font_color_Y = 0x7f050071;
        public static final int font_color_Z = 0x7f050072;
        public static final int font_color_divider = 0x7f050061;
        public static final int font_color_grouptext = 0x7f050074;
        public static final int font_day_tv_newplan = 0x7f05005d;
        public static final int font_time_tv_newplan = 0x7f05005c;
        public static final int font_titlehint_tv_newplan = 0x7f05005e;
        public static final int general_button_text_color = 0x7f0500b3;
        public static final int letter_indexer_popup_text_color = 0x7f05008b;
        public static final int letter_indexer_textview_normal_color = 0x7f050089;
        public static final int letter_indexer_textview_selected_color = 0x7f05008a;
        public static final int logindialog_hintbutton_text_color = 0x7f0500b4;
        public static final int menu_item_text_color = 0x7f0500b5;
        public static final int my_divider = 0x7f05005f;
        public static final int popup_edit_paint_color = 0x7f050079;
        public static final int popup_focus_paint_color = 0x7f050078;
        public static final int popup_paint_color = 0x7f050077;
        public static final int search_type_item_text_color = 0x7f0500b6;
        public static final int tab_button_text_color = 0x7f050013;
        public static final int text_view_text_color = 0x7f0500b8;
        public static final int topbar_tab_text_color_selector = 0x7f0500b9;
    }
    public static final class bool {
        public static final int listview_disable_item_need_divider=0x7f0a0000;
        public static final int is_add_uri_to_bookmark=0x7f0a0001;
        public static final int is_main_menu_need_animation=0x7f0a0002;
        public static final int is_add_adscription=0x7f0a0003;
        public static final int is_add_cooperation_underline=0x7f0a0004;
        public static final int is_cooperation_bold=0x7f0a0005;
    }
    public static final class attr {
        public static final int icon=0x7f010000;
        public static final int number=0x7f010001;
        public static final int number_color=0x7f010002;
        public static final int number_size=0x7f010003;
        public static final int year=0x7f010004;
        public static final int month=0x7f010005;
        public static final int week_height=0x7f010006;
        public static final int monday_index=0x7f010007;
        public static final int header_height=0x7f010008;
        public static final int filterString=0x7f01000a;
        public static final int linkType=0x7f010009;
        public static final int fixedText=0x7f01000b;
        public static final int fixedTextSize=0x7f01000c;
        public static final int fixedTextColor=0x7f01000d;
        public static final int fixedTextWidth=0x7f01000e;
        public static final int inputHintText=0x7f010010;
        public static final int inputText=0x7f01000f;
        public static final int inputTextSize=0x7f010011;
        public static final int inputTextColor=0x7f010012;
        public static final int inputTextWidth=0x7f010013;
        public static final int inputMaxLength=0x7f010014;
        public static final int drawableLeft=0x7f010015;
        public static final int drawableRight=0x7f010016;
        public static final int rows=0x7f010017;
        public static final int setBackground=0x7f010018;
        public static final int listItemBackground=0x7f010019;
        public static final int listItemView=0x7f01001a;
        public static final int needHint=0x7f01001b;
        public static final int hintString=0x7f01001c;
        public static final int hintTextSize=0x7f01001d;
        public static final int hintTextBold=0x7f01001e;
        public static final int hintBalloonTextColor=0x7f01001f;
        public static final int divider=0x7f010020;
        public static final int tabStripEnabled=0x7f010021;
        public static final int tabStripLeft=0x7f010022;
        public static final int tabStripRight=0x7f010023;
        public static final int majorWeight=0x7f010024;
        public static final int minorWeight=0x7f010025;
        public static final int useLargestChild=0x7f010026;
        public static final int layout=0x7f010027;
        public static final int checkableAttr=0x7f010028;
        public static final int mode=0x7f010029;
        public static final int viewAbove=0x7f01002a;
        public static final int viewBehind=0x7f01002b;
        public static final int behindOffset=0x7f01002c;
        public static final int behindWidth=0x7f01002d;
        public static final int behindScrollScale=0x7f01002e;
        public static final int touchModeAbove=0x7f01002f;
        public static final int touchModeBehind=0x7f010030;
        public static final int shadowDrawable=0x7f010031;
        public static final int shadowWidth=0x7f010032;
        public static final int fadeEnabled=0x7f010033;
        public static final int fadeDegree=0x7f010034;
        public static final int selectorEnabled=0x7f010035;
        public static final int selectorDrawable=0x7f010036;
    }
    public static final class array {
        public static final int month_word=0x7f070029;
        public static final int CalConstellationName=0x7f070028;
        public static final int CONSTELLATION_DESC_MALE=0x7f070026;
        public static final int CONSTELLATION_DESC_FEMALE=0x7f070027;
        public static final int preloaded_drawables=0x7f070000;
        /**事件提醒提前时间 */
        public static final int reminder_minutes_labels=0x7f070001;
        /**提前小睡提醒提前时间*/
        public static final int reminder_snooze_set_labels=0x7f070002;
        /**默认事件提醒提前时间 */
        public static final int preferences_default_reminder_labels=0x7f070003;
        /**默认事件提醒的值*/
        public static final int preferences_default_reminder_values=0x7f070004;
        /**可选时区 */
        public static final int timezone_labels=0x7f070005;
        /**可选时区对应的值 */
        public static final int timezone_values=0x7f070006;
        /**提醒方式 */
        public static final int preferences_alert_type_labels=0x7f070007;
        /**可用性*/
        public static final int availability=0x7f070008;
        /**可见性*/
        public static final int visibility=0x7f070009;
        public static final int ordinal_labels=0x7f07000a;
        public static final int response_labels1=0x7f07000b;
        /**回复选项*/
        public static final int response_labels2=0x7f07000c;
        /**删除重复的事件*/
        public static final int delete_repeating_labels=0x7f07000d;
        /**删除重复的事件,没有选择时*/
        public static final int delete_repeating_labels_no_selected=0x7f07000e;
        
        public static final int week_for_view = 0x7f070011;
        
        public static final int lunar_day_labels = 0x7f070012;
        public static final int lunar_HeavenlyStems = 0x7f070013;
        public static final int lunar_EarthlyBranches = 0x7f070014;
        public static final int soluar_terms=0x7f070015;
        public static final int sterm_info=0x7f070048;

        public static final int startday_list_preferenc = 0x7f070016;
         public static final int startdayvalue_list_preference = 0x7f070017;
         public static final int preference_alert_delay = 0x7f070018;
         public static final int activityNames = 0x7f070019;
         public static final int textTitle = 0x7f07001a;
         public static final int direction_label = 0x7f07001b;
         public static final int day_view_agenda_process = 0x7f07001c;
         public static final int agenda_process_share1 = 0x7f07001d;
         public static final int agenda_process_share2 = 0x7f07001e;
         public static final int agenda_process_share3 = 0x7f07001f;
         public static final int agenda_process_share4 = 0x7f070020;
         public static final int agenda_process_share5 = 0x7f070021;
         public static final int agenda_process_share6 = 0x7f070022;
         public static final int agenda_process_share_issec = 0x7f070023;
         public static final int pop_menu_items = 0x7f070024;
         public static final int calendar_setting_values = 0x7f070025;
         public static final int preferences_default_reminder_labels_backup =0x7f07002b;
         public static final int BASIC_FONT_SIZE_ARRAY = 0x7f07002e;

         public static final int reply_items = 0x7f07002a;

         public static final int di_zhi_one = 0x7f070032;
         public static final int di_zhi_two = 0x7f070033;
         public static final int tian_gan_one = 0x7f070030;
         public static final int tian_gan_two = 0x7f070031;

         public static final int hu_lu = 0x7f07002f;

         public static final int yi_ji_zhuangtai_one = 0x7f07003c;
         public static final int yi_ji_zhuangtai_two = 0x7f07003d;
         public static final int yi_ji_zhuangtai_three = 0x7f07003e;
         public static final int yi_ji_zhuangtai_four = 0x7f07003f;
         public static final int yi_ji_zhuangtai_five = 0x7f070040;
         public static final int yi_ji_zhuangtai_six = 0x7f070041;
         public static final int yi_ji_zhuangtai_seven = 0x7f070042;

         public static final int yi_ji_zhuangtai_eight = 0x7f070043;
         public static final int yi_ji_zhuangtai_nine = 0x7f070044;
         public static final int yi_ji_zhuangtai_ten = 0x7f070045;
         public static final int yi_ji_zhuangtai_eleven = 0x7f070046;

         public static final int yi_ji_zhuangtai_twelve = 0x7f070047;


         public static final int sui_sha = 0x7f070035;
         public static final int xiong_ji = 0x7f070034;
         public static final int ji = 0x7f07003b;
         public static final int yi = 0x7f07003a;
         public static final int peng_zu_bai_ji_one = 0x7f070038;
         public static final int peng_zu_bai_ji_two = 0x7f070039;

         public static final int animal_one = 0x7f070036;
         public static final int animal_two = 0x7f070037;

         public static final int liu_yao = 0x7f07005a;
         public static final int xiu_ming_one = 0x7f07005b;
         public static final int xiu_ming_two = 0x7f07005c;
         public static final int moonglk = 0x7f07005d;
         public static final int sukuyou = 0x7f07005e;
         public static final int nday_one = 0x7f07005f;
         public static final int nday_two = 0x7f070060;
         public static final int wuxingnayin = 0x7f070061;
         public static final int wuxing = 0x7f070062;
         public static final int xishenfangwei = 0x7f070063;
         public static final int caishenfangwei = 0x7f070065;

         public static final int fushenfangwei = 0x7f070064;

         public static final int wuhou = 0x7f070066;

         public static final int kyuusei = 0x7f07004b;
         public static final int kyuusei_name_one = 0x7f07004c;
         public static final int kyuusei_name_two = 0x7f07004d;
         public static final int zhi_ri_one = 0x7f07004e;
         public static final int zhi_ri_two = 0x7f07004f;
         public static final int zhi_ri_three = 0x7f070050;
         public static final int zhi_ri_four = 0x7f070051;
         public static final int zhi_ri_five = 0x7f070052;
         public static final int zhi_ri_six = 0x7f070053;
         public static final int zhi_ri_seven = 0x7f070054;
         public static final int zhi_ri_eight = 0x7f070055;
         public static final int zhi_ri_nine = 0x7f070056;
         public static final int zhi_ri_ten = 0x7f070057;
         public static final int zhi_ri_eleven = 0x7f070058;

         public static final int zhi_ri_twelve = 0x7f070059;
         public static final int kyuuseijd = 0x7f070049;
         public static final int kyuuseijdf = 0x7f07004a;

         public static final int password_hint_entries = 0x7f07002c;
         public static final int password_hint_values = 0x7f07002d;

         public static final int weeks_string = 0x7f07006b;
         public static final int week_strings = 0x7f07006a;
         public static final int change_response_labels = 0x7f07000f;
         public static final int prefEntries_alerts_vibrateWhen = 0x7f070068;
         public static final int prefValues_alerts_vibrateWhen = 0x7f070069;
         public static final int weekdays = 0x7f070010;
         public static final int yiji = 0x7f070067;
    }
    public static final class anim {
        public static final int custom_alarm_anim=0x7f030000;
        public static final int delete_btn_fade_in=0x7f030001;
        public static final int delete_btn_fade_out=0x7f030002;
        public static final int dialog_enter_anim=0x7f030003;
        public static final int dialog_exit_anim=0x7f030004;
        public static final int drop_list_in=0x7f030005;
        public static final int drop_list_out=0x7f030006;
        public static final int drop_view_arrow_rotate_back=0x7f030007;
        public static final int drop_view_arrow_rotate_down=0x7f030008;
        public static final int multi_flag_btn_fade_in=0x7f030009;
        public static final int multi_flag_btn_fade_out=0x7f03000a;
        public static final int popmenu_bottombar_in=0x7f03000b;
        public static final int popmenu_bottombar_out=0x7f03000c;
        public static final int row_move_left=0x7f03000d;
        public static final int row_move_up=0x7f03000e;
        public static final int scale_alpha_disappearing=0x7f03000f;
        public static final int slide_down_in=0x7f030010;
        public static final int slide_down_out=0x7f030011;
        public static final int slide_left_in=0x7f030012;
        public static final int slide_left_out=0x7f030013;
        public static final int slide_right_in=0x7f030014;
        public static final int slide_right_out=0x7f030015;
        public static final int slide_up_in=0x7f030016;
        public static final int slide_up_out=0x7f030017;
    }
}
