/*
 * Wraps an integer code and an optional SkinDiaryRecordsData page of records.
 */
package com.cyrotor.models

data class SkinDiaryRecordsResponse(
        val code: Int,
        val data: SkinDiaryRecordsData?)
