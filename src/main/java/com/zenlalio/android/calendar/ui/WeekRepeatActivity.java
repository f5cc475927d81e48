/*
 * Lets the user pick a weekly repeat rule: an interval in weeks typed into a two-character field,
 * plus a set of weekdays toggled in a list. The starting interval and weekday flags come from the
 * launching intent, defaulting to 1 and to a pattern with only the five middle entries set. The
 * top bar's OK button and the back key run the same checks: empty field, interval outside 1 to 52,
 * no weekday chosen. Each failure shows a hint dialog; success returns repeat mode 3 with the
 * interval and flags as the activity result. mSelectedWeekdays is the shared state the list reads
 * when it builds rows and writes on each click.
 */
package com.zenlalio.android.calendar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.edittext.EditTextEx;
import com.miraro.android.view.list.GenListRowView;
import com.miraro.android.view.list.GenListView;
import com.zenlalio.android.calendar.R;

public class WeekRepeatActivity extends CommonActivity
{

    EditTextEx mEditWeekInterval = null;

    GenListView mListWeekday = null;

    String[] mWeekDayArray = null;

    /**
     * One flag per entry of the weekdays string array, 1 for selected and 0 otherwise; the list
     * indexes it by row position, so it must be at least as long as that array.
     */
    int[] mSelectedWeekdays = null;

    /**
     * Starts at 1, is overwritten from the intent extra, and then from the text field on each
     * validation.
     */
    int mWeekInterval = 1;

    private TopBar mTopBar;

    /**
     * Codes passed to showHintDialog, one per validation failure.
     */
    static final int INPUT_IS_EMPTY = 0;

    static final int INPUT_OUT_OF_RANGE = 1;

    static final int WEEKDAY_NOT_SELECT = 2;

    private static final int CURSOR_HEIGHT = 30;

    private static final int CURSOR_OFFSET = -3;

    private static final int N930_CURSOR_HEIGHT = 40;

