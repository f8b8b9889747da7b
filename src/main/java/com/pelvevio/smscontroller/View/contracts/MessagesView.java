package com.pelvevio.smscontroller.View.contracts;

/**
 * Messages screen contract. refresh is called after a sent SMS has been stored.
 */
public interface MessagesView {
    void showCount(int count);
    void showEmpty();
    void clearList();
    void showLoading();
    void showContent();
    int getSelectedId();
    void refresh();

    interface OnSelectListener {
        void onSelect(int id);
    }
}
