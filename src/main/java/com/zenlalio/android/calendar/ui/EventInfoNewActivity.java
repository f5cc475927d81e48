/*
 * Shows one calendar event as a read-only detail screen, with edit, share and delete actions.
 * onCreate resolves the event id from the launching intent, loads the event bean, and hands
 * birthday and anniversary types (8 and 9) to another activity. Intents with a positive contact id
 * are forwarded to a plain ACTION_VIEW instead. Each onResume has updateInfor rebuild the parallel
 * titleList/inforList rows and the per-field *_info strings, and setEventInfo then copies those
 * strings into the views. onPause empties the popup button groups that updateInfor refills, so
 * resumes do not stack duplicate contact buttons.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.calendar.CalendarContract;
import com.miraro.android.common.view.BottomBar;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.CooldroidTextView;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.list.BaseListView;
import com.miraro.android.view.popupedit.PopupButtonGroupLayout;
import com.miraro.android.view.popupedit.PopupEditText;
import com.zenlalio.android.calendar.R;
import com.zenlalio.android.calendar.bean.AdvanceReminderBean;
import com.zenlalio.android.calendar.bean.AttendeesBean;
import com.zenlalio.android.calendar.bean.CalendarsBean;
import com.zenlalio.android.calendar.bean.EventsBean;
import com.zenlalio.android.calendar.bean.RemindersBean;
import com.zenlalio.android.calendar.bean.SendInfoBean;
import com.zenlalio.android.calendar.consts.CoolPadCalendar;
import com.zenlalio.android.calendar.icalendar.CalendarExport;
import com.zenlalio.android.calendar.logic.base.IContactLogic;
import com.zenlalio.android.calendar.logic.base.IEditEventLogic;
import com.zenlalio.android.calendar.logic.core.ContactLogicImpl;
import com.zenlalio.android.calendar.logic.core.EditEventLogicImpl;
import com.zenlalio.android.calendar.logic.core.RepeatLogicImpl;
import com.zenlalio.android.calendar.receiver.KillSelfReceiver;
import com.zenlalio.android.calendar.utils.CalendarUtils;
import com.zenlalio.android.calendar.utils.FeatureUtils;
import com.zenlalio.android.calendar.utils.LocalBehaviorReport;
import com.zenlalio.android.calendar.utils.PrivateUtil;
import com.zenlalio.android.calendar.utils.lunar.ShowChineseDate;
import com.zenlalio.android.calendar.view.MyTextImageItem;
import com.zenlalio.android.calendar.view.PopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Extends the app's common activity, which supplies setBodyLayout and the top and bottom bar
 * callbacks that are overridden further down.
 */
public class EventInfoNewActivity extends CalendarCommonYLActivity {
      private static final String            TAG                                = "EventInfoActivity";
      private static final String            FORMAT_STRING                      = "%s-%s";
      private static String                  ACROSS                             = " - ";
      /**
       * Static, so it is shared by every instance. saveToFile first sets it to the export folder
       * and then appends "/<title>.ics". The overwrite-confirmation callback reads it later, so it
       * must still hold the full file path when OK is pressed.
       */
      private static String                  exportFilePath;

      /**
       * Scroll containers around the popup button groups. setEventInfo shows or hides the MMS and
       * email ones by contact count, and shows the meeting ones only when their person lists are
       * non-empty.
       */
      private ScrollView attendee_popup_scrollview_info;
      private ScrollView email_popup_scrollview_info;
      private ScrollView perfomer_popup_scrollview_info;
      private ScrollView speaker_popup_scrollview_info;
      private ScrollView mms_popup_scrollview_info;

      private TextView divider_attendee_info;
      private TextView divider_description1_info;
      private TextView divider_final_info;
      private TextView divider_mail_popup_below_info;
      private TextView divider_msg_popup_below_info;
      private TextView divider_notifycontent_info;
      private TextView divider_performer_info;

      /**
       * Contact counts taken from the send info bean in updateInfor. setEventInfo hides the whole
       * MMS or email section when its count is zero.
       */
      private int emailSize;
      private int mmsSize;

      private MyTextImageItem mDescriptionTextView;
      private MyTextImageItem mLocationLayout;
      private MyTextImageItem mRepeatsTextView;

      private RelativeLayout mSendNotifyMailLayout;
      private RelativeLayout mSendNotifyMMSLayout;

      /**
       * Set only when the event recurs. When it is null, setEventInfo shows the "does not repeat"
       * text instead.
       */
      private String repeat_info;

      private String                         udiskFilePath;
      private String                         sdcardFilePath;

      /**
       * NUMS_11, 22, 33, 44 and 55 are stored in titleList as markers for one speaker, attendee,
       * performer, MMS or email row each, next to real string resource ids. judgeContent tells
       * them apart only by value, so they must not equal any of the resource ids compared there.
       */
      private static final int               NUMS_0                             = 0;
      private static final int               NUMS_1                             = 1;
      private static final int               NUMS_2                             = 2;
      private static final int               NUMS_3                             = 3;
      private static final int               NUMS_4                             = 4;
      private static final int               NUMS_5                             = 5;
      private static final int               NUMS_6                             = 6;
      private static final int               NUMS_8                             = 8;
      private static final int               NUMS_10                            = 10;
      private static final int               NUMS_11                            = 11;
      private static final int               NUMS_22                            = 22;
      private static final int               NUMS_30                            = 30;
      private static final int               NUMS_33                            = 33;
      private static final int               NUMS_44                            = 44;
      private static final int               NUMS_55                            = 55;
      private static final int               NUM_50                             = 50;

      /**
       * Used by constructReminderLabel to decide whether a reminder offset reads as minutes, hours
       * or days.
       */
      private static final int               HOURS_24                           = 24;
      private static final int               MINUTES_60                         = 60;

      private static final String            SPACE                              = " ";
      private static final String            COLON                              = " : ";                                                          // 标题与内容分隔的冒号

      private static final String            EVENTS_ID                          = "eventId";

      private static final String            START_BY_MYSELF                    = "is_start_by_mySelf";

      /**
       * -1 means no event id has been resolved yet. onCreate finishes the activity if it is still
       * -1 after the extra and both URI fallbacks.
       */
      private long                           mEventId                           = -1;                                                             // 日历事件id

      /**
       * Start and end of the shown instance, read from the "beginTime" and "endTime" extras. A
       * missing extra leaves -1, which makes onCreate finish. For recurring events these times
       * pick the instance that is deleted.
       */
      private long                           mStartMillis                       = -1;

      private long                           mEndMillis                         = -1;

      /**
       * Together with mRdate, passed to Utils.isRecurrenceEvent. That result decides whether a
       * repeat row is built, which delete dialog appears, and whether the cloud share item is
       * offered.
       */
      private String                         mRrule                             = null;                                                           // 重复规则

      private String                         mRdate                             = null;                                                           // 临时规则

      /**
       * 1 selects the lunar formatting path in updateInfor through ShowChineseDate. Any other
       * value uses DateUtils.
       */
      private int                            mIsLunar                           = 0;

      /**
       * A null sync id switches the recurring-delete dialog to the alternate label array
       * delete_repeating_labels_no_selected.
       */
      private String                         mSyncId                            = null;

      private IEditEventLogic                mEditEventLogic                    = null;
      private Uri                            mUri;
      /**
       * Index of the option chosen in the recurring-delete dialog. It stays -1 until the user
       * picks one, and while it is -1 the OK listener does nothing.
       */
      private int                            mWhichDelete                       = -1;
      /**
       * Kept so mDeleteListListener can re-enable the OK button that doDelete disables right after
       * showing the dialog.
       */
      private AlertDialog                    mAlertDialog                       = null;
      private EventsBean                     mEventBean                         = null;                                                           // 用于存储一个事件Bean
      private Context                        mContext                           = null;
      private List<AttendeesBean>            mAttendeesBeanLst                  = null;
      SendInfoBean                           mSendInfoBean                      = null;
      private String                         mAttendeeName                      = null;
      private IContactLogic                  mContactLogic                      = null;
      /**
       * Set in onResume when a private-contact event is opened outside private mode. The activity
       * then finishes unless attendees are loading.
       */
      private boolean                        mNeedQuit                          = false;
      /**
       * While true, onResume neither finishes nor rebuilds the rows.
       */
      private boolean                        mIsLoadingAttendees                = false;
      /**
       * Sized to titleList in onResume, one slot per row. clearInfor recycles any non-null entry.
       */
      private Bitmap[]                       bitmaps                            = null;
      private Runnable                       mUpdateTZ                          = null;
      private CalendarExport                 mCalendarExport                    = null;
      private boolean                        mIsFromCalendar                    = true;
      private static int                     mSendByCoolCouldFeature            = 0;
      /**
       * Static feature flags. mIsCoolwindSupport becomes true whenever FeatureUtils returns an
       * instance, and shareAgenda then offers the cloud share item for non-recurring events.
       */
      private static boolean                 mIsCoolwindSupport                 = false;
      private static int                     mSendByBlueToothFeature            = 0;
      boolean                                isUpdateAttendeesInfor             = true;
      boolean                                isUpdateNotificationInfor          = true;
      BaseListView                           mBaseListView                      = null;
      /**
       * Parallel lists: index i pairs a title resource id (or a NUMS_* marker) with its display
       * text. For marker rows the text is the person's index within its list as a string. Both
       * lists are created only on the normal onCreate path, so clearInfor checks them for null.
       */
      List<String>                           inforList                          = null;
      List<Integer>                          titleList                          = null;
      List<AttendeesBean>                    mSpeakerViewLst                    = null;
      List<AttendeesBean>                    mAttendeesViewLst                  = null;
      List<AttendeesBean>                    mPerformerViewLst                  = null;
      private Boolean						 mCoolmapSupport;


