/*
 * Drives a message overlay. show fills in device name, time and body, makes root visible, then
 * fades root from 0 to 1 and slides window from -100 to 0 over 150 ms. The close button runs the
 * reverse animation; when it ends, root becomes GONE and the text views are blanked. The
 * constructor needs a root that holds all five child ids, since initViews looks them up once.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvevio.smscontroller.R;

public class MessageBox {
    private View root;
    private View window;
    private ImageButton closeButton;
    private TextView deviceNameView;
    private TextView timeView;
    private TextView contentView;

    private void initViews(){
        window = root.findViewById(R.id.msg_box_window);
        closeButton = root.findViewById(R.id.close_msg_box_btn);
        deviceNameView = root.findViewById(R.id.msg_box_device_name_tv);
        timeView = root.findViewById(R.id.msg_box_time_tv);
        contentView = root.findViewById(R.id.msg_box_content_tv);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });

        // Swallow clicks on the overlay
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void clearFields(){
        deviceNameView.setText("");
        timeView.setText("");
        contentView.setText("");
    }

    private void setFields(String deviceName, String time, String content){
        deviceNameView.setText(deviceName);
        timeView.setText(time);
        contentView.setText(content);
    }

    /**
     * Private: only the close button's click reaches it.
     */
    private void hide(){
        ObjectAnimator cAnimator = ObjectAnimator.ofFloat(root, "alpha", 0f);
        cAnimator.setDuration(150);
        ObjectAnimator lAnimator = ObjectAnimator.ofFloat(window, "translationY", -100f);
        lAnimator.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                root.setVisibility(View.GONE);
                // Fields are cleared only after the box is gone, so the text does not vanish while
                // the box is still fading.
                clearFields();
                super.onAnimationEnd(animation);
            }
        });
        set.playTogether(cAnimator, lAnimator);
        set.start();
    }

    public void show(String deviceName, String time, String content){
        // Text is set before the box becomes visible, so the first frame already shows the new
        // message.
        setFields(deviceName, time, content);

        root.setVisibility(View.VISIBLE);
        // ofFloat with a single target animates from the current value, so these lines set the
        // start state for the fade and slide.
        root.setAlpha(0f);
        window.setTranslationY(-100f);

        ObjectAnimator cAnimator = ObjectAnimator.ofFloat(root, "alpha", 1f);
        cAnimator.setDuration(150);
        ObjectAnimator lAnimator = ObjectAnimator.ofFloat(window, "translationY", 0f);
        lAnimator.setDuration(150);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(cAnimator, lAnimator);
        set.start();
    }

    public MessageBox(View root){
        this.root = root;
        initViews();
    }
}
