/*
 * Converts SentryEventModel to and from JSON with Moshi, handing each field to an adapter fetched
 * once from the Moshi instance at construction. fromJson walks the object, matching keys against
 * options by index, and records in mask0 which defaulted properties it saw. It then either calls
 * the constructor directly or, when some keys were absent, calls a reflective defaults constructor
 * cached in constructorRef. toJson writes all ten keys in a fixed order and rejects a null root
 * value.
 */
package ir.tapsell.sentry.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SentryEventModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SentryEventModel>() {
    /**
     * The index of each name here is the branch number in fromJson's when, so reordering or
     * inserting names requires renumbering those branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "level", "message",
        "release", "modules", "contexts", "tags", "environment", "extra",
        "sentry.interfaces.Exception")

    /**
     * Shared by platform, level and environment. It can still return null for a JSON null, which
     * fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, setOf(), "platform")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, setOf(), "message")

    private val modulesAdapter: JsonAdapter<ModulesModel?> =
            moshi.adapter(ModulesModel::class.java, setOf(), "modules")

    private val contextsAdapter: JsonAdapter<ContextModel?> =
            moshi.adapter(ContextModel::class.java, setOf(), "contexts")

    private val tagsAdapter: JsonAdapter<TagsModel?> =
            moshi.adapter(TagsModel::class.java, setOf(), "tags")

    private val extraAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), setOf(), "extra")

    private val exceptionAdapter: JsonAdapter<List<ExceptionModel>?> =
            moshi.adapter(Types.newParameterizedType(kotlin.collections.List::class.java, ExceptionModel::class.java),
            setOf(), "exception")

    /**
     * Looked up on the first use of the defaults path and then reused. Concurrent first calls may
     * each do the lookup, which only repeats the same work.
     */
    @Volatile
    private var constructorRef: Constructor<SentryEventModel>? = null

    override fun fromJson(reader: JsonReader): SentryEventModel {
        var platform: String? = null
        var message: String? = null
        var release: String? = null
        var level: String? = null
        var modules: ModulesModel? = null
        var contexts: ContextModel? = null
        var tags: TagsModel? = null
        var environment: String? = null
        var extra: Map<String, Any?>? = null
        var exception: List<ExceptionModel>? = null
        // Bit i stands for constructor parameter i and starts set, meaning "use the default". A
        // branch clears its bit once that key is read, even when a nullable field holds JSON null.
        // Bit 1 (level) is never cleared because level has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            0 -> {
                platform = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("platform", "platform", reader)
                mask0 = mask0 and 1.inv()
            }
            // Unlike the other branches, level leaves the mask untouched; if the key is absent,
            // missingProperty reports it after the loop.
            1 -> level = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("level", "level", reader)
            2 -> {
                message = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 4.inv()
            }
            3 -> {
                release = nullableStringAdapter.fromJson(reader)
                mask0 = mask0 and 8.inv()
            }
            4 -> {
                modules = modulesAdapter.fromJson(reader)
                mask0 = mask0 and 16.inv()
            }
            5 -> {
                contexts = contextsAdapter.fromJson(reader)
                mask0 = mask0 and 32.inv()
            }
            6 -> {
                tags = tagsAdapter.fromJson(reader)
                mask0 = mask0 and 64.inv()
            }
            7 -> {
                environment = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("environment", "environment", reader)
                mask0 = mask0 and 128.inv()
            }
            8 -> {
                extra = extraAdapter.fromJson(reader)
                mask0 = mask0 and 256.inv()
            }
            9 -> {
                exception = exceptionAdapter.fromJson(reader)
                mask0 = mask0 and 512.inv()
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // 0xfffffc02 has every bit cleared except bit 1 and the bits above 9, meaning all nine
        // defaulted keys appeared, so no default is needed and platform and environment are
        // non-null here. Example: JSON holding only "level" leaves mask0 at -1 and takes the else
        // branch.
        if (mask0 == 0xfffffc02.toInt()) {
            return SentryEventModel(
                    platform = platform!!,
                    level = level ?: throw Util.missingProperty("level", "level", reader),
                    message = message,
                release = release,
                    modules = modules,
                    contexts = contexts,
                    tags = tags,
                environment = environment!!,
                    extra = extra,
                    exception = exception
            )
        } else {
            // This constructor takes the ten parameters plus the mask and a marker. With mask -1
            // it substitutes "java", "production" and null for each key not seen.
            val localConstructor: Constructor<SentryEventModel> = this.constructorRef ?:
                    SentryEventModel::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            ModulesModel::class.java, ContextModel::class.java, TagsModel::class.java,
                            String::class.java, Map::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(platform,
                    level ?: throw Util.missingProperty("level", "level", reader), message, release,
                    modules, contexts, tags, environment, extra, exception, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SentryEventModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including null ones. Whether the null ones appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("level")
        stringAdapter.toJson(writer, value.level)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("release")
        nullableStringAdapter.toJson(writer, value.release)
        writer.name("modules")
        modulesAdapter.toJson(writer, value.modules)
        writer.name("contexts")
        contextsAdapter.toJson(writer, value.contexts)
        writer.name("tags")
        tagsAdapter.toJson(writer, value.tags)
        writer.name("environment")
        stringAdapter.toJson(writer, value.environment)
        writer.name("extra")
        extraAdapter.toJson(writer, value.extra)
        writer.name("sentry.interfaces.Exception")
        exceptionAdapter.toJson(writer, value.exception)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SentryEventModel)"
    }
}
