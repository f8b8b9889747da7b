package com.pelvevio.smscontroller.View.contracts;

/**
 * Device screen contract: each tab reports when it is ready; refresh is called after a sent SMS
 * has been stored.
 */
public interface MessagesView {
    void showDevice(int deviceId);
    void onSensorsReady();
    void onInputsReady();
    void onRelaysReady();
    void onAdcsReady();
    int getSelectedId();
    void refresh();

    interface OnSelectListener {
        void onSelect(int id);
    }
}
