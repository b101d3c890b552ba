/*
 * Gson extension helpers that turn models into JSON strings and parse them back.
 */
@file:JvmName("GsonClassKt")

package com.galridex.models.healthstore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <T> Gson.convertToJsonString(`object`: T): String { return this.toJson(`object`).toString() }

/** Parses [jsonString] into [cls], or returns null when parsing fails. */
inline fun <T> Gson.convertToModel(jsonString: String, cls: Class<T>): T? {

    var temp: T? = null

    // Any exception while parsing yields null rather than propagating.
    return try { this.fromJson(jsonString, cls) } catch (e: Exception) { temp }
}

/**
 * An anonymous TypeToken keeps generic arguments such as List<FiltersNew>.
 */
inline fun <reified T> Gson.fromJson(json: String): T = this.fromJson(json, object : TypeToken<T>() {}.type)
