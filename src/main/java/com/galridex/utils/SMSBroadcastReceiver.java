/*
 * The listener must be set through setListenerContext before a broadcast arrives, or onReceive
 * drops the broadcast. On a SUCCESS status the message is searched with the OTP pattern and on
 * TIMEOUT the listener is told; any other status, or a missing action, extras or status, is
 * ignored.
 */
package com.galridex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION) while an OTP screen
 * waits: the first run of 4 to 6 digits in the message is handed to the listener as the OTP; a
 * timeout is reported as such.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public interface OTPReceiveListener {
        void onSMSRetrieverOTPReceived(String otp);

        void onSMSRetrieverOTPTimeOut();
    }

    /**
     * \b on both sides keeps the digits a whole word, so "1234567" gives no match while "code
     * 4821." gives "4821".
     */
    private static final Pattern OTP_PATTERN = Pattern.compile("\\b(\\d{4,6})\\b");

    public final Context context;
    private OTPReceiveListener otpReceiveListener;

    public SMSBroadcastReceiver(Context context) {
        this.context = context;
    }

    public void setListenerContext(OTPReceiveListener otpReceiveListener) {
        this.otpReceiveListener = otpReceiveListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || otpReceiveListener == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            // A missing message falls back to the default, which holds no digits, so no callback
            // fires.
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE, "");
            Matcher matcher = OTP_PATTERN.matcher(message);
            if (matcher.find()) {
                otpReceiveListener.onSMSRetrieverOTPReceived(matcher.group(1));
            }
        } else if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            otpReceiveListener.onSMSRetrieverOTPTimeOut();
        }
    }
}
