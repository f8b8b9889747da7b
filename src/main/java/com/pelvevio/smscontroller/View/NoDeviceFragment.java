/*
 * Empty-state screen whose add button asks the StatusView to show the new-device screen. It fades
 * in when its view is created and fades out on request. Both fades use the half-time integer
 * resource read in onCreateView.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.MessageListener;
import com.pelvevio.smscontroller.View.contracts.StatusView;

public class NoDeviceFragment extends Fragment {
    private StatusView listener;
    private ImageButton addButton;
    private int animationTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.no_device, container, false);
        // Read before fadeIn, which uses it as the duration. It stays 0 until onCreateView runs.
        animationTime = getResources().getInteger(R.integer.fragment_animation_half_time);
        fadeIn(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addButton = view.findViewById(R.id.nd_add_device);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showNewDevice();
            }
        });
    }

    /**
     * When the fragment has no view, nothing animates and messageListener is never called.
     * Otherwise onSuccess runs once the fade to 0 ends.
     */
    public void fadeOut(final MessageListener messageListener){
        View view = getView();
        if (view != null){
            view.animate().setDuration(animationTime).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageListener.onSuccess();
                }
            });
        }
    }

    /**
     * Must be set before the add button is tapped; the click calls listener.showNewDevice.
     */
    public void setListener(StatusView listener){
        this.listener = listener;
    }

    public void fadeIn(View v){
        v.setAlpha(0f);
        // ViewPropertyAnimator starts on its own, so no start call is needed.
        v.animate().setDuration(animationTime).alpha(1f);
    }
}
