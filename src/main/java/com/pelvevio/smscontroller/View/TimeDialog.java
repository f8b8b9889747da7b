/*
 * Drives an overlay for choosing a pulse length, entered as hours, minutes, seconds and
 * milliseconds, plus a switch saying whether that length is shown in seconds. A caller fills the
 * fields with setDelay, passes a listener to setCallback and then calls showWindow. The set button
 * sums the fields to milliseconds, hands them and the switch state to the listener, and hides the
 * overlay; cancel only hides it. Neither button has a click listener until setCallback runs.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.pelvevio.smscontroller.R;

class TimeDialog {
    private View root;
    private EditText hoursInput, minutesInput, secondsInput, millisInput;
    private Button setTimeButton, cancelButton;
    private SwitchCompat unitSwitch;
    private TextView unitText;
    private OnDelaySetListener listener;
    private View smallWindow;

    private View.OnClickListener setClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The fields keep their text after hiding; the next setDelay overwrites or clears
            // them.
            listener.onDelaySet(getDelayMillis(), isSecondsUnit());
            hideWindow();
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideWindow();
        }
    };

    interface OnDelaySetListener {
        void onDelaySet(long delayMillis, boolean isSecondsUnit);
    }

    TimeDialog(View root){
        this.root = root;
        bindViews();
    }

    /**
     * Empty or non-positive input reads as 0; text that Integer.valueOf cannot parse, such as a
     * number past int range, throws NumberFormatException.
     */
    private int readValue(EditText editText){
        if(editText.getText().length() > 0){
            int value = Integer.valueOf(editText.getText().toString());
            if(value > 0){
                return value;
            }
        }
        return 0;
    }

    private void clearInputs(){
        hoursInput.setText("");
        hoursInput.setHint("00");
        minutesInput.setText("");
        minutesInput.setHint("00");
        secondsInput.setText("");
        secondsInput.setHint("00");
        millisInput.setText("");
        millisInput.setHint("00");
    }

    private long getDelayMillis(){
        long milliseconds = 0;
        // The L suffix makes each product a long, so the sum is computed in long; for example 1 h,
        // 2 min, 3 s and 4 ms give 3,600,000 + 120,000 + 3,000 + 4 = 3,723,004.
        milliseconds += readValue(hoursInput) * 60L * 60 * 1000;
        milliseconds += readValue(minutesInput) * 60L * 1000;
        milliseconds += readValue(secondsInput) * 1000L;
        milliseconds += readValue(millisInput);
        return milliseconds;
    }

    private boolean isSecondsUnit(){
        return unitSwitch.isChecked();
    }

    private void hideWindow(){
        // Runs showWindow's animation in reverse over 150 ms; root becomes GONE only when both
        // animators end, so until then it stays visible and takes touches.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(root, "alpha", 0f);
        fadeOut.setDuration(150);
        ObjectAnimator slideUp = ObjectAnimator.ofFloat(smallWindow, "translationY", -100);
        slideUp.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.setVisibility(View.GONE);
                super.onAnimationEnd(animation);
            }
        });
        set.playTogether(fadeOut, slideUp);
        set.start();
    }

    private void bindViews(){
        smallWindow = root.findViewById(R.id.small_window);
        setTimeButton = root.findViewById(R.id.set_time_btn);
        cancelButton = root.findViewById(R.id.cancel_btn);
        hoursInput = root.findViewById(R.id.time_h);
        minutesInput = root.findViewById(R.id.time_m);
        secondsInput = root.findViewById(R.id.time_s);
        millisInput = root.findViewById(R.id.time_ms);
        unitText = root.findViewById(R.id.unit_tv);
        unitSwitch = root.findViewById(R.id.unit_sw);
    }

    /**
     * Shows the dialog with a fade in and slide down animation.
     */
    void showWindow() {
        root.setVisibility(View.VISIBLE);
        // Start values are set first because each animator is given only an end value and starts
        // from the property's current one.
        root.setAlpha(0f);
        smallWindow.setTranslationY(-100);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(root, "alpha", 1f);
        fadeIn.setDuration(150);
        ObjectAnimator slideDown = ObjectAnimator.ofFloat(smallWindow, "translationY", 0);
        slideDown.setDuration(150);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(fadeIn, slideDown);
        set.start();
    }

    /**
     * Fills the inputs with the given delay, or clears them if the delay is not positive.
     *
     * @param delayMillis delay in milliseconds
     * @param isSecondsUnit whether the delay is shown in seconds
     */
    void setDelay(long delayMillis, boolean isSecondsUnit){
        // If the checked state changes after setCallback has run, the switch listener also
        // relabels the unit text.
        unitSwitch.setChecked(isSecondsUnit);
        if(delayMillis > 0) {
            // For 3,723,004 ms: millis 4, seconds 3,723, minutes 62 and then seconds 3, hours 1
            // and then minutes 2; hours is not wrapped, so 25 hours stays 25.
            int millis = (int) (delayMillis % 1000);
            int seconds = (int) (delayMillis / 1000);
            int minutes = seconds / 60;
            seconds %= 60;
            int hours = minutes / 60;
            minutes %= 60;
            hoursInput.setText(String.valueOf(hours));
            minutesInput.setText(String.valueOf(minutes));
            secondsInput.setText(String.valueOf(seconds));
            millisInput.setText(String.valueOf(millis));
        } else {
            // A zero or negative delay leaves empty fields showing 00 hints, which readValue reads
            // as 0.
            clearInputs();
        }
    }

    /**
     * Sets the listener called when a delay is set and registers the dialog's click listeners.
     *
     * @param listener receives the chosen delay
     */
    void setCallback(OnDelaySetListener listener) {
        this.listener = listener;
        setTimeButton.setOnClickListener(setClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
        // The backdrop gets a no-op click listener so taps on it are consumed instead of reaching
        // views below; tapping outside the window does not close it.
        root.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
        unitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the label; values are still read and passed as milliseconds.
                unitText.setText(isChecked ? "Second" : "Millisecond");
            }
        });
    }
}
