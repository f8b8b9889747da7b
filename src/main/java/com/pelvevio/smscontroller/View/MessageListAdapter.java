/*
 * Lists SmsMessage rows, each with a colour bar for direction, a shortened body and the time.
 * setMessages replaces the list and refreshes the view. Until it is called, getCount reports 0, so
 * getView is never asked for a row.
 */
package com.pelvevio.smscontroller.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvevio.smscontroller.R;
import com.pelvevio.smscontroller.data.SmsMessage;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter {
	private ArrayList<SmsMessage> messages;
	private Activity activity;
	private LayoutInflater inflater;

	/**
	 * Newlines become spaces first. Text longer than 30 characters keeps its first 30 plus "...",
	 * so a 35-character body shows as 33 characters, while exactly 30 stays unchanged.
	 */
	private String abbreviate(String text){
	    if (text.contains("\n"))
	        text = text.replace("\n", " ");

		if(text.length() > 30)
			return text.substring(0, 30) + "...";
		else
			return text;
	}

	/**
	 * Returns the full message, with the body not abbreviated.
	 */
	public SmsMessage getMessage(int position){
		return messages.get(position);
	}

	public void setMessages(ArrayList<SmsMessage> messages){
		this.messages = messages;
		notifyDataSetChanged();
	}

	public MessageListAdapter(Activity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		MessageViewHolder holder;
		
		if (convertView == null){
			holder = new MessageViewHolder();
			view = inflater.inflate(R.layout.message_list_item, parent, false);
			
			holder.typeIndicator = view.findViewById(R.id.message_type);
			holder.contentView = view.findViewById(R.id.content_msgs_tv);
			holder.timeView = view.findViewById(R.id.time_msgs_tv);

			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MessageViewHolder) convertView.getTag();
		}
		
		SmsMessage message = messages.get(position);
		
		// Only the exact string "sent" gets the sent colour; every other direction gets the
		// received colour. direction must not be null.
		if (message.direction.equals("sent"))
			holder.typeIndicator.setBackgroundColor(activity.getResources().getColor(R.color.sent_message));
		else
			holder.typeIndicator.setBackgroundColor(activity.getResources().getColor(R.color.received_message));

		holder.contentView.setText(abbreviate(message.body));
		holder.timeView.setText(message.time);
		
		return view;
	}

	class MessageViewHolder{
		View typeIndicator;
		TextView contentView;
		TextView timeView;
	}
}
