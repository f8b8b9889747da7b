/*
 * Modal yes/no dialog. Its title and message are set through chained setters, then copied into the
 * inflated layout once onCreate binds the views. A yes click is forwarded to the positive listener
 * if one is set. A no click goes to the negative listener, or hides the dialog when there is none.
 */
package com.pelvevio.smscontroller.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelvevio.smscontroller.R;

public class ConfirmDialog extends Dialog {

    private String title;
    private String message;
    private View mainView;
    private Button yesButton, noButton;
    private TextView titleView, messageView;
    private PositiveListener positiveListener;
    private NegativeListener negativeListener;
    /**
     * Gives the anonymous click listeners a reference to the dialog itself, because inside them
     * `this` is the listener object; the setters return it for chaining.
     */
    public ConfirmDialog self = this;

    public interface PositiveListener {
        void onPositiveClick(ConfirmDialog dialog);
    }

    public interface NegativeListener {
        void onNegativeClick(ConfirmDialog dialog);
    }

    private void bindViews() {
        mainView = this.findViewById(R.id.main_window);
        yesButton = this.findViewById(R.id.alert_yes_btn);
        noButton = this.findViewById(R.id.alert_no_btn);
        titleView = this.findViewById(R.id.alert_title);
        messageView = this.findViewById(R.id.alert_text);
        // Title and message are read only here, when onCreate runs on the first show(), so
        // setAlertTitle or setAlertMessage calls made after that do not change the displayed text.
        titleView.setText(title);
        messageView.setText(message);
        yesButton.setOnClickListener(yesClickListener);
        noButton.setOnClickListener(noClickListener);
        // Consumes clicks on the dialog body
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public ConfirmDialog setPositiveListener(PositiveListener listener) {
        positiveListener = listener;
        return self;
    }

    public ConfirmDialog setAlertMessage(String alertMessage) {
        message = alertMessage;
        return self;
    }

    public ConfirmDialog setAlertTitle(String alertTitle) {
        title = alertTitle;
        return self;
    }

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android throws if a window feature is requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.alert_dialog);
        bindViews();
    }

    private View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog stays open after a yes click; the positive listener has to close it
            // itself.
            if (positiveListener != null) {
                positiveListener.onPositiveClick(self);
            }
        }
    };

    private View.OnClickListener noClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (negativeListener != null) {
                negativeListener.onNegativeClick(self);
            } else {
                // hide() keeps the dialog object and its window, so a later show() reuses the
                // views without running onCreate again.
                self.hide();
            }
        }
    };

}
