/*
 * Holds payment request values as nullable strings, all defaulting to null, with no parcel or JSON
 * naming rules.
 */
package com.galridex.models.healthstore

data class Payu(
    val amount: String? = null,
    val contact: String? = null,
    val udf5: String? = null,
    val name: String? = null,
    val furl: String? = null,
    val surl: String? = null,
    val transactionId: String? = null,
    val hashValue: String? = null,
    val email: String? = null,
    val productInfo: String? = null
)
