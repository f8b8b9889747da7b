/*
 * Chooses the start screen: checkStatus shows home when at least one device is stored and the
 * welcome screen otherwise. detach clears the view, so checkStatus must not run after it.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;

import com.pelvevio.smscontroller.SmsController;
import com.pelvevio.smscontroller.View.contracts.StatusView;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.StatusPresenter;

public class StatusPresenterImpl implements StatusPresenter {
    private StatusView view;
    private SmsRepository repository;
    private Context context;

    /**
     * Takes an SmsController and stores it as the StatusView, so that type must implement
     * StatusView.
     */
    public StatusPresenterImpl(Context context, SmsController view){
        this.context = context;
        this.view = view;
        this.repository = new SmsDatabase(context);
    }

    @Override
    public void checkStatus() {
        long count = repository.countDevices();

        if (count > 0){
            view.showHome();
        }else
            view.showWelcome();
    }

    @Override
    public void detach(){
        view = null;
    }
}
