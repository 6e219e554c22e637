package com.zalrodor.provider.core.model

import com.zalrodor.provider.core.json.JsonUtils
import com.zalrodor.provider.core.json.toJson
import java.io.Serializable

/** Base of the server's answers: each travels between screens as its JSON. */
open class Model : Serializable {
    fun toSerialize(): String = toJson()

    @Suppress("UNCHECKED_CAST")
    fun <T> toDeserialize(json: String): T = JsonUtils.fromJson(json, javaClass) as T
}