      /**
       * Filled from the bar heights in onPrepareTopBar and onPrepareBottomBar.
       */
      private int                            mTopBarHeight                      = 0;
      private int                            mBottomBarHeight                   = 0;

      private EditText                       mTitleTextView                     = null;
      private LinearLayout                   mStartDateTimeLayout               = null;
      private TextView                       mStartDateTimeText                 = null;                                                           // 事件的时间
      private TextView                       mStartReminderTimeText             = null;                                                           // 事件的日期
      private LinearLayout                   mEndDateTimeLayout                 = null;
      private TextView                       mEndDateTimeText                   = null;                                                           // 事件的时间
      private TextView                       mEndDateText                       = null;                                                           // 事件的日期
      private CooldroidTextView              mCalendarsTextView                 = null;
      private Button                         mTimezoneButton                    = null;
      private AutoCompleteTextView           mAutoLocation                      = null;
      private int                            mIsSendNotifyClosed                = 1;
      private LinearLayout                   mSendLayout                        = null;
      private int                            mSendType                          = 0;
      private PopupEditText                  mSendMMSAttendeeEx                 = null;
      private PopupEditText                  mSendEmailAttendeeEx               = null;
      private PopButtonGroupLayout           mMMsPopLayout                      = null;
      private PopButtonGroupLayout           mEmailPopLayout                    = null;
      private EditText                       mSendContentEdit                   = null;
      private RelativeLayout                 mSpeakerLayout                     = null;
      private RelativeLayout                 mAttendeeLayout                    = null;
      private RelativeLayout                 mServerLayout                      = null;
      private PopupEditText                  mSpeakerNamesEx                    = null;
      private PopButtonGroupLayout           mSpeakerPopLayout                  = null;
      private PopupEditText                  mAttendeeNamesEx                   = null;
      private PopButtonGroupLayout           mAttendeePopLayout                 = null;
      private PopupEditText                  mServerNamesEx                     = null;
      private PopButtonGroupLayout           mServerPopLayout                   = null;

      /**
       * Display strings computed by updateInfor and consumed by setEventInfo. A null value means
       * the field is absent and its view keeps its placeholder or is hidden.
       */
      private String                         type_info                           = null;
      private String                         title_info                         = null;
      private String                         starttime_info                     = null;
      private String                         startdate_info                     = null;
      private String                         endtime_info                       = null;
      private String                         enddate_info                       = null;
      private String                         remind_info                        = null;
      private String                         tips_info                          = null;
      private String                         position_info                      = null;
      private String                         sendcontent_info                   = null;
      /**
       * Event type copied from the bean. 1 is a meeting: only then are the speaker, attendee and
       * performer views initialised and filled. For every other type those fields stay null.
       */
      private int                            mIsMeetingType                     = -1;

      /**
       * A choice in the recurring-delete list records its index and enables OK, so confirming is
       * impossible until an option is chosen.
       */
      private DialogInterface.OnClickListener mDeleteListListener                = new DialogInterface.OnClickListener() {
                                                                                     public void onClick(DialogInterface dialog,
                                                                                               int button) {
                                                                                          mWhichDelete = button;
                                                                                          mAlertDialog
                                                                                                    .getButton(
                                                                                                              DialogInterface.BUTTON_POSITIVE)
                                                                                                    .setEnabled(true);
                                                                                     }
                                                                                };

      /**
       * Deletes according to the chosen option, using this instance's start and end times, then
       * closes the screen because the event may no longer exist.
       */
      private DialogInterface.OnClickListener mDeleteRepeatingDialogListener     = new DialogInterface.OnClickListener() {
                                                                                     public void onClick(DialogInterface dialog,
                                                                                               int button) {
                                                                                          if (mWhichDelete != -1) {
                                                                                               mEditEventLogic.deleteRepeatingEvent(
                                                                                                         mEventId,
                                                                                                         mStartMillis,
                                                                                                         mEndMillis,
                                                                                                         mWhichDelete);
                                                                                               finish();
                                                                                          }
                                                                                     }
                                                                                };

      /**
       * Attached to the location button. The map intent is built in locationClicked.
       */
      private View.OnClickListener            mMapListener                       = new View.OnClickListener() {
                                                                                     public void onClick(View v) {
                                                                                          locationClicked();
                                                                                     }
                                                                                };

      /**
       * 生命周期函数
       */
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          mContext = this;
          super.onCreate(savedInstanceState);
          // Created before the bottom bar's share item can be tapped, since that item uses this
          // helper without a null check.
          mShareDialogUtil = new ShareDialogUtil(this);
          // Decides below whether the location button stays visible. It is a Boolean, so it is
          // unboxed when tested.
          mCoolmapSupport = com.zenlalio.android.calendar.ui.utils.Utils.isCoolMapExist(getApplicationContext());

          // Paired with KillSelfReceiver.dec in onDestroy. onDestroy also runs after an early
          // finish here, so the count stays balanced.
          KillSelfReceiver.add();

