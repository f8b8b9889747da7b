/*
 * Sends a text SMS split into parts and reports the outcome through broadcast receivers registered
 * on the stored context. A receiver for the sent broadcast is registered before sending; on
 * success it shows a toast, registers the delivery receiver and calls the caller's SendCallback,
 * and in every case it then unregisters itself. The delivery receiver shows a toast on delivery
 * and unregisters on an OK or canceled result.
 */
package com.pelvevio.smscontroller.data;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.pelvevio.smscontroller.data.repository.SendCallback;

import java.util.ArrayList;

public class SmsSender {
    private Context context;

    public SmsSender(Context context){
        this.context = context;
    }

    /**
     * Returns as soon as the send is handed to SmsManager; callback.onSent runs later, and only
     * for a RESULT_OK sent broadcast, while a failure only shows a toast.
     */
    public void sendSms(final String phoneNumber, final String message, final SendCallback callback){

        SmsManager smsManager = SmsManager.getDefault();
        Intent sentIntent = new Intent("SMS_SENT");
        Intent deliveryIntent = new Intent("SMS_DELIVERED");
        // The same sent and delivery PendingIntents are reused for every part, so the two lists
        // below hold size copies of the same objects.
        PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
        PendingIntent deliveryPendingIntent = PendingIntent.getBroadcast(context, 0, deliveryIntent, 0);

        // divideMessage splits text that is too long for one SMS; a short message gives one part,
        // so each list then gets one entry.
        ArrayList<String> parts = smsManager.divideMessage(message);
        int size = parts.size();

        ArrayList<PendingIntent> sentPendingIntentList = new ArrayList<>();
        ArrayList<PendingIntent> deliveryPendingIntentList = new ArrayList<>();
        for (int j = 0; j < size; j++) {
            sentPendingIntentList.add(sentPendingIntent);
            deliveryPendingIntentList.add(deliveryPendingIntent);
        }

        //---when the SMS has been delivered---
        BroadcastReceiver deliveryBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                switch (getResultCode())
                {
                    case Activity.RESULT_OK:
                        Toast.makeText(context, "Message delivered successfully", Toast.LENGTH_SHORT).show();
                        break;

                    case Activity.RESULT_CANCELED:
                        break;

                    default:
                        // other results keep the receiver registered
                        return;
                }

                // Reached only for OK or canceled; it uses the outer context field, the one the
                // receiver was registered on, and not receiverContext.
                context.unregisterReceiver(this);
            }
        };

        //---when the SMS has been sent---
        BroadcastReceiver sendBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                switch(getResultCode())
                {
                    case Activity.RESULT_OK:
                        Toast.makeText(receiverContext, "Message sent successfully", Toast.LENGTH_SHORT).show();
                        // Only a sent SMS gets a delivery report, so its receiver is registered now.
                        context.registerReceiver(deliveryBroadcastReceiver, new IntentFilter("SMS_DELIVERED"));
                        callback.onSent();
                        break;

                    default:
                        Toast.makeText(receiverContext, "Couldn't send message", Toast.LENGTH_SHORT).show();
                        break;
                }

                // Runs for success and failure alike, so each receiver handles one sent broadcast;
                // every sendSms call registers a fresh receiver.
                context.unregisterReceiver(this);
            }
        };

        //---register the sent BroadcastReceiver---
        // It must be registered before sending, or an early result broadcast would be missed.
        context.registerReceiver(sendBroadcastReceiver, new IntentFilter("SMS_SENT"));

        // A null service-center address makes SmsManager use the default one; results come back
        // through the receivers, not from this call.
        smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentPendingIntentList, deliveryPendingIntentList);

    }
}
