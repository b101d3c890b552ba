/*
 * Copies each app entry of the server's app-selection reply into a new AppsSelectionModel, field
 * by field, so the screens hold their own row objects rather than the response's.
 */
package com.galridex.mapper;

import android.content.Context;

import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.AppSelectionResponseModel;
import com.galridex.models.AppsSelectionModel;

import java.util.ArrayList;

/**
 * Turns the app-selection response into the rows the apps-and-devices screens list, one per app
 * the server sent, in the server's order. A response without data gives an empty list.
 */
public class AppSelectionMapper {

    public ArrayList<AppsSelectionModel> mapApps(Context context, AppSelectionResponseModel response) {
        ArrayList<AppsSelectionModel> apps = new ArrayList<>();
        // A null response and a response whose list is null both end here with the empty list, so
        // callers never get null back.
        if (response == null || response.getAppSelectionDataModels() == null) {
            return apps;
        }
        for (AppSelectionDataModel data : response.getAppSelectionDataModels()) {
            AppsSelectionModel app = new AppsSelectionModel();
            app.setAppName(data.getAppName());
            app.setLogoUrl(data.getLogoUrl());
            app.setExcerpt(data.getExcerpt());
            app.setWhatWeGet(data.getWhatWeGet());
            app.setRefreshUrl(data.getRefreshUrl());
            app.setSyncUrl(data.getSyncUrl());
            app.setUnsyncUrl(data.getUnsyncUrl());
            app.setConnected(data.getConnected());
            app.setLastSync(data.getLastSync());
            // The single getLastSync value fills two fields, setLastSync and setLastSyncDate, so
            // the row carries it under both names.
            app.setLastSyncDate(data.getLastSync());
            app.setServerLastSyn(data.getServerLastSyn());
            app.setKeyword(data.getKeyword());
            app.setConsumer_key(data.getConsumer_key());
            app.setConsumer_secret(data.getConsumer_secret());
            app.setAccess_token(data.getAccess_token());
            app.setToken_secret(data.getToken_secret());
            app.setIsThirdPartyApp(data.getIsThirdPartyApp());
            // Section is read through isSection, unlike the other fields, which use get accessors.
            app.setSection(data.isSection());
            apps.add(app);
        }
        return apps;
    }
}