          Intent intent = getIntent();
          // Lets the screen appear over the keyguard when the launcher sets the "dismiss_keygard"
          // extra to true.
          if (intent != null && intent.getBooleanExtra("dismiss_keygard", false)) {
              this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
          }
          long contact_id = intent.getLongExtra("contact_id", 0);
          // A positive contact_id sends control to the else branch, which forwards the data URI
          // and does not load an event here.
          if (intent == null || contact_id <= 0) {
              // 获得事件ID
              mEventId = intent.getLongExtra(EVENTS_ID, -1);
              // Without the extra the id comes from the data URI (".../events/42").
              if (-1 == mEventId && null != intent.getData()) {
                  mEventId = ContentUris.parseId(intent.getData());
              }
              mEditEventLogic = EditEventLogicImpl.getInstance(mContext);
              // A null bean means no event with this id could be loaded, so the screen closes at
              // once.
              mEventBean = mEditEventLogic.getEventsById(mEventId);
              if (mEventBean == null) {
                  Log.e(TAG, "mEventBean is null!");
                  finish();
              } else {
                  // Birthday (8) and anniversary (9) events open AddNewInfoBirthActivity with the
                  // title and contact id, and flag 0 or 1 tells the two apart. finish() does not
                  // return from onCreate, so the view setup below still runs for these types
                  // before the activity is torn down.
                  if (mEventBean.getEventType() == 8) {// 生日类型
                      long contactID = mEventBean.getEventsContactId();
                      String birthTitle = mEventBean.getTitle().toString();
                      Log.e("calendar_dev", "birthTitle:" + birthTitle);
                      Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                      intent = new Intent(Intent.ACTION_VIEW, uri);
                      intent.setClass(this, AddNewInfoBirthActivity.class);
                      intent.putExtra("birthday_title", birthTitle);// title
                      intent.putExtra("contact_id_birth", contactID);// ID
                      intent.putExtra("birthday_or_anni", 0);// 生日或者纪念日
                      Log.e("dev_monthfragment",
                              "1uri : " + uri + ";birthday_title = " + birthTitle + " ;BirthdayId = " + contactID);
                      startActivity(intent);
                      finish();
                  } else if (mEventBean.getEventType() == 9) {// 纪念日类型
                      long contactID = mEventBean.getEventsContactId();
                      String birthTitle = mEventBean.getTitle().toString();
                      Uri uri = CoolPadCalendar.ContactsReminder.CONTENT_URI;
                      intent = new Intent(Intent.ACTION_VIEW, uri);
                      intent.setClass(this, AddNewInfoBirthActivity.class);
                      intent.putExtra("birthday_title", birthTitle);// title
                      intent.putExtra("contact_id_birth", contactID);// ID
                      intent.putExtra("birthday_or_anni", 1);// 生日或者纪念日
                      Log.e("dev_monthfragment",
                              "1uri : " + uri + ";birthday_title = " + birthTitle + " ;BirthdayId = " + contactID);
                      startActivity(intent);
                      finish();
                  }
                  udiskFilePath = "/sdcard/Coolpad/" + this.getString(R.string.calendar);
                  sdcardFilePath = "/mnt/sdcard/external_sd/Coolpad/" + this.getString(R.string.calendar);
                  // Every findViewById lookup below depends on this body layout being set first.
                  this.setBodyLayout(R.layout.event_info_new_activity);


                  mTitleTextView = (EditText) findViewById(R.id.edit_event_title_info);

                  mTitleTextView.setEnabled(false);
                  mTitleTextView.setFocusableInTouchMode(false); // 日历详情界面不可编辑
                  mTitleTextView.setClickable(false);

                  mStartDateTimeLayout = (LinearLayout) findViewById(R.id.start_date_time_container_info);

                  mStartDateTimeText = (TextView) findViewById(R.id.start_date_time_info);

                  mStartReminderTimeText = (TextView) findViewById(R.id.start_reminder_time_info);

                  mEndDateTimeLayout = (LinearLayout) findViewById(R.id.end_date_time_container_info);
                  mEndDateTimeText = (TextView) findViewById(R.id.end_date_time_info);
                  mEndDateText = (TextView) findViewById(R.id.end_data_summary_info);


                  mTimezoneButton = (Button) findViewById(R.id.timezone_info);

                  item_remind = (MyTextImageItem) findViewById(R.id.item_remind_event_info);
                  // Placeholder text. setEventInfo replaces it with remind_info when that value is
                  // non-null.
                  item_remind.setTextView("AAA");
                  item_remind.setTextSummaryView(R.string.reminders_label);

                  mRepeatsTextView = (MyTextImageItem) findViewById(R.id.repeats_info);
                  // Always overwritten by setEventInfo, either with the repeat text or with the
                  // "does not repeat" string.
                  mRepeatsTextView.setTextView("BBB");
                  mRepeatsTextView.setTextSummaryView(R.string.repeats_label);

                  mCalendarsTextView = (CooldroidTextView) findViewById(R.id.calendars_info);

                  mDescriptionTextView = (MyTextImageItem) findViewById(R.id.description_info);
                  // setEventInfo either replaces this placeholder with the description or hides
                  // the whole item. The location item below is handled the same way.
                  mDescriptionTextView.setTextView("CCC");
                  mDescriptionTextView.setTextSummaryView(R.string.description_label);

                  mLocationLayout = (MyTextImageItem) findViewById(R.id.location_layout_info);
                  mLocationLayout.setTextView("DDD");
                  mLocationLayout.setTextSummaryView(R.string.where_label);

                  LinearLayout locationBtn = (LinearLayout) findViewById(R.id.location_btn_info);
                  locationBtn.setOnClickListener(mMapListener);

                  // The location button is hidden when no map app is detected, and also in the
                  // secure system mode checked next, even if a map app exists.
                  if (!mCoolmapSupport){
                          locationBtn.setVisibility(View.GONE);
                  }

                    if (PrivateUtil.isSecSys()){
                          locationBtn.setVisibility(View.GONE);
                    }

                  mAutoLocation = (AutoCompleteTextView) findViewById(R.id.auto_location_info);
                  // A width of -1 equals ViewGroup.LayoutParams.MATCH_PARENT. A threshold of 0
                  // lets suggestions show without any typed characters.
                  mAutoLocation.setDropDownWidth(-1);
                  mAutoLocation.setThreshold(0);

                  mSendLayout = (LinearLayout) findViewById(R.id.send_layout_info);

                  mSendNotifyMMSLayout = (RelativeLayout) findViewById(R.id.send_attendees_layout_info);
                  mSendNotifyMailLayout = (RelativeLayout) findViewById(R.id.email_attendees_layout_info);
                  mSendMMSAttendeeEx = (PopupEditText) findViewById(R.id.send_attendees_names_info);
                  mMMsPopLayout = (PopButtonGroupLayout) findViewById(R.id.send_attendees_pops_info);
                  mMMsPopLayout.setPopupButtonStyle(PopupButtonGroupLayout.POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE);
                  mEmailPopLayout = (PopButtonGroupLayout) findViewById(R.id.email_attendees_pops_info);
                  mEmailPopLayout.setPopupButtonStyle(PopupButtonGroupLayout.POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE);
                  mSendEmailAttendeeEx = (PopupEditText) findViewById(R.id.email_attendees_names_info);
                  mSendContentEdit = (EditText) findViewById(R.id.send_content_info);
                  // The send-notification views are disabled one by one, so the screen only
                  // displays stored recipients. Each PopupEditText is linked to its button group,
                  // which updateInfor fills with name and address pairs.
                  mSendContentEdit.setEnabled(false);
                  mSendContentEdit.setClickable(false);
                  mMMsPopLayout.setMaxHeight(400);
                  mMMsPopLayout.setEnabled(false);
                  mMMsPopLayout.setClickable(false);
                  mSendMMSAttendeeEx.setEnabled(false);
                  mSendMMSAttendeeEx.setClickable(false);
                  mSendMMSAttendeeEx.setDropDownWidth(-1);
                  mSendMMSAttendeeEx.associatePopupButtonLayout(mMMsPopLayout);
                  mSendMMSAttendeeEx.setThreshold(1);
                  mSendMMSAttendeeEx.setMaxLength(128);
                  mSendMMSAttendeeEx.setText(R.string.msg_attendees);
                  mSendMMSAttendeeEx.setBackgroundResource(R.drawable.common_textfield_default);

                  mEmailPopLayout.setEnabled(false);
                  mEmailPopLayout.setClickable(false);
                  mSendEmailAttendeeEx.setEnabled(false);
                  mSendEmailAttendeeEx.setClickable(false);
                  mSendEmailAttendeeEx.setDropDownWidth(-1);
                  mSendEmailAttendeeEx.setThreshold(1);
                  mEmailPopLayout.setMaxHeight(400);
                  mSendEmailAttendeeEx.associatePopupButtonLayout(mEmailPopLayout);
                  mSendEmailAttendeeEx.setMaxLength(128);
                  mSendEmailAttendeeEx.setText(R.string.email_attendees);
                  mSendEmailAttendeeEx.setBackgroundResource(R.drawable.common_textfield_default);

                  mms_popup_scrollview_info = (ScrollView) this.findViewById(R.id.mms_popup_scrollview_info);
                  email_popup_scrollview_info = (ScrollView) this.findViewById(R.id.email_popup_scrollview_info);
                  speaker_popup_scrollview_info = (ScrollView) this.findViewById(R.id.speaker_popup_scrollview_info);
                  attendee_popup_scrollview_info = (ScrollView) this.findViewById(R.id.attendee_popup_scrollview_info);
                  perfomer_popup_scrollview_info = (ScrollView) this.findViewById(R.id.perfomer_popup_scrollview_info);

                  // No field on this screen is editable, so the soft keyboard is kept hidden.
                  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                  mStartMillis = intent.getLongExtra("beginTime", -1);
                  mEndMillis = intent.getLongExtra("endTime", -1);
                  mUri = intent.getData();
                  mIsFromCalendar = intent.getBooleanExtra(START_BY_MYSELF, false);
                  Log.d(TAG, "begin feature:" + System.currentTimeMillis());

                  // A non-null FeatureUtils instance turns on cloud sharing and reads the
                  // Bluetooth send type.
                  FeatureUtils fUtil = FeatureUtils.getInstance();
                  if (fUtil != null) {
                      mIsCoolwindSupport = true;
                      mSendByBlueToothFeature = fUtil.getBlueToothSendType();
                  }

                  Log.d(TAG, "end feature:" + System.currentTimeMillis());
                  // Last fallback for the id, using the second URI path segment. For example, a
                  // path of /events/42 gives segments ["events","42"] and the id 42. A short path
                  // or a non-numeric segment throws, which shows an error toast and closes the
                  // screen.
                  if (-1 == mEventId && null != mUri) {
                      try {
                          mEventId = Long.valueOf(mUri.getPathSegments().get(1));
                      } catch (Exception e) {
                          e.printStackTrace();
                          Toast.makeText(this, getString(R.string.event_info_uri_error), Toast.LENGTH_SHORT).show();
                          finish();
                          return;
                      }
                  }
                  // All three values are required. Without the instance times the screen cannot
                  // format the time rows or delete the right recurrence.
                  if (-1 == mEventId || -1 == mStartMillis || -1 == mEndMillis) {
                      Log.e(TAG, "mEventId is " + mEventId + " Millis is " + mStartMillis + "  " + mEndMillis);
                      finish();
                  } else {
                      mContactLogic = ContactLogicImpl.getInstance(mContext);
                      if (null != mEditEventLogic && null != mContactLogic) {

                          // These fields are copied once here. updateInfor and doDelete read them
                          // on every resume and delete request.
                          mIsLunar = mEventBean.getEventLunarType();
                          mSyncId = mEventBean.getSyncId();
                          mRrule = mEventBean.getRrule();
                          mRdate = mEventBean.getRdate();

                          mIsMeetingType = mEventBean.getEventType();
                          // The row and person lists are created only on this path. updateInfor
                          // adds to them without null checks, so onResume must not rebuild rows
                          // when this path was skipped.
                          titleList = new ArrayList<Integer>();
                          inforList = new ArrayList<String>();
                          mSpeakerViewLst = new ArrayList<AttendeesBean>();
                          mAttendeesViewLst = new ArrayList<AttendeesBean>();
                          mPerformerViewLst = new ArrayList<AttendeesBean>();
                          // Only meetings get the extra person views. updateInfor and onPause
                          // guard each use of them with the same type test.
                          if (mIsMeetingType == 1) {
                              initAllAttendeesView();
                          }

                      } else {
                          Log.e(TAG, "mEditEventLogic is " + mEditEventLogic + " mContactLogic is " + mContactLogic);
                          finish();
                      }
                  }
              }
          } else {
              // An intent carrying a contact id is re-sent as ACTION_VIEW on its data URI. A
              // non-empty calendarWidgetList_Uri extra replaces that URI.
              Uri uri1 = intent.getData();
              String calendarWidgetList_Uri = intent.getStringExtra("calendarWidgetList_Uri");
              if (!TextUtils.isEmpty(calendarWidgetList_Uri)) {
                  uri1 = Uri.parse(calendarWidgetList_Uri);
              }
              Intent newIntent = new Intent(Intent.ACTION_VIEW, uri1);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              mContext.startActivity(newIntent);
              finish();
          }
      }

  /**
   * update infor to show
   */
  private void updateInfor() 
  {
      // Rows are rebuilt from scratch on each resume in a fixed order. The header comes first,
      // then type, title, timezone, time, repeat, location, description, calendar, reminders and
      // send content, and finally one marker row per speaker, attendee, performer, MMS and email
      // contact. Clearing first keeps repeated resumes from duplicating rows.
      clearInfor();
      titleList.add(R.string.basic_infor_label);
      inforList.add(getString(R.string.basic_infor_label));
      int type = mEventBean.getEventType();
      // Only types 0, 1, 2 and 4 get a type row. Any other type, such as 3, skips it.
      if (type == 0) // normal calendar
      {
          titleList.add(R.string.agenda_type);
          inforList.add(getString(R.string.agenda_type) + COLON + getString(R.string.normal_agenda_label));
      } else if (type == 1) // meeting
      {
          titleList.add(R.string.agenda_type);
          inforList.add(getString(R.string.agenda_type) + COLON + getString(R.string.meeting_agenda_label));
      } else if (type == 2) // airplane
      {
          titleList.add(R.string.agenda_type);
          inforList.add(getString(R.string.agenda_type) + COLON + getString(R.string.airport_agenda_label));
      } else if (type == 4) // unanswered phone
      {
          titleList.add(R.string.agenda_type);
          inforList.add(getString(R.string.agenda_type) + COLON + getString(R.string.unanswered_phone_agenda_label));
      }

      String eventName = mEventBean.getTitle();

      // A null or empty title is shown as the "no title" label, and that label also becomes
      // title_info.
      if (null == eventName || 0 == eventName.length()) {
          Resources res = getResources();
          eventName = res.getString(R.string.no_title_label);
      }

      titleList.add(R.string.what_label);
      inforList.add(getString(R.string.what_label) + COLON + eventName);
      title_info = eventName;
      boolean allday = mEventBean.getAllDay() != 0;
      String eventTimezone = mEventBean.getEventTimezone();
      String localTimezone = com.zenlalio.android.calendar.ui.utils.Utils.getTimeZone(this, mUpdateTZ);
      // All-day events are formatted in UTC rather than the device zone, so their stored
      // midnight-UTC boundaries keep the intended calendar date.
      if (allday) {
          localTimezone = "UTC";
      }
      Log.d(TAG, "localTimezone = " + localTimezone);

      TimeZone tz = TimeZone.getTimeZone(localTimezone);
      // The timezone row appears only for timed events that carry an event timezone.
      // TimeZone.getTimeZone returns GMT for an unknown ID, and in that case the raw zone string
      // is shown instead of a display name.
      if (null != eventTimezone && !allday) {
          String tzDisplay = localTimezone;

          if ((tz != null) && (!tz.getID().equals("GMT"))) {
              tzDisplay = tz.getDisplayName();
          }
          titleList.add(R.string.view_event_timezone_label);
          inforList.add(getString(R.string.view_event_timezone_label) + COLON + tzDisplay);
      }

      if (1 == mIsLunar) {
          StringBuilder when;
          if (allday) {
              when = ShowChineseDate.showDate(this, mStartMillis, mEndMillis, true, allday, localTimezone);
          } else {
              when = ShowChineseDate.showDateTime(this, mStartMillis, mEndMillis, false,
                      DateFormat.is24HourFormat(this));


              // split the lunar text into start date/time and end date/time
              String tempstartdate = when.toString();
              // Only the text before the first '-' is used, split on single spaces. Token 0
              // becomes the start date and token 1 the start time, tokens 3 and 4 the end date and
              // time, and token 2 is skipped. The indexes assume that piece has at least five
              // space-separated tokens.
              String[] temp_startdate2 = tempstartdate.split("\\-");
              String temstartdate2_main = temp_startdate2[0];
              String[] temstartdate3 = temstartdate2_main.split(" ");

              startdate_info = temstartdate3[0].trim();
              starttime_info = temstartdate3[1].trim();
              if (temstartdate3[3] != null && !temstartdate3[3].isEmpty()) {
                  enddate_info = temstartdate3[3];
              }
              // When no end date is found, the end date falls back to the start date, as for an
              // event that ends on its start day.
              if (enddate_info == null || enddate_info == "" || enddate_info.isEmpty()) {
                  enddate_info = startdate_info;
              }
              endtime_info = temstartdate3[4].trim();
          }
          titleList.add(R.string.when_label);
          inforList.add(getString(R.string.when_label) + COLON + when.toString());
      } else {
          int flags;
          if (allday) {
              flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
              // when from mStartMillis to mEndMillis-1day
              // for 11/10 --- 11/11 all day we just want on 11/10
              starttime_info = DateUtils.formatDateTime(mContext, mStartMillis, flags);
              // All-day end times are exclusive, so a day is subtracted. An event from 11/10 00:00
              // to 11/11 00:00 therefore shows 11/10 as both start and end date.
              endtime_info = DateUtils.formatDateTime(mContext, (mEndMillis - DateUtils.DAY_IN_MILLIS), flags);

              // The weekday strings use the same two instants as the dates above, including the
              // one-day shift for the end.
              flags = DateUtils.FORMAT_SHOW_WEEKDAY;
              startdate_info = DateUtils.formatDateTime(mContext, mStartMillis, flags);
              enddate_info = DateUtils.formatDateTime(mContext, (mEndMillis - DateUtils.DAY_IN_MILLIS), flags);

          } else {
              flags = DateUtils.FORMAT_SHOW_TIME;
              // Display 24 hour format if the user selected that option
              if (DateFormat.is24HourFormat(this)) {
                  flags |= DateUtils.FORMAT_24HOUR;
              }

              starttime_info = DateUtils.formatDateTime(mContext, mStartMillis, flags);
              endtime_info = DateUtils.formatDateTime(mContext, mEndMillis, flags);

              // flags is reassigned here to date-only flags, and the "when" row below is formatted
              // with whichever flags were set last. For timed events that row therefore shows
              // dates, not times.
              flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH;
              startdate_info = DateUtils.formatDateTime(mContext, mStartMillis, flags);
              enddate_info = DateUtils.formatDateTime(mContext, mEndMillis, flags);
          }

          Formatter f = new Formatter(new StringBuilder(50), Locale.getDefault());
          String when;
          // Type 2 shows only the start date. Other types show a start-to-end range formatted in
          // the zone chosen above, which is UTC for all-day events.
          if (type == 2) {
              when = DateUtils.formatDateTime(mContext, mStartMillis, flags);
          } else {
              when = DateUtils.formatDateRange(this, f, mStartMillis, mEndMillis, flags, tz.getID()).toString();
          }
          titleList.add(R.string.when_label);
          inforList.add(getString(R.string.when_label) + COLON + when);
      }

      String rRule = mRrule;
      int repeatType = mEventBean.getRepeatType();
      // Recurring events get a repeat row built from the rule, the stored repeat type and the
      // event's DTSTART. repeat_info keeps the same text for the repeats view.
      if (com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(rRule, mRdate)) {
          RepeatLogicImpl repeatLogic = new RepeatLogicImpl();
          String repeatString;

          repeatString = repeatLogic.ruleToText(rRule, repeatType, mEventBean.getDtstart());
          titleList.add(R.string.repeats_label);
          inforList.add(getString(R.string.repeats_label) + COLON + repeatString);
          repeat_info = repeatString;
      }

      String location = mEventBean.getEventLocation();
      if (null != location && location.length() > 0) {
          titleList.add(R.string.where_label);
          inforList.add(getString(R.string.where_label) + COLON + location);
          position_info = location;
      }

      // get description message
      String description = mEventBean.getDescription();
      if (null != description && description.length() > 0) {
          // Meetings label the description as the meeting flow. Every other type uses the plain
          // description label. Both cases set tips_info.
          if (type == 1) // meeting calendar
          {
              titleList.add(R.string.meeting_flow_label);
              inforList.add(getString(R.string.meeting_flow_label) + COLON + description);

          } else {
              titleList.add(R.string.hint_description);
              inforList.add(getString(R.string.hint_description) + COLON + description);

          }
          tips_info = description;
      }

      // calendar name
      CalendarsBean calendarsBean = mEventBean.getCalendarsBean();
      List<RemindersBean> remindersBeanLst = mEventBean.getRemindersBeanLst();
      if (null != calendarsBean) {
          // set calendar name
          String calendarName = calendarsBean.getDisplayName();
          String chineseOldDefaultAccountName = (String) getText(R.string.jiantidefaultaccountname);
          String strTempDefaultAccountName = (String) getText(R.string.coolcloud_calendar);
          // && binds tighter than ||. The default "my calendar" label is shown when the name is
          // non-null and equals one of three default names. It is also shown when the name is
          // empty and the owner account equals the literal tested. Any other name is shown as
          // stored.
          if (null != calendarName
                  && (0 == calendarName.compareTo(chineseOldDefaultAccountName)
                          || 0 == calendarName.compareTo("My Calendar")
                          || 0 == calendarName.compareTo(strTempDefaultAccountName)) || TextUtils
                          .isEmpty(calendarName)
                          && mEventBean.getCalendarsBean().getOwnerAccount() != null && 0 == mEventBean
                          .getCalendarsBean().getOwnerAccount().compareTo("CoolPad")) {
              titleList.add(R.string.view_event_calendar_label);
              inforList.add(getString(R.string.view_event_calendar_label) + COLON + getString(R.string.cal_my_calendar));
          } else {
              titleList.add(R.string.view_event_calendar_label);
              inforList.add(getString(R.string.view_event_calendar_label) + COLON + calendarName);
          }
      }

      // get reminder message
      if (null != remindersBeanLst && remindersBeanLst.size() > 0) {
          // One row per reminder, while remind_info keeps only the last reminder's label.
          // Reminders of 10 and 60 minutes give two rows, and remind_info holds the label for 60,
          // which is one hour.
          for (int i = 0; i < remindersBeanLst.size(); i++) {
              int minutes = remindersBeanLst.get(i).getMinutes();
              titleList.add(R.string.reminders_label);
              inforList.add(getString(R.string.reminders_label) + COLON
                      + constructReminderLabel(this, minutes, true, 1));
              remind_info = constructReminderLabel(this, minutes, true, 1);
          }
      } else if (null != remindersBeanLst && remindersBeanLst.size() == 0) {
          titleList.add(R.string.reminders_label);
          inforList.add(getString(R.string.reminders_label) + COLON + getString(R.string.remind_sendNo));
          remind_info = getString(R.string.remind_sendNo);
      }

      // get sendContent message
      mSendInfoBean = mEventBean.getSendInfoBean();
      if (null != mSendInfoBean) {

          String sendContent = mSendInfoBean.getSendContent();
          if (null != sendContent && sendContent.length() > 0) {
              titleList.add(R.string.text_remind_send_content);
              inforList.add(getString(R.string.text_remind_send_content) + COLON + sendContent);
              sendcontent_info = sendContent;
          }
      }

      // AttendeesBeanLst
      mAttendeesBeanLst = mEventBean.getAttendeesBeanLst();
      // Attendees are sorted by relationship: 1 is attendee, 3 is performer and 4 is speaker.
      // Other relationships and empty names are skipped. Popup buttons are added only for
      // meetings, because only then do those layouts exist.
      if (null != mAttendeesBeanLst && mAttendeesBeanLst.size() > 0) {
          for (AttendeesBean attendeesBean : mAttendeesBeanLst) {
              String name = attendeesBean.getAttendeeName();

              if (!TextUtils.isEmpty(name)) {
                  int recipientType = (int) attendeesBean.getAttendeeRelationship();
                  switch (recipientType) {
                  case 1:
                      if (mIsMeetingType == 1) {
                          mAttendeePopLayout.addPopupButtonData(name, name);
                      }
                      mAttendeesViewLst.add(attendeesBean);
                      break;
                  case 3:
                      if (mIsMeetingType == 1) {
                          mServerPopLayout.addPopupButtonData(name, name);
                      }
                      mPerformerViewLst.add(attendeesBean);
                      break;
                  case 4:
                      if (mIsMeetingType == 1) {
                          mSpeakerPopLayout.addPopupButtonData(name, name);
                      }
                      mSpeakerViewLst.add(attendeesBean);
                      break;
                  default:
                      break;
                  }
              }
          }

          // Each group adds a header row, then one NUMS_* marker row per person, whose text is the
          // index. Two speakers give titles [main_speaker_label, 11, 11] and texts [label, "0",
          // "1"].
          if (mSpeakerViewLst != null && mSpeakerViewLst.size() > 0) {
              titleList.add(R.string.main_speaker_label);
              inforList.add(getString(R.string.main_speaker_label));
              for (int i = 0; i < mSpeakerViewLst.size(); i++) {
                  titleList.add(NUMS_11);
                  inforList.add("" + i);
              }
          }
          if (mAttendeesViewLst != null && mAttendeesViewLst.size() > 0) {

              titleList.add(R.string.meeting_attendee_label);
              inforList.add(getString(R.string.meeting_attendee_label));

              for (int i = 0; i < mAttendeesViewLst.size(); i++) {
                  titleList.add(NUMS_22);
                  inforList.add("" + i);
              }
          }
          if (mPerformerViewLst != null && mPerformerViewLst.size() > 0) {
              titleList.add(R.string.meeting_server_label);
              inforList.add(getString(R.string.meeting_server_label));

              for (int i = 0; i < mPerformerViewLst.size(); i++) {
                  titleList.add(NUMS_33);
                  inforList.add("" + i);
              }
          }

          // The meeting button groups are refreshed only after all attendees have been added.
          if (mIsMeetingType == 1) {
              mAttendeePopLayout.notifyPopDataChanged();
              mServerPopLayout.notifyPopDataChanged();
              mSpeakerPopLayout.notifyPopDataChanged();
          }

      }

      // show message attendee and email attendee
      mSendInfoBean = mEventBean.getSendInfoBean();
      if (null != mSendInfoBean) {

          // These counts drive section visibility in setEventInfo, and the marker rows repeat the
          // MMS-then-email order.
          mmsSize = mSendInfoBean.getMMSContactsBeanLst().size();
          if (null != mSendInfoBean.getMMSContactsBeanLst() && mmsSize > 0) {
              titleList.add(R.string.msg_attendees);
              inforList.add(getString(R.string.msg_attendees));
              for (int i = 0; i < mmsSize; i++) {
                  titleList.add(NUMS_44);
                  inforList.add("" + i);
              }
          }
          emailSize = mSendInfoBean.getEmailContactsBeanLst().size();
          if (null != mSendInfoBean.getEmailContactsBeanLst() && emailSize > 0) {
              titleList.add(R.string.email_attendees);
              inforList.add(getString(R.string.email_attendees));
              for (int i = 0; i < emailSize; i++) {
                  titleList.add(NUMS_55);
                  inforList.add("" + i);
              }
          }

          // MMS and email recipients are merged into one list and then routed by send type. The
          // capacity of 40 is only an initial size.
          List<AdvanceReminderBean> sendList = new ArrayList<AdvanceReminderBean>(40);
          sendList.addAll(mSendInfoBean.getMMSContactsBeanLst());
          sendList.addAll(mSendInfoBean.getEmailContactsBeanLst());

          for (AdvanceReminderBean mmsBean : sendList) {
              String address = mmsBean.getSendAddr();
              String name = mmsBean.getContactName();
              // A recipient with a blank address falls back to its contact name, which becomes the
              // button's value.
              if (TextUtils.isEmpty(address)) {
                  address = name;
              }

              int sendType = (int) mmsBean.getSendType();
              new StringBuilder(name).append(" : ").append(address).append(" : ").append(sendType).toString();
              // Send type 1 goes to the MMS group and 2 to the email group. Each button shows the
              // name and carries the address. Any other send type is not shown.
              if (1 == sendType) {
                  mMMsPopLayout.addPopupButtonData(name, address);
              } else if (2 == sendType) {
                  mEmailPopLayout.addPopupButtonData(name, address);
              }
          }

          mMMsPopLayout.notifyPopDataChanged();
          mEmailPopLayout.notifyPopDataChanged();
      }

  }

  /**
   * Copies the strings prepared by updateInfor into the views, so it must run after updateInfor.
   * Null strings leave title, time and reminder views unchanged. Repeat falls back to "does not
   * repeat", and description, location and send content are hidden instead. The meeting sections
   * are only ever made visible here.
   */
  public void setEventInfo() 
  {
      if (null != title_info) {

          mTitleTextView.setText(title_info);

      }
      if (null != starttime_info) {

          mStartDateTimeText.setText(starttime_info);

      }
      if (null != startdate_info) {
          mStartReminderTimeText.setText(startdate_info);

      }
      if (null != endtime_info) {

          mEndDateTimeText.setText(endtime_info);

      }
      if (null != enddate_info) {

          mEndDateText.setText(enddate_info);

      }
      if (null != remind_info) {

          item_remind.setTextView(remind_info);

      }
      if (null != repeat_info) {

          mRepeatsTextView.setTextView(repeat_info);

      } else {
          mRepeatsTextView.setTextView(R.string.does_not_repeat);
      }
      if (null != tips_info) {
          mDescriptionTextView.setTextView(tips_info);
      } else {
          mDescriptionTextView.setVisibility(View.GONE);
      }
      if (null != position_info) {
          mLocationLayout.setTextView(position_info);

      } else {
          mLocationLayout.setVisibility(View.GONE);
      }

      // MMS and email sections are shown or hidden as a unit: the row, its button group and its
      // scroll container.
      if (0 == mmsSize) {
          mSendNotifyMMSLayout.setVisibility(View.GONE);
          mMMsPopLayout.setVisibility(View.GONE);
          mms_popup_scrollview_info.setVisibility(View.GONE);
      } else {
          mSendNotifyMMSLayout.setVisibility(View.VISIBLE);
          mMMsPopLayout.setVisibility(View.VISIBLE);
          mms_popup_scrollview_info.setVisibility(View.VISIBLE);
      }
      if (0 == emailSize) {
          mSendNotifyMailLayout.setVisibility(View.GONE);
          mEmailPopLayout.setVisibility(View.GONE);
          email_popup_scrollview_info.setVisibility(View.GONE);
      } else {
          mSendNotifyMailLayout.setVisibility(View.VISIBLE);
          mEmailPopLayout.setVisibility(View.VISIBLE);
          email_popup_scrollview_info.setVisibility(View.VISIBLE);
      }
      if (null != sendcontent_info) {

          mSendContentEdit.setText(sendcontent_info);
      } else {
          mSendContentEdit.setVisibility(View.GONE);
      }
      if (mIsMeetingType == 1) {

          if (0 == mAttendeesViewLst.size()) {

          } else {
              mAttendeeLayout.setVisibility(View.VISIBLE);
              mAttendeePopLayout.setVisibility(View.VISIBLE);
              mAttendeeNamesEx.setVisibility(View.VISIBLE);
              attendee_popup_scrollview_info.setVisibility(View.VISIBLE);
          }
          if (0 == mSpeakerViewLst.size()) {

          } else {
              mSpeakerLayout.setVisibility(View.VISIBLE);
              mSpeakerPopLayout.setVisibility(View.VISIBLE);
              mSpeakerNamesEx.setVisibility(View.VISIBLE);
              speaker_popup_scrollview_info.setVisibility(View.VISIBLE);
          }
          if (0 == mPerformerViewLst.size()) {

          } else {
              mServerLayout.setVisibility(View.VISIBLE);
              mServerPopLayout.setVisibility(View.VISIBLE);
              mServerNamesEx.setVisibility(View.VISIBLE);
              perfomer_popup_scrollview_info.setVisibility(View.VISIBLE);
          }
      }
  }

      /**
       * Maps a row's title id to a layout kind. 1 is a plain text row, 3 is the location row (only
       * when an event is loaded), 2 is a per-person marker row, and 0 is anything else, such as
       * section headers. The Integer is unboxed at each comparison, so a null argument throws
       * NullPointerException.
       */
      protected int judgeContent(Integer currenttitle) {
          int whichlayout = 1;
          if (currenttitle == R.string.agenda_type) {

          } else if (currenttitle == R.string.what_label) {

          } else if (currenttitle == R.string.view_event_timezone_label) {

          } else if (currenttitle == R.string.when_label) {

          } else if (currenttitle == R.string.repeats_label) {

          } else if (currenttitle == R.string.where_label) {
              if (mEventBean != null) {
                  whichlayout = 3;
              }
          } else if (currenttitle == R.string.meeting_flow_label) {

          } else if (currenttitle == R.string.hint_description) {

          } else if (currenttitle == R.string.view_event_calendar_label) {

          } else if (currenttitle == R.string.reminders_label) {

          } else if (currenttitle == R.string.text_remind_send_content) {

          } else if (currenttitle == NUMS_11) {
              whichlayout = 2;
          } else if (currenttitle == NUMS_22) {
              whichlayout = 2;
          } else if (currenttitle == NUMS_33) {
              whichlayout = 2;
          } else if (currenttitle == NUMS_44) {
              whichlayout = 2;
          } else if (currenttitle == NUMS_55) {
              whichlayout = 2;
          } else {
              whichlayout = 0;
          }
          return whichlayout;

      }
      
      /**
       * Returns true only for ids used as section header rows: basic info, speaker, attendee,
       * performer, MMS and email. Every other id returns false.
       */
      protected boolean judgeTitle(Integer currenttitle) {

          boolean judgeTitle = true;
          int title = currenttitle.intValue();

          if (title == R.string.basic_infor_label) {

          } else if (title == R.string.main_speaker_label) {

          } else if (title == R.string.meeting_attendee_label) {

          } else if (title == R.string.meeting_server_label) {

          } else if (title == R.string.msg_attendees) {

          } else if (title == R.string.email_attendees) {

          } else {
              judgeTitle = false;
          }
          return judgeTitle;

      }

      /**
       * Builds a map intent for the event location. Valid coordinates plus a location give a URI
       * with coordinates and a query. For example, lat 22.5, lon 114.0 and "Park" give
       * "...:22.5,114.0?q=Park". Without valid coordinates "0,0" is used, and with no location a
       * toast is shown and nothing starts.
       */
      private void locationClicked() {
          LocalBehaviorReport.behaviorReport_1(getApplicationContext(), TAG + ":" + "location", "Click");

          String location = mEventBean.getEventLocation();
          Intent intent = null;
          double lat = mEventBean.getLatitude();
          double lon = mEventBean.getLongitude();

          if (EditEventUtils.isEffectiveLocation(lat, lon) && !TextUtils.isEmpty(location)) {
              // 地理位置不为空并且坐标有效，显示地址和位置
              intent = new Intent(Intent.ACTION_VIEW, Uri.parse("coolgeo:" + lat + "," + lon + "?q="
                      + location));
          } else if (!TextUtils.isEmpty(location)) {
              // 地理位置不为空，坐标无效，只按地址查询
              intent = new Intent(Intent.ACTION_VIEW, Uri.parse("coolgeo:" + "0,0" + "?q=" + location));
          } else {
              Toast.makeText(this, R.string.empty_place, Toast.LENGTH_LONG).show();
          }

          if (intent != null) {
              try {
                  startActivity(intent);
              } catch (ActivityNotFoundException e) {

                  // When the first map scheme has no handler, the standard geo: URI with only the
                  // place query is tried. If that also fails, a "no map app" toast is shown.
                  intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + location));
                  try {
                      startActivity(intent);
                  } catch (ActivityNotFoundException ex) {
                      Toast.makeText(this, R.string.no_map_app, Toast.LENGTH_LONG).show();
                      ex.printStackTrace();
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      }

      @Override
      protected void onResume() {
          super.onResume();
          // The event bean is null when loading failed in onCreate, so there is nothing to
          // display.
          if (null == mEventBean) {
              Log.e(TAG, "mEventBean is null!");
              finish();
              return;
          }
          // An event whose contact private status is 1, opened outside private mode, is not shown:
          // the screen quits.
          if (!PrivateUtil.isPrivateMode(mContext) && 1L == mEventBean
                  .getContactPrivateStatus()) {
              mNeedQuit = true;
              if (!mIsLoadingAttendees) {
                  finish();
              }
          } else {
              if (!mIsLoadingAttendees) {
                  // The rows are rebuilt before bitmaps is sized, so the array has one slot per
                  // current row, and setEventInfo then reads the fresh strings.
                  updateInfor();
                  bitmaps = new Bitmap[titleList.size()];

                  setEventInfo();

              }

          }

      }

      @Override
      protected void onPause() {
          super.onPause();
          // Popup data is emptied here because updateInfor adds the same buttons again on the next
          // resume. The meeting groups exist only for type 1, hence the guard.
          mMMsPopLayout.deletePopupDataList();
          mEmailPopLayout.deletePopupDataList();
          if (mIsMeetingType == 1) {
              mSpeakerPopLayout.deletePopupDataList();
              mAttendeePopLayout.deletePopupDataList();
              mServerPopLayout.deletePopupDataList();
          }
      }

      @Override
      protected void onDestroy() {
          super.onDestroy();

          // Closes a share dialog that is still open so it does not outlive the activity.
          if (null != mShareDialogUtil) {
              mShareDialogUtil.closeDialog();
          }

          clearInfor();

          KillSelfReceiver.dec();

          // Broadcasts the KILL_SELF action after this screen's count is decremented.
          sendBroadcast(new Intent("android.intent.action.calendar.KILL_SELF"));
      }

  private void clearInfor() 
  {
      // Each list is null-checked because onDestroy calls this even when onCreate finished before
      // the lists were created.
      if (null != titleList) {
          titleList.clear();
      }
      if (null != inforList) {
          inforList.clear();
      }
      if (null != mSpeakerViewLst) {
          mSpeakerViewLst.clear();
      }
      if (null != mAttendeesViewLst) {
          mAttendeesViewLst.clear();
      }
      if (null != mPerformerViewLst) {
          mPerformerViewLst.clear();
      }
      if (null != bitmaps) {
          for (int i = 0; i < bitmaps.length; ++i) {
              if (null != bitmaps[i]) {
                  bitmaps[i].recycle();
              }
          }
      }
  }

      private void doEdit() 
      {
          // The edit screen gets the event id and this instance's times. Request code 8 is matched
          // in onActivityResult, which closes this screen after a successful edit.
          Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, mEventId);
          Intent intent = new Intent(Intent.ACTION_EDIT, uri);
          intent.putExtra(EVENTS_ID, mEventId);
          intent.putExtra("beginTime", mStartMillis);
          intent.putExtra("endTime", mEndMillis);
          intent.setClass(this, EditEventActivity.class);
          try {
              startActivityForResult(intent, 8);
          } catch (ActivityNotFoundException e) {
              e.printStackTrace();
          }
      }

      private void doDelete() 
      {
          // A non-recurring event gets a simple confirm dialog that deletes the whole event. The
          // dialog is shown only if it is not already showing and the activity is not finishing.
          if (!com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(mRrule, mRdate)) {
              AlertDialog dialog = new AlertDialog.Builder(this)
                      .setTitle(this.getString(R.string.event_dialog_delete_title))
                      .setMessage(this.getString(R.string.delete_this_event_title))
                      .setPositiveButton(R.string.message_box_ok, new DialogInterface.OnClickListener() {

                          public void onClick(DialogInterface dialog, int whichButton) {
                              mEditEventLogic.deleteNormalEvent(mEventId);
                              finish();
                          }
                      }).setNegativeButton(R.string.message_box_cancel, null).create();
              if (dialog != null && !dialog.isShowing() && !isFinishing()) {
                  dialog.show();
              }
          } else {
              // For recurring events the option list depends on whether a sync id exists. No
              // option is preselected (-1), and OK stays disabled until mDeleteListListener
              // records a choice.
              int titleRes = R.array.delete_repeating_labels;
              if (null == mSyncId) {
                  titleRes = R.array.delete_repeating_labels_no_selected;
              }
              AlertDialog dialog = (new AlertDialog.Builder(this)).setTitle(R.string.delete_title)
                      .setSingleChoiceItems(titleRes, -1, mDeleteListListener)
                      .setPositiveButton(R.string.message_box_ok, mDeleteRepeatingDialogListener)
                      .setNegativeButton(R.string.message_box_cancel, null).show();
              dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
              mAlertDialog = dialog;
          }
      }

      /**
       * When the reminder is closed (isReminderClosed is 0) the closed label is returned, and 0
       * minutes means "on time". Otherwise the largest exact unit is used: 90 gives 90 minutes,
       * 120 gives 2 hours, 2880 gives 2 days and 1500 gives 1500 minutes. abbrev only switches the
       * minute wording. Every call in this file passes true and 1, so only the minutes branches
       * are reached here.
       */
      static String constructReminderLabel(Context context, int minutes, boolean abbrev, int isReminderClosed) {
          String label;
          Resources resources = context.getResources();
          if (isReminderClosed == NUMS_0) {
              label = resources.getString(R.string.reminderclose);
          } else if (minutes == 0) {
              label = resources.getString(R.string.reminder_on_time);
          } else {
              int num;
              int resId;
              if (minutes % MINUTES_60 != 0) {
                  num = minutes;
                  if (abbrev) {
                      resId = R.plurals.Nmins;
                  } else {
                      resId = R.plurals.Nminutes;
                  }
              } else if (minutes % (MINUTES_60 * HOURS_24) != 0) {
                  num = minutes / MINUTES_60;
                  resId = R.plurals.Nhours;
              } else {
                  num = minutes / (MINUTES_60 * HOURS_24);
                  resId = R.plurals.Ndays;
              }
              String format = resources.getQuantityString(resId, num);
              label = String.format(format, num);
          }

          return label;
      }

      /**
       * Share commands for ShareDialogUtil. Each returns false after acting, and the id guard
       * skips events without a positive id. This one sends the event id through
       * MenuHelper.sendBySMS.
       */
      class MmsShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              if (null != mContext && mEventId > 0) {

                  MenuHelper.sendBySMS(mContext, mEventId);

              }
              return false;
          }

      }

      /**
       * Sends the event by email through MenuHelper when the context is set and the id is
       * positive.
       */
      class EmailShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              if (null != mContext && mEventId > 0) {

                  MenuHelper.sendByEmail(mContext, mEventId);

              }
              return false;
          }

      }

      /**
       * Sends the event id through MenuHelper.sendBySMS under the same id guard.
       */
      class SmsShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              if (null != mContext && mEventId > 0) {

                  MenuHelper.sendBySMS(mContext, mEventId);

              }
              return false;
          }

      }

      /**
       * The cloud, Bluetooth and file commands delegate to sendToICool, sendByBT and saveToFile,
       * which do their own checks.
       */
      class CoolwindShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              sendToICool();

              return false;
          }

      }

      class BlueteethShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              sendByBT();

              return false;
          }

      }

      class FileShareCommand implements ShareDialogUtil.IShareCommand {

          public boolean execute() {

              saveToFile();

              return false;
          }

      }

      /**
       * Looks up a contact by name, then by email, then by phone number, moving on while the
       * result is negative. A positive id opens the contact card. An id of 0 or below opens a
       * dialog that offers to add a new contact named after the text.
       */
      private void showInfo(String name, int whichlayout) {

          if (null == name || name.length() <= 0) {
              return;
          }
          long id = mContactLogic.queryContactIdByName(name);

          if (id < 0) {
              id = mContactLogic.queryContactIdByEmail(name);
          }

          if (id < 0) {
              id = mContactLogic.queryContactIdByPhoneNumber(name);
          }

          if (id > 0) {
              Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              startActivity(intent);
          } else {

              AlertDialog dialog = new AlertDialog.Builder(this)
                      .setTitle(this.getString(R.string.app_label))
                      .setMessage(this.getString(R.string.cal_confirm_contact_title))
                      .setPositiveButton(R.string.message_box_yes, new DialogInterface.OnClickListener() {

                          public void onClick(DialogInterface dialog, int whichButton) {
                              Intent intent = new Intent("com.zenlalio.android.contacts.action.ADD_CONTACTS");
                              // The layout kind chooses the extras: 8 passes only the name, while
                              // the person-row kinds 11 to 55 also add an empty cooperation extra.
                              // Any other kind starts the add-contact action with no extras.
                              if (whichlayout == NUMS_8) {
                                  intent.putExtra("name", name);
                              } else if (whichlayout == NUMS_11) {

                                  intent.putExtra("extras_cooperation_data", "");
                                  intent.putExtra("name", name);
                              } else if (whichlayout == NUMS_22) {

                                  intent.putExtra("extras_cooperation_data", "");
                                  intent.putExtra("name", name);
                              } else if (whichlayout == NUMS_33) {

                                  intent.putExtra("extras_cooperation_data", "");
                                  intent.putExtra("name", name);
                              } else if (whichlayout == NUMS_44) {

                                  intent.putExtra("extras_cooperation_data", "");
                                  intent.putExtra("name", name);
                              } else if (whichlayout == NUMS_55) {

                                  intent.putExtra("extras_cooperation_data", "");
                                  intent.putExtra("name", name);
                              }
                              startActivity(intent);
                          }
                      }).setNegativeButton(R.string.message_box_no, null).create();

              if (dialog != null) {
                  dialog.show();
              }
          }
      }

      class PopupMMSOnClickListener implements View.OnClickListener {

          public void onClick(View v) {

          }

      }

    



      /**
       * Binds a name and its row kind so that a click calls showInfo with both.
       */
      class ContactsOnClickListener implements View.OnClickListener {

          String contactsName;
          int    whichlayout;

          ContactsOnClickListener(String name, int which) {
              contactsName = name;
              whichlayout = which;
          }

          public void onClick(View pV) {
              showInfo(contactsName, whichlayout);

          }
      }

      /**
       * Compares "language-country" strings, so variants are ignored. zh-CN against a default of
       * zh-TW is false, and a locale with no country matches only a default that also has an empty
       * country.
       */
      public static boolean isSameLanguageWithDefault(Locale l) {
          Locale local = Locale.getDefault();
          String temp = String.format("%s-%s", local.getLanguage(), local.getCountry());
          String other = String.format("%s-%s", l.getLanguage(), l.getCountry());
          return (0 == temp.compareTo(other));
      }

      @Override
      protected void onCreateBottomBar(BottomBar bottomBar)
      {
          // Adds three always-visible items: edit, share and delete. The base style is set first
          // so these items show in the normal bar.
          super.onCreateBottomBar(bottomBar);
          bottomBar.setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_NORMAL_STYLE);

          Menu menu = bottomBar.getMenu();
          Resources res = getResources();
          Drawable icon = null;

          MenuItem item = null;
          String title = null;

          icon = res.getDrawable(R.drawable.bottombar_icon_edit);
          title = res.getString(R.string.cal_edit);
          item = menu.add(title);
          item.setIcon(icon);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
          {
              @Override
              public boolean onMenuItemClick(MenuItem item)
              {
                  doEdit();
                  return false;
              }
          });

          icon = res.getDrawable(R.drawable.bottombar_icon_share);
          title = res.getString(R.string.share);
          item = menu.add(title);
          item.setIcon(icon);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
          {

              @Override
              public boolean onMenuItemClick(MenuItem arg0)
              {
                  // The share commands are registered only when no dialog already exists, so
                  // reopening does not add them twice. Email and cloud sharing are left out in the
                  // secure system mode.
                  if (!mShareDialogUtil.isDialogExisted()) {
                      mShareDialogUtil.addMmsShareInfo(new MmsShareCommand());
                      if (!PrivateUtil.isSecSys()){
                          mShareDialogUtil.addEmailShareInfo(new EmailShareCommand());
                        }
                      mShareDialogUtil.addBlueteethShareInfo(new BlueteethShareCommand());
                      if (!PrivateUtil.isSecSys()){
                          mShareDialogUtil.addCoolwindShareInfo(new CoolwindShareCommand());
                      }
                      mShareDialogUtil.addFileSaveShareInfo(new FileShareCommand());
                  }

                  mShareDialogUtil.showDialog();

                  return true;
              }
          });

          icon = res.getDrawable(R.drawable.bottombar_icon_delete);
          title = res.getString(R.string.delete_label);
          item = menu.add(title);
          item.setIcon(icon);
          item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
          {
              @Override
              public boolean onMenuItemClick(MenuItem item)
              {
                  doDelete();

                  return false;
              }
          });
      }

      @Override
      protected void onCreateTopBar(TopBar topBar)
      {
          super.onCreateTopBar(topBar);

          topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_NOTMAL_STYLE);
          topBar.setBackground(getResources().getDrawable(R.drawable.topbar_background));
          topBar.setTopBarTitle(R.string.event_info_title);
          topBar.setDisplayUpView(true);

      }

      @Override
      protected void onPrepareBottomBar(BottomBar bottomBar)
      {
          super.onPrepareBottomBar(bottomBar);

          // The bar height is captured when the bar is prepared, after it has been created.
          mBottomBarHeight = bottomBar.getHeight();

      }

      @Override
      protected void onPrepareTopBar(TopBar topBar)
      {
          super.onPrepareTopBar(topBar);

          mTopBarHeight = topBar.getHeight();
      }

      private void shareAgenda(View shareButton) 
      {
          // The menu item ids 1 to 5 must match the switch cases in onMenuItemSelected. The cloud
          // item (id 2) is added only when the feature is supported and the event does not recur.
          PopupMenu popuMenu = new PopupMenu(this);
          popuMenu.setView(shareButton);
          popuMenu.setMainMenuWidth(300);
          popuMenu.setArrowOrientation(com.miraro.android.view.MenuHelper.ArrowOrientation.Center_Down);
          popuMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
              @Override
              public void registerMenu(Menu menu) {
                  menu.add(1, 1, 0, getString(R.string.bluetooth_share));
                  if (true == mIsCoolwindSupport
                          && !com.zenlalio.android.calendar.ui.utils.Utils.isRecurrenceEvent(mRrule, mRdate)){
                          menu.add(1, 2, 0, getString(R.string.coolcloud_share));
                        }
                  menu.add(1, 3, 0, getString(R.string.save_as_file));
                  menu.add(1,4,0, getString(R.string.email_share));
                  menu.add(1,5,0, getString(R.string.sms_share));
                  super.registerMenu(menu);
              }

              @Override
              public boolean onMenuItemSelected(MenuItem menuItem, MenuItem subMenuItem) {
                  switch (menuItem.getItemId()) {
                  case 1:
                      sendByBT();
                      LocalBehaviorReport.behaviorReport_1(getApplicationContext(), TAG + ":" + "sendByBT", "Click");
                      Log.i(TAG, "bluetooth.");
                      break;
                  case 2:
                      sendToICool();
                      LocalBehaviorReport.behaviorReport_1(getApplicationContext(), TAG + ":" + "sendToICool", "Click");
                      Log.i(TAG, "sendToICool");
                      break;
                  case 3:
                      saveToFile();
                      LocalBehaviorReport.behaviorReport_1(getApplicationContext(), TAG + ":" + "saveToFile", "Click");
                      Log.i(TAG, "save to file.");
                      break;
                  case 4:
                      // Email (4) and SMS (5) apply the same positive-id guard as the share
                      // commands.
                      if (null != mContext && mEventId > 0) {
                          MenuHelper.sendByEmail(mContext, mEventId);
                      }
                      break;
                  case 5:
                      if (null != mContext && mEventId > 0) {
                          MenuHelper.sendBySMS(mContext, mEventId);
                      }
                      break;                      
                  default:
                      break;
                  }

                  return super.onMenuItemSelected(menuItem, subMenuItem);
              }

          });

          popuMenu.show();
      }

      /**
       * Fire-and-forget broadcast carrying the event id and the type "calendar". No result is read
       * back.
       */
      public void sendToICool() {
          Intent intent = new Intent("com.coolwin.cooperation.send");
          intent.putExtra("id", mEventId);
          intent.putExtra("type", "calendar");
          sendBroadcast(intent);
          Log.i(TAG, "sendToICool id=" + mEventId);
      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Only RESULT_OK is handled. For request 8, from doEdit, the details screen closes
          // because the edited event may differ from what it shows.
          if (Activity.RESULT_OK == resultCode) {
              switch (requestCode) {
              case 8: // 编辑Activity 返回码
                  finish();
                  break;

              default:
                  Log.e("EditEvent", "Activity Result requestCode error with value " + requestCode);
              }
          }

      }

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          return super.onKeyDown(keyCode, event);
      }

      private void sendByBT() {
          String strPath = null;

          // With no export folder there is nothing to write, so the method returns without any
          // message.
          strPath = CalendarUtils.getFilePath(this);
          if (strPath != null) {
              strPath = strPath + "/coolCalendarBT.ics";
          } else {
              return;
          }

          // if the file is not exist, create it
          File file = new File(strPath);
          // The target file is created if missing. If creation fails, an error toast is shown and
          // nothing is sent.
          if (!file.exists()) {
              try {
                  file.createNewFile();
              } catch (IOException e1) {
                  Toast.makeText(this, this.getResources().getString(R.string.cannot_create_file), Toast.LENGTH_LONG)
                          .show();
                  e1.printStackTrace();
                  return;
              }
          }

          CalendarExport export = new CalendarExport(this);
          // Builds this event's VEVENT text. Empty text means nothing could be exported, so no
          // file is written and nothing is sent.
          StringBuilder strEvents = export.buildICSFileVEvent(this, mEventId, "", false, null);

          if (!TextUtils.isEmpty(strEvents)) {
              // The file is written as header, events and footer. The share intent is sent only if
              // the write reports success.
              boolean bResult = export.buildICSFile(strPath, export.buildICSFileHead(), strEvents, export
                      .buildICSFileTail());
              if (true == bResult) {
                  Uri uri = Uri.parse("file://" + strPath);
                  Intent intent = new Intent(Intent.ACTION_SEND);
                  ComponentName comp = new ComponentName("com.android.bluetooth",
                          "com.broadcom.bt.app.opp.OppLauncherActivity");
                  intent.setComponent(comp);
                  intent.setType("text/plain");
                  intent.putExtra(Intent.EXTRA_STREAM, uri);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  // Three specific Bluetooth sharing components are tried in turn, each after the
                  // previous one throws ActivityNotFoundException. If all fail, only a stack trace
                  // is logged.
                  try {
                      startActivity(intent);
                  } catch (android.content.ActivityNotFoundException e) {
                      comp = new ComponentName("com.android.bluetooth",
                              "com.android.bluetooth.opp.BluetoothOppLauncherActivity");
                      intent.setComponent(comp);
                      try {
                          startActivity(intent);
                      } catch (android.content.ActivityNotFoundException ex) {
                          comp = new ComponentName("com.mediatek.bluetooth",
		                          "com.mediatek.bluetooth.BluetoothShareGatewayActivity");
                          intent.setComponent(comp);
                          try {
                              startActivity(intent);
                          } catch (android.content.ActivityNotFoundException ex2) {
                              ex2.printStackTrace();
                          }
                      }

                  }
              }
          } else {
              Log.d("EventInfoActivity", "CP_Calendar buildBlueToothICSFileVEvent failed");

          }
          return;
      }


      protected void saveToFile() {
          exportFilePath = CalendarUtils.getFilePath(this);
          if (exportFilePath != null) {
              // The title doubles as the file name. An empty title uses the "no title" label, and
              // a longer one is cut to its first 30 characters, so a 45-character title keeps
              // characters 0 to 29.
              String title = mEventBean.getTitle();
              if (TextUtils.isEmpty(title)) {
                  title = this.getString(R.string.no_title_label);
              } else if (title.length() > 30) {
                  title = title.substring(0, 30);
              }

              mCalendarExport = new CalendarExport(this.getApplicationContext());
              String folderPath = exportFilePath;
              exportFilePath += ("/" + title + ".ics");
              File file = new File(exportFilePath);
              // The export is refused when the resolved file path falls outside the export folder,
              // for example a title containing "../" that climbs out of it.
              if (!isInsideFolder(new File(folderPath + "/"), file)) {
                  Toast.makeText(mContext, getResources().getString(R.string.export_as_file_fail), Toast.LENGTH_LONG)
                          .show();
                  return;
              }
              boolean isExportSuc = false;
              // If the file already exists, the user must confirm, and the export runs only from
              // OK. Otherwise it runs at once. Both paths show the same success or failure toast.
              if (file.exists()) {
                  new AlertDialog.Builder(mContext, 3)
                          .setTitle(this.getString(R.string.Hint))
                          .setMessage(this.getString(R.string.ics_file_exist_tip))
                          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                              @Override
                              public void onClick(DialogInterface d, int w) {
                                  boolean isExportSuc = mCalendarExport.exportSingleEvent(exportFilePath, mEventId);
                                  if (!isExportSuc) {
                                      Toast.makeText(mContext,
                                              getResources().getString(R.string.export_as_file_fail), Toast.LENGTH_LONG)
                                              .show();
                                  } else {
                                      Toast.makeText(
                                              mContext,
                                              getResources().getString(R.string.export_as_file_succeed, exportFilePath),
                                              Toast.LENGTH_LONG).show();
                                  }
                              }
                          }).setNegativeButton(android.R.string.cancel, null).show();
              } else {
                  isExportSuc = mCalendarExport.exportSingleEvent(exportFilePath, mEventId);
                  if (!isExportSuc) {
                      Toast.makeText(mContext, getResources().getString(R.string.export_as_file_fail), Toast.LENGTH_LONG)
                              .show();
                  } else {
                      Toast.makeText(mContext,
                              getResources().getString(R.string.export_as_file_succeed, exportFilePath),
                              Toast.LENGTH_LONG).show();
                  }

              }
          }
      }


      /**
       * Compares canonical paths. The separator appended to the base stops "/a/cal" from accepting
       * "/a/cal2/x", since the base becomes "/a/cal/". Any IOException while resolving counts as
       * outside.
       */
      private static boolean isInsideFolder(File folder, File file) {
          try {
              String base = folder.getCanonicalPath();
              if (!base.endsWith(File.separator)) {
                  base += File.separator;
              }
              return file.getCanonicalPath().startsWith(base);
          } catch (IOException e) {
              return false;
          }
      }

      /**
       * Assigned in onCreate. This null field initialiser runs at construction, before onCreate,
       * so it does not overwrite that assignment.
       */
      private ShareDialogUtil mShareDialogUtil = null;

      /**
       * Called only for meetings. It binds the speaker, performer and attendee fields, links each
       * edit text to its button group and disables them for read-only display. The attendee group
       * allows a taller maximum height (2000) than the others (400).
       */
      private void initAllAttendeesView() {
          mSpeakerLayout = (RelativeLayout) this.findViewById(R.id.speaker_attendees_info);
          mSpeakerNamesEx = (PopupEditText) this.findViewById(R.id.speaker_attendees_names_info);
          mSpeakerNamesEx.setDropDownWidth(-1);
          mSpeakerPopLayout = (PopButtonGroupLayout) this.findViewById(R.id.speaker_attendees_pops_info);
          mSpeakerPopLayout.setPopupButtonStyle(PopupButtonGroupLayout.POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE);
          mSpeakerPopLayout.setMaxHeight(400);
          mSpeakerNamesEx.associatePopupButtonLayout(mSpeakerPopLayout);
          mSpeakerPopLayout.setEnabled(false);
          mSpeakerPopLayout.setClickable(false);
          mSpeakerNamesEx.setEnabled(false);
          mSpeakerNamesEx.setClickable(false);

          mServerLayout = (RelativeLayout) this.findViewById(R.id.performer_attendees_info);
          mServerNamesEx = (PopupEditText) this.findViewById(R.id.performer_attendees_names_info);
          mServerNamesEx.setDropDownWidth(-1);
          mServerPopLayout = (PopButtonGroupLayout) this.findViewById(R.id.performer_attendees_pops_info);
          mServerPopLayout.setPopupButtonStyle(PopupButtonGroupLayout.POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE);
          mServerPopLayout.setMaxHeight(400);
          mServerNamesEx.associatePopupButtonLayout(mServerPopLayout);
          mServerNamesEx.setEnabled(false);
          mServerNamesEx.setClickable(false);
          mServerPopLayout.setEnabled(false);
          mServerPopLayout.setClickable(false);

          mAttendeeLayout = (RelativeLayout) this.findViewById(R.id.attendee_attendees_info);
          mAttendeeNamesEx = (PopupEditText) this.findViewById(R.id.attendee_attendees_names_info);
          mAttendeeNamesEx.setDropDownWidth(-1);
          mAttendeePopLayout = (PopButtonGroupLayout) this.findViewById(R.id.attendee_attendees_pops_info);
          mAttendeePopLayout.setPopupButtonStyle(PopupButtonGroupLayout.POPUP_BUTTON_STYLE.POPUP_BUTTON_NO_FORK_STYLE);
          mAttendeePopLayout.setMaxHeight(2000);
          mAttendeeNamesEx.associatePopupButtonLayout(mAttendeePopLayout);
          mAttendeeNamesEx.setEnabled(false);
          mAttendeeNamesEx.setClickable(false);
          mAttendeePopLayout.setEnabled(false);
          mAttendeePopLayout.setClickable(false);

          mSpeakerNamesEx.setThreshold(1);
          mSpeakerNamesEx.setMaxLength(128);
          mSpeakerNamesEx.setBackgroundResource(R.drawable.common_textfield_default);

          mAttendeeNamesEx.setThreshold(1);
          mAttendeeNamesEx.setMaxLength(128);
          mAttendeeNamesEx.setBackgroundResource(R.drawable.common_textfield_default);

          mServerNamesEx.setThreshold(1);
          mServerNamesEx.setMaxLength(128);
          mServerNamesEx.setBackgroundResource(R.drawable.common_textfield_default);
      }
      /**
       * Reminder item, assigned in onCreate. setEventInfo replaces its placeholder with
       * remind_info when that value is set.
       */
      private         MyTextImageItem    item_remind;
}
