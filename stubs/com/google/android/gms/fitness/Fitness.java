/*
 * Every client here ignores its context and account, and each call, disableFit included, fails
 * with SIGN_IN_REQUIRED, whereas Google Fit reads or acts on the account's data once the user has
 * granted access.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/* Stands in for Google Fit (com.google.android.gms:play-services-fitness, not served): no account is signed in to Fit, so every read fails with SIGN_IN_REQUIRED. */
public final class Fitness {

    private Fitness() {
    }

    static <T> Task<T> notSignedIn() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient();
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient();
    }

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static class ConfigClient {
        public Task<Void> disableFit() {
            return notSignedIn();
        }
    }

    public static class HistoryClient {
        public Task<DataReadResponse> readData(DataReadRequest request) {
            return notSignedIn();
        }

        public Task<DataSet> readDailyTotal(DataType dataType) {
            return notSignedIn();
        }

        public Task<DataSet> readDailyTotalFromLocalDevice(DataType dataType) {
            return notSignedIn();
        }
    }

    public static class SessionsClient {
        public Task<SessionReadResponse> readSession(SessionReadRequest request) {
            return notSignedIn();
        }
    }
}
