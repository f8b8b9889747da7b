/*
 * Presenter for a device's message list. loadMessages turns the view's sent and received toggles
 * into a filter and asks the repository for matching messages, and the click listener it hands out
 * shows a tapped message in a MessageBox built on the view's container, which the view must supply
 * when this presenter is constructed.
 */
package com.pelvevio.smscontroller.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.pelvevio.smscontroller.Logger;
import com.pelvevio.smscontroller.View.MessageBox;
import com.pelvevio.smscontroller.View.contracts.SmsListView;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.SmsMessage;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.MessageListPresenter;

import java.util.ArrayList;

public class MessageListPresenterImpl implements MessageListPresenter {
    private Activity activity;
    private SmsListView view;
    private MessageBox messageBox;
    private SmsRepository repository;

    public MessageListPresenterImpl(Activity activity, SmsListView view){
        this.activity = activity;
        this.view = view;
        this.repository = new SmsDatabase(activity);
        this.messageBox = new MessageBox(view.getMessageBoxContainer());
    }

    /**
     * Looks the device up by the message's deviceId on every call; the time and body come from the
     * message itself.
     */
    private void showMessage(SmsMessage msg){
        // Shows the name of the message's device together with its number and body.
        messageBox.show(repository.getDevice(msg.deviceId).name, msg.time, msg.body);
    }

    /**
     * Both toggles on gives "all", one on gives "sent" or "received", and both off gives an empty
     * string, which loadMessages treats as nothing to show.
     */
    private String getFilter(){
        String res = "";
        if (view.isSentShown() && view.isReceivedShown())
            res = "all";
        else if (view.isSentShown())
            res = "sent";
        else if (view.isReceivedShown())
            res = "received";

        return res;
    }

    @Override
    public void loadMessages() {

        String filter = getFilter();

        ArrayList<SmsMessage> messages;
        if (filter.length() > 0) {
            messages = repository.getMessages(view.getDeviceId(), filter);
            // Both an empty result and an empty filter reach the view as null, never as an empty
            // list.
            if (messages.size() > 0)
                view.showMessages(messages);
            else {
                view.showMessages(null);
            }
        }
        else
            view.showMessages(null);
    }

    @Override
    public AdapterView.OnItemClickListener getItemClickListener(){
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                Logger.log("message selected: " + position);
                // position indexes the view's current list, and the view returns the SmsMessage at
                // that row.
                showMessage(view.getMessage(position));
            }
        };
    }

}
