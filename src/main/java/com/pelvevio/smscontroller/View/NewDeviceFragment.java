/*
 * Form fragment for adding a device or editing one, with a name, a phone number and a model chosen
 * from a radio group. Edit mode is driven by an "EditId" int in the "SmsController" shared
 * preferences: onResume reads it and fills the form from the presenter, and onPause removes it.
 * Save validates the fields, normalizes the number, and calls addDevice or updateDevice on the
 * AddDevicePresenter. The presenter's showProgress, hideProgress and showMessage callbacks update
 * the buttons and report through the StatusView, and a "success" message returns to the home
 * screen.
 */
package com.pelvevio.smscontroller.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.View.contracts.AddDeviceView;
import com.pelvevio.smscontroller.View.contracts.MessageListener;
import com.pelvevio.smscontroller.View.contracts.StatusView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.presenter.AddDevicePresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.AddDevicePresenter;

/**
 * This fragment is used to add a new device
 */

public class NewDeviceFragment extends Fragment implements AddDeviceView {
    /**
     * Created in onViewCreated; fillForm and saveClickListener use it, so onViewCreated must
     * run before either.
     */
    private AddDevicePresenter deviceStore;
    private Button addButton, backButton;
    private ProgressBar progressBar;
    private EditText nameField, numberField;
    private TextView nameLabel, numberLabel;
    private RadioGroup versionGroup;
    private int animDuration;
    private StatusView listener;
    private Context context;
    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onResume and onPause, both of
     * which read it.
     */
    private SharedPreferences prefs;
    /**
     * True only after onResume finds an "EditId" of 0 or more; it picks updateDevice over addDevice
     * on save.
     */
    private boolean editing = false;
    /**
     * The id read from "EditId"; only meaningful while editing is true.
     */
    private int editId;

    public NewDeviceFragment() {
        super();
    }

    /**
     * Inverse of getSelectedVersion. An unknown model leaves the current radio selection
     * unchanged.
     */
    private void selectVersion(String version) {
        // The model string must not be null, since switching on a null String throws
        // NullPointerException.
        switch (version) {
            case "Pro":
                versionGroup.check(R.id.newd_pro_ver);
                break;
            case "G800":
                versionGroup.check(R.id.newd_ultra_ver);
                break;
            case "G400":
                versionGroup.check(R.id.newd_mega_ver);
                break;
            case "G200":
                versionGroup.check(R.id.newd_micro_ver);
                break;
            case "Mini":
                versionGroup.check(R.id.newd_mini_ver);
                break;
            case "G900":
                versionGroup.check(R.id.newd_pro_plus_ver);
                break;
        }
    }

