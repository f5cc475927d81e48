/*
 * Lets the user choose between repeating every N days (mode 1) and repeating on workdays (mode 2),
 * then hands that choice back to the caller as a result intent. onCreate reads the starting mode
 * and interval from the launching intent and builds two tappable rows, each with a check image. A
 * shared click listener updates the check images and mRepeatMode. The OK button and the back key
 * run the same validation: mode 1 needs an interval from 1 to 31 in a field capped at two
 * characters. Valid input returns "repeat_mode", plus "repeat_daymode_interval" for mode 1;
 * invalid input shows a hint dialog. onCreate pads the body by mTopBar's height, so mTopBar must
 * already be set by onCreateTopBar at that point.
 */
package com.zenlalio.android.calendar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miraro.android.common.app.CommonActivity;
import com.miraro.android.common.view.TopBar;
import com.miraro.android.view.dialog.AlertDialog;
import com.miraro.android.view.edittext.EditTextEx;
import com.zenlalio.android.calendar.R;

/**
 * Lets the user choose between repeating every N days and repeating on workdays.
 */
public class DayRepeatActivity extends CommonActivity {
    private static final int CURSOR_HEIGHT = 30;
    private static final int CURSOR_OFFSET = -3;
    private static final int N930_CURSOR_HEIGHT = 40;
    private static final int N930_CURSOR_OFFSET = -5;
    TopBar mTopBar;
    private EditTextEx mEditDayInterval = null;
    private LinearLayout mLayoutByDay = null;
    private LinearLayout mLayoutByWorkDay = null;
    /**
     * Interval shown in the edit field when the screen opens; onCreate replaces it with the intent
     * extra, which also defaults to 1.
     */
    private int mDayInterval = 1;
    /**
     * Mode 1 means every N days and mode 2 means workdays; these are the only values the OK button
     * and back key act on.
     */
    private int mRepeatMode = 0;
    ImageView mSelectRepeatByDay = null;
    ImageView mSelectRepeatByWorkDay = null;