    private static final int N930_CURSOR_OFFSET = -5;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null)
        {
            mWeekInterval = intent.getIntExtra(
                    "repeat_weekmode_interval", 1);
            mSelectedWeekdays = intent
                    .getIntArrayExtra("repeat_weekmode_weekdays");
            // An intent without the weekdays extra gets a default pattern, while the interval
            // extra falls back to 1 through getIntExtra.
            if (mSelectedWeekdays == null)
            {
                mSelectedWeekdays = new int[]
                { 0, 1, 1, 1, 1, 1, 0 };
            }
        }
        getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View mContentView = setBodyLayout(R.layout.weekrepeat_setting);
        // Pads the body down by the top bar's height, which requires onCreateTopBar to have stored
        // mTopBar before this line.
        mContentView.setPadding(0, mTopBar.getHeight(), 0, 0);
        mEditWeekInterval = (EditTextEx) findViewById(R.id.editweekinterval);
        mEditWeekInterval.setText(new Integer(mWeekInterval).toString());
        // Two characters cap the input at 99, so values above 52 can still be typed: "60" is
        // rejected as out of range, while "52" passes.
        mEditWeekInterval.setMaxLength(2);
        mEditWeekInterval.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEditWeekInterval.setSelection(mEditWeekInterval.getText().length());

        mWeekDayArray = getResources().getStringArray(R.array.weekdays);
        mListWeekday = (GenListView) findViewById(R.id.multiweekdayselect);
        mListWeekday.setClickSetBackground(false);
        mListWeekday.setDoubleClick(false);
        mListWeekday.setSelector(R.drawable.list_selector_background);
        mListWeekday.setCount(mWeekDayArray.length);
        mListWeekday.setGenListItemProcessor(new GenListView.GenListItemProcessor()
        {

            @Override
            protected void onCreateItemView(int position, GenListRowView view,
                    ViewGroup parent)
            {
                super.onCreateItemView(position, view, parent);

                view.setLeftAttrText(mWeekDayArray[position]);
                view.setRightImage(R.drawable.list_radio_normal);

                // The radio image is shown only on rows whose flag is 1.
                view.setRightImageVisible(mSelectedWeekdays[position] == 1);

            }

            @Override
            protected void onListItemClick(AdapterView<?> parent,
                    GenListRowView view, int position, long id)
            {

                // Flips the flag, for example 1 to 0 for a selected day, then updates only this
                // row's image instead of redrawing the list.
                if (mSelectedWeekdays[position] == 1)
                {
                    mSelectedWeekdays[position] = 0;
                } else
                {
                    mSelectedWeekdays[position] = 1;
                }

                view.setRightImageVisible(mSelectedWeekdays[position] == 1);

                // Clicking a day also hides the keyboard that may still be open from the interval
                // field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(
                            mEditWeekInterval.getWindowToken(), 0);
                }
            }

        });

    }

    protected void onCreateTopBar(TopBar topBar)
    {
        super.onCreateTopBar(topBar);
        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        topBar.setTopBarTitle(R.string.weekmode_setting);

        Drawable myDrawable = getResources().getDrawable(
                R.drawable.topbar_background);
        topBar.setBackground(myDrawable);
        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener()
        {
            @Override
            public void onClick(View v, int id)
            {
                // 0 is the OK button, 1 the cancel button
                if (id == 0)
                {
                    // The checks run in order and stop at the first failure: empty text, then the
                    // parsed interval against 1 to 52, then at least one selected weekday.
                    if (TextUtils.isEmpty(mEditWeekInterval.getText()))
                    {
                        showHintDialog(INPUT_IS_EMPTY);
                    } else
                    {
                        mWeekInterval = Integer.parseInt(mEditWeekInterval
                                .getText().toString());
                        if (mWeekInterval <= 0 || mWeekInterval > 52)
                        {
                            showHintDialog(INPUT_OUT_OF_RANGE);
                        } else
                        {
                            if (!checkWeekday(mSelectedWeekdays))
                            {
                                showHintDialog(WEEKDAY_NOT_SELECT);
                            } else
                            {
                                // The result carries repeat mode 3, the interval and the same flag
                                // array the list has been editing.
                                Intent intent = new Intent();
                                intent.putExtra(
                                        "repeat_mode",
                                        3);
                                intent.putExtra(
                                        "repeat_weekmode_interval",
                                        mWeekInterval);
                                intent.putExtra(
                                        "repeat_weekmode_weekdays",
                                        mSelectedWeekdays);
                                intent.setClassName(WeekRepeatActivity.this,
                                        AdvanceRepeatActivity.class.getName());
                                setResult(RESULT_OK, intent);

                                finish();
                            }
                        }
                    }
                } else if (id == 1)
                {
                    finish();
                }

            }
        });

        topBar.setDisplayUpView(true);

        // Stored for onCreate, which reads its height to pad the body.
        mTopBar = topBar;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back repeats the OK validation. On success it sets the result and finishes before the
        // default back handling runs; on failure it shows the hint and still falls through to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (TextUtils.isEmpty(mEditWeekInterval.getText()))
            {
                showHintDialog(INPUT_IS_EMPTY);
                return super.onKeyDown(keyCode, event);
            }
            mWeekInterval = Integer.parseInt(mEditWeekInterval.getText()
                    .toString());
            if (mWeekInterval <= 0 || mWeekInterval > 52)
            {
                showHintDialog(INPUT_OUT_OF_RANGE);
                return super.onKeyDown(keyCode, event);
            } else
            {
                if (!checkWeekday(mSelectedWeekdays))
                {
                    showHintDialog(WEEKDAY_NOT_SELECT);
                    return super.onKeyDown(keyCode, event);
                } else
                {
                    Intent intent = new Intent();
                    intent.putExtra("repeat_mode",
                            3);
                    intent.putExtra(
                            "repeat_weekmode_interval",
                            mWeekInterval);
                    intent.putExtra(
                            "repeat_weekmode_weekdays",
                            mSelectedWeekdays);
                    intent.setClassName(WeekRepeatActivity.this,
                            AdvanceRepeatActivity.class.getName());
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true as soon as any flag equals 1. For example, {0,1,1,1,1,1,0} returns at index 1,
     * while all zeros or an empty array reach the end and give false.
     */
    protected boolean checkWeekday(int[] selectedweekDays)
    {
        boolean result = true;
        for (int i = 0; i < selectedweekDays.length; i++)
        {
            if (1 == selectedweekDays[i])
            {
                return result;
            }
        }
        result = false;

        return result;
    }

    /**
     * Builds and shows a hint dialog whose message matches the failure code; a code other than the
     * three constants shows nothing.
     */
    private void showHintDialog(int type)
    {
        AlertDialog d;
        switch (type)
        {
            case INPUT_IS_EMPTY:
                d = new AlertDialog.Builder(this).setTitle(R.string.Hint)
                        .setMessage(getString(R.string.week_interval_empty))
                        .setPositiveButton(R.string.error_hint_confirm, null).create();
                if (d != null)
                    d.show();
                break;
            case INPUT_OUT_OF_RANGE:
                d = new AlertDialog.Builder(this)
                        .setTitle(R.string.Hint)
                        .setMessage(
                                getString(R.string.weekrepeat_week_interval_invalid))
                        .setPositiveButton(R.string.error_hint_confirm, null).create();
                if (d != null)
                    d.show();
                break;
            case WEEKDAY_NOT_SELECT:
                d = new AlertDialog.Builder(this).setTitle(R.string.Hint)
                        .setMessage(getString(R.string.not_select_weekday))
                        .setPositiveButton(R.string.error_hint_confirm, null).create();
                if (d != null)
                    d.show();
                break;
        }
    }
}