    /**
     * Accepts any string Long.parseLong takes except one starting with "-". Example:
     * "+989121234567" passes because parseLong allows a leading plus; "-912" fails; more than 19
     * digits overflows and fails.
     */
    private boolean isNumeric(String numberString) {
        try {
            Long.parseLong(numberString);
        } catch (Exception ex) {
            return false;
        }
        return !numberString.startsWith("-");
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density
        // 2.625 is 26.25, plus 0.5 is 26.75, which becomes 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * On focus the label shrinks to 70% and floats up and left; on blur it returns only if the
     * field is empty, so it never covers typed text.
     */
    private void animateNameLabel(boolean onFocus) {
        if (nameLabel == null) return;
        if (onFocus) {
            nameLabel.animate().scaleX(0.7f)
                    .scaleY(0.7f)
                    .translationX(-(dpToPx(10)))
                    .translationY(-(dpToPx(30)))
                    .setDuration(200).start();
        } else {
            if (nameField.getText().length() >= 1) return;
            nameLabel.animate().scaleX(1f).scaleY(1f)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(200).start();
        }
    }

    /**
     * Same floating-label behavior as animateNameLabel, for the number field.
     */
    private void animateNumberLabel(boolean onFocus) {
        if (numberLabel == null) return;
        if (onFocus) {
            numberLabel.animate().scaleX(0.7f)
                    .scaleY(0.7f)
                    .translationX(-(dpToPx(10)))
                    .translationY(-(dpToPx(30)))
                    .setDuration(200).start();
        } else {
            if (numberField.getText().length() >= 1) return;
            numberLabel.animate().scaleX(1f).scaleY(1f)
                    .translationX(0)
                    .translationY(0)
                    .setDuration(200).start();
        }
    }

    private void clearForm() {
        if (nameField != null) nameField.setText("");
        if (numberField != null) numberField.setText("");
        // The form's default selection is the "Pro" model.
        if (versionGroup != null) versionGroup.check(R.id.newd_pro_ver);
    }

    private void fillForm() {
        // Needs views and deviceStore from onViewCreated and a valid editId.
        Device d = deviceStore.getDevice(editId);
        Logger.log("device: " + d.name + "  --  " + d.phone + "  --  " + d.model);
        nameField.setText(d.name);
        numberField.setText(d.phone);
        selectVersion(d.model);
        // In edit mode the add button is relabeled with the save string.
        addButton.setText(getResources().getString(R.string.save));
        // Both labels are raised because fillForm has just filled the fields.
        animateNameLabel(true);
        animateNumberLabel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing key or a negative value both leave the form in add mode with cleared fields.
        if (prefs.contains("EditId")) {
            editId = prefs.getInt("EditId", -1);
            if (editId > -1) {
                editing = true;
                fillForm();
            } else {
                clearForm();
            }
        } else {
            clearForm();
        }
    }

    @Override
    public void onPause() {
        if (prefs.contains("EditId")) {
            // Removing the key makes an edit request one-shot: resuming later without a new
            // "EditId" shows an empty add form.
            prefs.edit().remove("EditId").apply();
            editing = false;
        }
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_device, container, false);
        // Read before fadeIn, which uses animDuration as the fade length.
        animDuration = getResources().getInteger(R.integer.fragment_animation_half_time);
        fadeIn(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        context = getActivity();
        nameField = view.findViewById(R.id.newd_name_txt);
        numberField = view.findViewById(R.id.newd_number_txt);
        nameLabel = view.findViewById(R.id.newd_name_lbl);
        numberLabel = view.findViewById(R.id.newd_number_lbl);
        versionGroup = view.findViewById(R.id.newd_ver_radio_group);
        addButton = view.findViewById(R.id.newd_add_device_btn);
        backButton = view.findViewById(R.id.newd_back_btn);
        progressBar = view.findViewById(R.id.newd_progressbar);
        deviceStore = new AddDevicePresenterImpl(context, this);
        // The same preferences file that onResume and onPause use for "EditId".
        prefs = context.getSharedPreferences("SmsController", Context.MODE_PRIVATE);
        setupListeners();
    }

    public void fadeIn(View view) {
        view.setAlpha(0f);
        view.animate().setDuration(animDuration).alpha(1f);
    }

    public void fadeOut(final MessageListener messageListener) {
        // If getView() returns null, nothing animates and messageListener is never called.
        final View v = getView();
        if (v != null) {
            v.animate().setDuration(animDuration).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs only after the fade to transparent has finished.
                    messageListener.onSuccess();
                }
            });
        }
    }

    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = getNameText();
            String number = getNumberText();
            // Needs a non-empty name and a number of at least 10 characters that isNumeric
            // accepts. Example: the 9-digit "912123456" is rejected.
            if (name.length() > 0 && number.length() >= 10 && isNumeric(number)) {
                // The number is stored as a leading 0 followed by its last 10 digits
                if (editing) {
                    Device d = deviceStore.getDevice(editId);
                    // Example: "+989121234567" keeps "9121234567" and is stored as "09121234567".
                    // The last argument is true only when the chosen version differs from the
                    // stored model.
                    deviceStore.updateDevice(editId, name, "0" + number.substring(number.length() - 10, number.length()), getSelectedVersion(), !d.model.equals(getSelectedVersion()));
                } else {
                    // The add path normalizes the number the same way the update path does.
                    deviceStore.addDevice(name, "0" + number.substring(number.length() - 10, number.length()), getSelectedVersion());
                }
            } else {
                // The two checks are separate, so both field errors can show at once.
                if (name.length() <= 0)
                    showNameError();
                if (number.length() < 10 || !isNumeric(number))
                    showNumberError();
            }
        }
    };

    View.OnFocusChangeListener nameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            animateNameLabel(hasFocus);
        }
    };

    View.OnFocusChangeListener numberFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            animateNumberLabel(hasFocus);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Depends on setListener having been called; the listener is not null-checked.
            listener.requestStatus();
        }
    };

    @Override
    public void showMessage(StringPair message) {
        listener.showMessage(message);
        // Only a message whose first value is "success" leaves the form; any other message keeps
        // the user on it.
        if (message.first.equals("success"))
            listener.showHome();
    }

    public void setListener(StatusView _listener) {
        listener = _listener;
    }

    @Override
    public void showProgress() {
        // While progress shows, both buttons are hidden, so save and back cannot be pressed again
        // until hideProgress.
        addButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        addButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public String getNameText() {
        return nameField.getText().toString();
    }

    public String getNumberText() {
        return numberField.getText().toString();
    }

    /**
     * Maps the checked radio button to the model string that selectVersion reverses; returns ""
     * when nothing is checked.
     */
    public String getSelectedVersion() {
        String version;
        switch (versionGroup.getCheckedRadioButtonId()) {
            case R.id.newd_pro_ver:
                version = "Pro";
                break;
            case R.id.newd_ultra_ver:
                version = "G800";
                break;
            case R.id.newd_mega_ver:
                version = "G400";
                break;
            case R.id.newd_micro_ver:
                version = "G200";
                break;
            case R.id.newd_mini_ver:
                version = "Mini";
                break;
            case R.id.newd_pro_plus_ver:
                version = "G900";
                break;
            default:
                version = "";
                break;
        }
        return version;
    }

    /**
     * Called at the end of onViewCreated, after every view it wires has been found.
     */
    public void setupListeners() {
        addButton.setOnClickListener(saveClickListener);
        backButton.setOnClickListener(backClickListener);
        nameField.setOnFocusChangeListener(nameFocusListener);
        numberField.setOnFocusChangeListener(numberFocusListener);
    }

    public void showNameError() {
        nameField.setError(getString(R.string.set_name));
    }

    public void showNumberError() {
        numberField.setError(getString(R.string.wrong_format));
    }
}