    /**
     * DayRepeatActivity sets up the top bar with OK and cancel buttons.
     *
     * @param topBar the top bar.
     */
    @Override
    protected void onCreateTopBar(TopBar topBar) {
        super.onCreateTopBar(topBar);

        topBar.setTopBarStyle(TopBar.TopBarStyle.TOP_BAR_OK_CANCEL_BUTTON_STYLE);
        topBar.setTopBarTitle(R.string.daymode_setting);

        Drawable myDrawable = getResources().getDrawable(R.drawable.topbar_background);
        topBar.setBackground(myDrawable);

        topBar.setButtonStyleClickListener(new TopBar.ButtonStyleClickListener() {
            @Override
            public void onClick(View view, int action) {
                // 0 is the OK button, 1 the cancel button
                if (action == 0) {
                    // Mode 1 needs a non-empty interval from 1 to 31; for example "0" or "45"
                    // opens the out-of-range dialog and the screen stays open.
                    if (1 == mRepeatMode) {
                        if (TextUtils.isEmpty(mEditDayInterval.getText())) {
                            showHintDialog(INPUT_IS_NULL);
                            return;
                        } else {
                            int day_interval = Integer
                                    .parseInt(mEditDayInterval.getText().toString());
                            if ((day_interval <= 0) || (day_interval > 31)) {
                                showHintDialog(INPUT_OUT_OF_RANGE);
                                return;
                            }
                            Intent intent = new Intent(DayRepeatActivity.this,
                                    AdvanceRepeatActivity.class);
                            // The caller receives these extras through its activity result, under
                            // the same keys this screen reads at startup.
                            intent.putExtra("repeat_mode", 1);
                            intent.putExtra("repeat_daymode_interval", day_interval);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } else if (2 == mRepeatMode) {
                        Intent intent = new Intent(DayRepeatActivity.this,
                                AdvanceRepeatActivity.class);
                        intent.putExtra("repeat_mode", 2);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } else if (action == 1) {
                    // Cancel finishes without calling setResult, so the caller gets the default
                    // RESULT_CANCELED and no extras.
                    finish();
                }
            }
        });

        topBar.setDisplayUpView(true);
        mTopBar = topBar;
    }

    /**
     * DayRepeatActivity set up the day repeat setting layout view.
     *
     * @param savedInstanceState the state parameter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, and resizes the window when the
        // keyboard does appear.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Get the day repeat setting layout
        View layout = setBodyLayout(R.layout.dayrepeat_setting);
        // Pushes the body content down so it starts below the top bar; this line fails if mTopBar
        // was not set by onCreateTopBar.
        layout.setPadding(0, mTopBar.getHeight(), 0, 0);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to mode 1 with an interval of 1.
            mRepeatMode = intent.getIntExtra("repeat_mode", 1);
            mDayInterval = intent.getIntExtra("repeat_daymode_interval", 1);
        }

        mLayoutByDay = (LinearLayout) findViewById(R.id.layout_byday);
        mLayoutByWorkDay = (LinearLayout) findViewById(R.id.layout_byworkday);
        mEditDayInterval = (EditTextEx) findViewById(R.id.editrepeatday);
        mEditDayInterval.setText(new Integer(mDayInterval).toString());
        // Two characters allow values up to 99, so typed values from 32 to 99 get past this cap
        // and are caught only by the range checks.
        mEditDayInterval.setMaxLength(2);
        mEditDayInterval.setImeOptions(EditorInfo.IME_ACTION_DONE);
        CharSequence text = mEditDayInterval.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // Moves the cursor to the end of the prefilled interval so typing appends to it.
            Selection.setSelection(spanText, text.length());
        }
        mEditDayInterval.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns as the user types but blocks nothing; empty text is skipped so that
                // clearing the field does not reach parseInt.
                if (!TextUtils.isEmpty(mEditDayInterval.getText())) {
                    int day_interval = Integer.parseInt(s.toString());
                    if ((day_interval <= 0) || (day_interval > 31)) {
                        showHintDialog(INPUT_OUT_OF_RANGE);
                    }
                }
            }
        });
        mEditDayInterval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number field clicks the by-day row, so the shared row listener
                // switches the mode to 1 and moves the check image.
                mLayoutByDay.performClick();
            }
        });

        View.OnClickListener LineClickLinster = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the check image only on the tapped row and records the matching mode.
                if (v.getId() == R.id.layout_byday) {
                    mSelectRepeatByDay.setVisibility(View.VISIBLE);
                    mSelectRepeatByWorkDay.setVisibility(View.INVISIBLE);
                    mRepeatMode = 1;
                } else if (v.getId() == R.id.layout_byworkday) {
                    mSelectRepeatByDay.setVisibility(View.INVISIBLE);
                    mSelectRepeatByWorkDay.setVisibility(View.VISIBLE);
                    mRepeatMode = 2;

                    // Workday mode needs no number, so focus moves off the interval field and the
                    // keyboard is closed.
                    mLayoutByWorkDay.requestFocus();

                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);

                    if ((imm != null) && (mEditDayInterval != null)) {
                        imm.hideSoftInputFromWindow(mEditDayInterval.getWindowToken(), 0);
                    }
                }
            }
        };

        mSelectRepeatByDay = (ImageView) findViewById(R.id.select_flag1);
        mSelectRepeatByWorkDay = (ImageView) findViewById(R.id.select_flag2);
        // Any mode other than 1, including an unexpected value, shows the workday check image.
        if (1 == mRepeatMode) {
            mSelectRepeatByDay.setVisibility(View.VISIBLE);
            mSelectRepeatByWorkDay.setVisibility(View.INVISIBLE);
        } else {
            mSelectRepeatByDay.setVisibility(View.INVISIBLE);
            mSelectRepeatByWorkDay.setVisibility(View.VISIBLE);
        }

        mLayoutByDay.setOnClickListener(LineClickLinster);
        mLayoutByWorkDay.setOnClickListener(LineClickLinster);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back applies the same checks as OK; on invalid input the hint dialog is shown and the
        // key is still passed to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (1 == mRepeatMode) {
                if (TextUtils.isEmpty(mEditDayInterval.getText())) {
                    showHintDialog(INPUT_IS_NULL);
                    return super.onKeyDown(keyCode, event);
                } else {
                    int day_interval = Integer
                            .parseInt(mEditDayInterval.getText().toString());
                    if ((day_interval <= 0) || (day_interval > 31)) {
                        showHintDialog(INPUT_OUT_OF_RANGE);
                        return super.onKeyDown(keyCode, event);
                    }
                    Intent intent = new Intent(this, AdvanceRepeatActivity.class);
                    intent.putExtra("repeat_mode", 1);
                    intent.putExtra("repeat_daymode_interval", day_interval);
                    this.setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else if (2 == mRepeatMode){
                Intent intent = new Intent(this, AdvanceRepeatActivity.class);
                intent.putExtra("repeat_mode", 2);
                this.setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
        // Reached after a valid result has been set and finish called, and also for every key
        // other than back.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Codes passed to showHintDialog to choose between the empty-input message and the
     * out-of-range message.
     */
    static final int INPUT_IS_NULL = 0;
    static final int INPUT_OUT_OF_RANGE = 1;

    /**
     * DayRepeatActivity display a hint dialog when the input is invalid
     *
     * @param model the kind of invalid input.
     */
    private void showHintDialog(int model) {
        // Each known code builds a dialog with a title, a message and a confirm button that only
        // dismisses it; any other code shows nothing.
        AlertDialog noticeDialog = null;
        switch (model) {
            case INPUT_IS_NULL: {
                noticeDialog = new AlertDialog.Builder(this).setTitle(R.string.Hint)
                        .setMessage(getString(R.string.day_interval_empty))
                        .setPositiveButton(R.string.error_hint_confirm, null)
                        .create();
                if (noticeDialog != null) {
                    noticeDialog.show();
                }
                break;
            }
            case INPUT_OUT_OF_RANGE: {
                noticeDialog = new AlertDialog.Builder(this).setTitle(R.string.Hint)
                        .setMessage(getString(R.string.day_interval_invalid))
                        .setPositiveButton(R.string.error_hint_confirm, null)
                        .create();
                if (noticeDialog != null) {
                    noticeDialog.show();
                }
                break;
            }
            default:
                break;
        }
    }

}
