package com.pelvevio.smscontroller.presenter.contracts;

import android.widget.AdapterView;

/**
 * Message log presenter: loads the messages the view's filters allow and opens one on click.
 */
public interface MessageListPresenter {
    void loadMessages();
    AdapterView.OnItemClickListener getItemClickListener();
}
