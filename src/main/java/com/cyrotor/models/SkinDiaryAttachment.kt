/*
 * Pairs an attachment id with its URL, which may be null.
 */
package com.cyrotor.models

data class SkinDiaryAttachment(
        var id: String,
        var url: String?)
