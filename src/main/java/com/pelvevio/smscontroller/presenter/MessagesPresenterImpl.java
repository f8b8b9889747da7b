/*
 * Presenter for a device screen: it reads the device and its sensor, input, relay and ADC rows
 * from the repository and sends commands by SMS. Both send methods store the text as a "sent"
 * message and show a toast only after SmsSender reports a successful send; sendMessage also
 * refreshes the view, while sendMessageSilently leaves the screen as it is.
 */
package com.pelvevio.smscontroller.presenter;

import android.content.Context;
import android.widget.Toast;

import com.pelvevio.smscontroller.View.AdcItem;
import com.pelvevio.smscontroller.View.InputItem;
import com.pelvevio.smscontroller.View.RelaySettings;
import com.pelvevio.smscontroller.View.SensorItem;
import com.pelvevio.smscontroller.View.contracts.MessagesView;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.SmsSender;
import com.pelvevio.smscontroller.data.repository.SendCallback;
import com.pelvevio.smscontroller.data.repository.SmsRepository;
import com.pelvevio.smscontroller.presenter.contracts.MessagesPresenter;

import java.util.ArrayList;

public class MessagesPresenterImpl implements MessagesPresenter {
    private MessagesView view;
    private SmsRepository repository;
    private Context context;
    private SmsSender sender;

    public MessagesPresenterImpl(Context context, MessagesView view){
        this.context = context;
        this.view = view;
        this.repository = new SmsDatabase(context);
        this.sender = new SmsSender(context);
    }

    @Override
    public Device getDevice(int devId) {
        return repository.getDevice(devId);
    }

    @Override
    public ArrayList<SensorItem> getSensors(int deviceId) {
        return repository.getSensors(deviceId);
    }

    @Override
    public ArrayList<InputItem> getInputs(int deviceId) {
        return repository.getInputs(deviceId);
    }

    @Override
    public ArrayList<RelaySettings> getRelays(int deviceId) {
        return repository.getRelays(deviceId);
    }

    @Override
    public ArrayList<AdcItem> getAdcPorts(int devId) {
        return repository.getAdcPorts(devId);
    }

    /**
     * Returns at once; the callback runs later from SmsSender's sent receiver, and a failed send
     * triggers nothing here beyond SmsSender's own toast.
     */
    @Override
    public void sendMessage(final String number, final String message) {
        sender.sendSms(number, message, new SendCallback() {
            @Override
            public void onSent() {
                // The insert comes before refresh, as the MessagesView contract requires.
                repository.insertMessage(number, message, "sent");
                view.refresh();
                // This toast shows in addition to the one SmsSender shows for the same successful
                // send.
                Toast.makeText(context, "Sms sent", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void sendMessageSilently(final String number, final String message){
        sender.sendSms(number, message, new SendCallback() {
            @Override
            public void onSent() {
                repository.insertMessage(number, message, "sent");
                Toast.makeText(context, "Sms sent", Toast.LENGTH_LONG).show();
            }
        });
    }
}
