/*
 * Reads and writes StackTraceModel as a JSON object with a single "frames" list, handing the list
 * to a Moshi adapter for FrameModel elements. fromJson skips unknown keys and notes in mask0
 * whether "frames" was seen. If it was, the constructor is called directly; otherwise a cached
 * reflective defaults constructor supplies the null default.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class StackTraceModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StackTraceModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("frames")

    private val framesAdapter: JsonAdapter<List<FrameModel>?> =
            moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, FrameModel::class.java),
            setOf(), "frames")

    @Volatile
    private var constructorRef: Constructor<StackTraceModel>? = null

    override fun fromJson(reader: JsonReader): StackTraceModel {
        var frames: List<FrameModel>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                frames = framesAdapter.fromJson(reader)
                mask0 = mask0 and 1.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so "frames" was present (possibly as JSON null) and
        // the default is not needed.
        if (mask0 == 0xfffffffe.toInt()) {
            return StackTraceModel(
                    frames = frames
            )
        } else {
            // Cached after the first lookup. Passing mask -1 (bit 0 set) makes the constructor use
            // the frames default of null.
            val localConstructor: Constructor<StackTraceModel> = this.constructorRef ?:
                    StackTraceModel::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(frames, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: StackTraceModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // "frames" is written even when null; the writer's serializeNulls setting decides whether
        // it is kept.
        writer.name("frames")
        framesAdapter.toJson(writer, value.frames)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StackTraceModel)"
    }
}
