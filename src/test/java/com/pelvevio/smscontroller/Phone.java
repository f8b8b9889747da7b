/*
 * Stands in for the phone around the app under test: it shares one application context, runs
 * queued main-thread work, stores devices, and fakes the SMS service, the network's sent report
 * and incoming messages. Sending needs installSmsService before the app sends, and lastSent and
 * reportSent only work after a send. receiveSms builds a raw SMS PDU and broadcasts it the way the
 * system would, and every step that triggers app work ends in idle.
 */
package com.pelvevio.smscontroller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ServiceManager;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.pelvevio.smscontroller.data.Device;
import com.pelvevio.smscontroller.data.SmsDatabase;
import com.pelvevio.smscontroller.data.repository.SmsRepository;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The tests' part of the phone: its SMS service, the network's "sent" report and incoming SMS.
 */
final class Phone {
    private Phone() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Moves Robolectric's main-looper clock ahead five seconds and runs every task due by
        // then, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Stores a device through the app's own store and returns its id. */
    static int storeDevice(String name, String number, String model) {
        Device device = new Device();
        device.setDetails(name, number, model);
        SmsDatabase db = new SmsDatabase(context());
        // The callback turns a failed insert into a test failure at once, instead of an id lookup
        // that fails later.
        db.addDevice(device, new SmsRepository.RecordCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                throw new AssertionError("device not stored");
            }
        });
        // Reads the id back by phone number, so two devices with the same number would return
        // whichever one the lookup finds.
        return (int) db.getDeviceId(number);
    }

    /** Stand-in for the phone's SMS service, so SmsManager can divide and send messages. */
    static void installSmsService() {
        InvocationHandler handler = (proxy, method, args) -> {
            // SmsManager asks the service for its binder, so this returns the binder registered
            // under "isms".
            if (method.getName().equals("asBinder")) return ServiceManager.getService("isms");
            Class<?> type = method.getReturnType();
            // Primitive return types get zero or false, because a proxy that returns null for a
            // primitive would throw NullPointerException when the value is unboxed.
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == long.class) return 0L;
            return null;
        };
        // A dynamic proxy answers every ISms method through the handler, so no method has to be
        // written out.
        ISms stub = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class}, handler);
        ShadowServiceManager.addBinderService("isms", ISms.class, stub);
    }

    /** The last SMS handed to the phone, or null. */
    static ShadowSmsManager.TextMultipartParams lastSent() {
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The network reports the last SMS as sent. */
    static void reportSent() throws Exception {
        // Fires the first sent PendingIntent with RESULT_OK, as the network does for part one. It
        // needs a prior send, or lastSent() is null.
        lastSent().getSentIntents().get(0).send(context(), Activity.RESULT_OK, null);
        idle();
    }

    /** Delivers an SMS from a number as the phone does: a broadcast from a sender holding BROADCAST_SMS. */
    static void receiveSms(String from, String body) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted so that a receiver which requires BROADCAST_SMS from the sender still gets the
        // broadcast.
        app.grantPermissions(Manifest.permission.BROADCAST_SMS);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu(from, body)});
        // The phone skips a manifest receiver that the app has disabled; Robolectric does not.
        List<ShadowApplication.Wrapper> disabled = new ArrayList<>();
        for (ShadowApplication.Wrapper receiver : app.getRegisteredReceivers()) {
            ComponentName name = new ComponentName(context(), receiver.broadcastReceiver.getClass());
            // Checks each receiver against the package manager's enabled state for its class.
            if (context().getPackageManager().getComponentEnabledSetting(name) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
                disabled.add(receiver);
        }
        // Disabled receivers are unregistered for the duration of the broadcast and idle, then
        // registered again with the same filter, permission and scheduler.
        for (ShadowApplication.Wrapper receiver : disabled) receiver.context.unregisterReceiver(receiver.broadcastReceiver);
        context().sendBroadcast(intent);
        idle();
        for (ShadowApplication.Wrapper receiver : disabled)
            receiver.context.registerReceiver(receiver.broadcastReceiver, receiver.intentFilter, receiver.broadcastPermission, receiver.scheduler);
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] pdu(String from, String body) {
        // A leading plus is dropped from the digits and decides the address-type byte.
        String digits = from.startsWith("+") ? from.substring(1) : from;
        StringBuilder hex = new StringBuilder("0004");
        // The length byte counts digits, not bytes. For "09121234567" it is 0B.
        hex.append(String.format("%02X", digits.length())).append(from.startsWith("+") ? "91" : "81");
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        // Swaps each digit pair after padding odd lengths with F. "09121234567" becomes 90 21 21
        // 43 65 F7.
        for (int i = 0; i < padded.length(); i += 2) hex.append(padded.charAt(i + 1)).append(padded.charAt(i));
        // Fixed protocol and coding bytes followed by a fixed seven-byte field.
        hex.append("0008").append("62211241000000");
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The body's length is its UTF-16BE byte count: "report" is 12 bytes, written as 0C.
        hex.append(String.format("%02X", text.length));
        for (byte b : text) hex.append(String.format("%02X", b));
        byte[] out = new byte[hex.length() / 2];
        // Turns each pair of hex characters back into one byte.
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
