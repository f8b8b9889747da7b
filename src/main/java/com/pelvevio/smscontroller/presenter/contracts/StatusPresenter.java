package com.pelvevio.smscontroller.presenter.contracts;

/**
 * Start screen presenter: checkStatus picks the screen by the stored device count.
 */
public interface StatusPresenter {
    void checkStatus();
    void detach();
}
