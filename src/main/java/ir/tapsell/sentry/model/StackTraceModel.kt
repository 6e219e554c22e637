/*
 * Wraps a stack trace's frame list under the JSON key "frames"; the list is null when absent.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class StackTraceModel(
    @Json(name = "frames") val frames: List<FrameModel>? = null
)
