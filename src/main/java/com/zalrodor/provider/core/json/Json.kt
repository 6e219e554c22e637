/*
 * Shares one Gson instance for all JSON in and out of the library; every extension here leads to
 * JsonUtils.fromJson or gson.toJson.
 */
package com.zalrodor.provider.core.json

import android.os.Bundle
import com.google.gson.Gson
import com.zalrodor.provider.core.model.Model

private val gson = Gson()

object JsonUtils {
    // Gives null for empty text; malformed JSON throws.
    fun <T> fromJson(json: String, cls: Class<T>): T? = gson.fromJson(json, cls)

    /** The model's JSON under EXTRA_SERIALIZED_OBJECT, where the screens read it. */
    fun toBundle(model: Model): Bundle = Bundle().apply { putString("EXTRA_SERIALIZED_OBJECT", model.toSerialize()) }
}

fun <T> String.fromJson(cls: Class<T>): T? = JsonUtils.fromJson(this, cls)

fun <T> String.fromGsonJson(cls: Class<T>): T? = fromJson(cls)

fun Any?.toJson(): String = gson.toJson(this)
