/*
 * One page of SkinDiaryRecord items plus an integer pagination value; records may be null.
 */
package com.cyrotor.models

import java.util.ArrayList

data class SkinDiaryRecordsData(
        var pagination: Int,
        var records: ArrayList<SkinDiaryRecord>?)
