/*
 * Lists SMS messages for one device, filtered by a sent checkbox and a received checkbox. The
 * device id comes from the "deviceId" extra. MessageListPresenter loads the messages, reads the
 * filters and device id back through isSentShown, isReceivedShown and getDeviceId, and hands
 * results to showMessages. Clicking either box triggers a fresh load, and list taps go to the
 * presenter's item listener, which can read a row through getMessage.
 */
package com.pelvevio.smscontroller;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvevio.smscontroller.View.MessageListAdapter;
import com.pelvevio.smscontroller.View.contracts.SmsListView;
import com.pelvevio.smscontroller.data.SmsMessage;
import com.pelvevio.smscontroller.presenter.MessageListPresenterImpl;
import com.pelvevio.smscontroller.presenter.contracts.MessageListPresenter;

import java.util.ArrayList;

public class Messages extends AppCompatActivity implements SmsListView {
    @BindView(R.id.sent_check)
    CheckBox sentCheck;
    @BindView(R.id.received_check)
    CheckBox receivedCheck;
    @BindView(R.id.messages_list)
    ListView messagesList;
    @BindView(R.id.msg_box_container)
    ConstraintLayout msgBoxContainer;
    /**
     * This initialiser runs before onCreate, but presenter is only read when a box is clicked,
     * after onCreate has assigned it.
     */
    View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.loadMessages();
        }
    };
    private int selectedDeviceId = -1;
    private MessageListPresenter presenter;
    private MessageListAdapter adapter;

    @Override
    public void showMessages(ArrayList<SmsMessage> messages) {
        this.adapter.setMessages(messages);
        // Setting the adapter again after new data makes the ListView rebuild its rows from the
        // new list.
        messagesList.setAdapter(adapter);
    }

    @Override
    public int getDeviceId() {
        return selectedDeviceId;
    }

    @Override
    public SmsMessage getMessage(int position) {
        return this.adapter.getMessage(position);
    }

    @Override
    public View getMessageBoxContainer() {
        return msgBoxContainer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);
        presenter = new MessageListPresenterImpl(this, this);
        adapter = new MessageListAdapter(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.selectedDeviceId = bundle.getInt("deviceId", -1);
            // With no id (-1), nothing loads and the list stays empty. A later checkbox click
            // still calls loadMessages, with getDeviceId returning -1.
            if (this.selectedDeviceId > -1) presenter.loadMessages();
        }
        sentCheck.setOnClickListener(filterClickListener);
        receivedCheck.setOnClickListener(filterClickListener);
        // The listener is taken from the presenter once here, so the presenter must already exist
        // at this point.
        messagesList.setOnItemClickListener(presenter.getItemClickListener());
    }

    @Override
    public boolean isSentShown() {
        return this.sentCheck.isChecked();
    }

    @Override
    public boolean isReceivedShown() {
        return this.receivedCheck.isChecked();
    }
}
