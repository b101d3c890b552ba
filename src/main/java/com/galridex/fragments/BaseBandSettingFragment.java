/*
 * Fragment base for band settings that receives device-manager and BLE callbacks; the
 * device-manager hooks do nothing here. BLE results arrive in complete. A user-profile result is
 * saved to preferences and is followed by a personal-info request. Any other result goes to the
 * response reader, with this fragment passed as the callback.
 */
package com.galridex.fragments;

import androidx.fragment.app.Fragment;

import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.CommandResponseReadingForLite;
import com.teldazo.bean.UserBean;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.constants.CommonMethods;
import com.galridex.listeners.DeviceManagerCallback;

public class BaseBandSettingFragment extends Fragment implements DeviceManagerCallback ,BleCallback {

    @Override
    public void checkBandAvailablity(String bandName) {

    }

    @Override
    public void BondRequestedAccepted(String bandName) {

    }





    @Override
    public void complete(int commandTag, Object data) {
        if (data instanceof UserBean) {
            UserBean info = (UserBean) data;
            // Gender, weight, height and age are stored as int preferences under keys prefixed
            // with band_.
            CommonMethods.saveIntPreferences(getActivity(),"band_gender",info.gender);
            CommonMethods.saveIntPreferences(getActivity(),"band_weight",info.weight);
            CommonMethods.saveIntPreferences(getActivity(),"band_height",info.height);
            CommonMethods.saveIntPreferences(getActivity(),"band_age",info.age);
            BLEUtil.getPersonalInfo(getActivity());
        } else {
            // Data that is not a UserBean is cast to HandlerBleDataResult, and a null result is
            // skipped.
            HandlerBleDataResult dataResult = (HandlerBleDataResult) data;
            if (dataResult != null)
                CommandResponseReadingForLite.readResponse(getActivity().getApplicationContext(), dataResult.data, dataResult,this);
        }
    }






}
