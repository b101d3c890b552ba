/*
 * Holds one skin diary entry: its id, record type, two date strings, optional SkinDiaryAttachment
 * list and title, all nullable.
 */
package com.cyrotor.models

import java.util.ArrayList

data class SkinDiaryRecord(
        var skinRecordId: String?,
        var recordType: String?,
        var logDate: String?,
        var logDateTime: String?,
        var attachments: ArrayList<SkinDiaryAttachment>?,
        var title: String?)
