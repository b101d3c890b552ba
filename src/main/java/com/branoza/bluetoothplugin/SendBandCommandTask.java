/*
 * Builds a band command's bytes through SingleDealData on a background thread after a 400 ms
 * pause. It then hands them, with the command state, to the BleManager singleton's writeValue on
 * the UI thread.
 */
package com.branoza.bluetoothplugin;

import android.content.Context;
import android.os.AsyncTask;

import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.galridex.constants.CommonMethods;

import java.util.ArrayList;

/**
 * 设置数据
 *
 */
public class SendBandCommandTask extends AsyncTask<Object, Void, byte[]> {
    public SendCmdState SET_WHAT;
    public byte[] value=null;

    @Override
    public byte[] doInBackground(Object... arg) {
        SET_WHAT = (SendCmdState) arg[0];
        SendData object = (SendData) arg[1];
        Context context = (Context) arg[2];
        ArrayList ranges = (ArrayList) arg[3];

        try {
            Thread.sleep(400);

            // A SendData object takes priority over the ranges list, and if both are null only the
            // command state is encoded. An exception leaves value null, and onPostExecute still
            // passes that null on.
            if(object != null){
                value = SingleDealData.sendData(context, SET_WHAT, object);
            } else if(ranges != null){
                value = SingleDealData.sendData(context, SET_WHAT, ranges);
            } else {
                value = SingleDealData.sendData(context, SET_WHAT);
            }


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return value;
    }

    @Override
    public void onPostExecute(byte[] result) {
        super.onPostExecute(result);
        BleManager.getInstance().writeValue(result, SET_WHAT);
    }


}
