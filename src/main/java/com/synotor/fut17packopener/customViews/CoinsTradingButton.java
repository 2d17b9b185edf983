/*
 * Shows a coin amount in an editable field inside a pressable background, and turns typed text
 * into a clamped amount with grouping commas. A touch on the background highlights it while the
 * finger stays inside. Releasing inside strips the grouping commas, focuses the field and forces
 * the soft keyboard open, and Enter or Done clears the focus again. formatEditText reads the text,
 * clamps it between 0 and the balance in MainActivity.coins, writes it back grouped and sends it
 * as JSON to the activity's trading fragment.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.HashMap;

public class CoinsTradingButton extends LinearLayout {

    public String logTag = "BLAH";
    MainActivity activity;
    PercentRelativeLayout background;
    public EditText valueEdit;
    /**
     * Amount from the last formatEditText call, already clamped to the range 0 to the balance; it
     * is 0 until that call.
     */
    public int coins = 0;

    public CoinsTradingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(logTag, "CoinsTradingButton: ");
        // The context must be a MainActivity, or this cast throws ClassCastException. The activity
        // supplies the window, the resources and the trading fragment used later.
        activity = (MainActivity)context;
        LayoutInflater.from(context).inflate(R.layout.coins_trading_button, this);
        // Must run after inflate, because findViewById only finds the child views once the layout
        // has been added to this view.
        initViews();
    }

    private void initViews() {
        background = (PercentRelativeLayout) findViewById(R.id.background);
        valueEdit = (EditText)findViewById(R.id.value);
        valueEdit.setTypeface(MainActivity.dinCondensed);
        // The listener goes on the background, not on the EditText, so a press anywhere on the
        // button starts editing.
        background.setOnTouchListener(new ButtonTouchListener());
        // This applies to the whole activity window, not just this view: the window pans so that
        // the focused field stays above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        valueEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A key event carrying Enter or the IME Done action ends editing by clearing focus
                // from the field.
                if (event != null&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)||(actionId == EditorInfo.IME_ACTION_DONE)) {
                    valueEdit.clearFocus();
                }
                // Returning false leaves the action unconsumed, so the editor still runs its own
                // default handling as well.
                return false;
            }
        });
    }

    // Clamps the entered amount to the available coins and sends it to the trading fragment
    public void formatEditText() {
        Log.i(logTag, "formatEditText: ");
        // Empty text, or a balance of zero or less, is forced to "0" before parsing. The grouping
        // commas are left out, so text formatted here before keeps its amount. The amount is read
        // as a double, as isNumeric checks it: decimals are cut off and an amount past the int
        // range becomes the largest int, which the clamp below brings to the balance.
        String value = valueEdit.getText().toString().replace(",", "");
        if ((value.equals("")) || (MainActivity.coins.coins<=0)) value = "0";
        coins = Double.valueOf((isNumeric(value) ? value : "0")).intValue();
        if (coins < 0) coins = 0;
        if (coins > MainActivity.coins.coins) coins = MainActivity.coins.coins;
        // Example: with a balance of 1200 and typed text "5000.7", the value 5000 is clamped to
        // 1200 and shown as "1,200".
        valueEdit.setText(String.format("%,d",coins));
        HashMap<String,String> message = new HashMap<>();
        message.put("header","coins");
        // The value sent is the grouped text just set, so it contains commas, e.g.
        // {"header":"coins","coins":"1,200"}.
        message.put("coins",valueEdit.getText().toString());
        activity.tradingFirstFragment.sendMessage(new Gson().toJson(message));
    }

    /**
     * True only when Double.parseDouble accepts the string, so "12.5", " 7 " and "1e3" pass, while
     * "" and "abc" do not.
     */
    public static boolean isNumeric(String str) {
        boolean isNumeric = false;
        try { Double.parseDouble(str); isNumeric = true; }
        catch(NumberFormatException e) { return (isNumeric);}
        return (isNumeric);
    }

    /**
     * Handles one press on the background. The button shows pressed colours while the finger is
     * inside the view and the normal drawable outside it, and editing starts only on a release
     * inside.
     */
    private class ButtonTouchListener implements View.OnTouchListener{

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    Log.i(logTag, "ACTION_DOWN: ");
                    // The bounds are in the parent's coordinates. Later events add the view's left
                    // and top to the view-relative touch point so both are compared in the same
                    // space.
                    bounds = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());
                    setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    valueEdit.setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    Log.i(logTag, "ACTION_UP: ");
                    setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                    valueEdit.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    if (bounds.contains(v.getLeft() + (int) ev.getX(), v.getTop() + (int) ev.getY())) {
                        // Grouping commas are removed before editing.
                        valueEdit.setText(valueEdit.getText().toString().replace(",",""));
                        valueEdit.setFocusableInTouchMode(true);
                        valueEdit.requestFocus();
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) ev.getX(), v.getTop() + (int) ev.getY())) {
                        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                        valueEdit.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    else {
                        setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        valueEdit.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            // Any other action is returned unconsumed.
            return false;
        }
    }

}
