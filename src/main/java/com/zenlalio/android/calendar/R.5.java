package com.zenlalio.android.calendar;

/**
 * Generated index of the application's resource identifiers.
 */
public final class R {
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
