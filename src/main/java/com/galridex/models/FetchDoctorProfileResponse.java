/*
 * Reply wrapper: an int code and a DoctorProfileModel from the doctor activity models package.
 */
package com.galridex.models;

import com.galridex.doctor.activity.models.DoctorProfileModel;

public class FetchDoctorProfileResponse {
    private int code;
    private DoctorProfileModel data;

    public int getCode() {
        return code;
    }

    public DoctorProfileModel getData() {
        return data;
    }
}
