package com.quavenor.kyc.document.dvs.requests

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/** A DVS form as the server describes it: its fields, in order, and where to get help. */
data class DVSForm(
    @SerializedName("fields") val fields: List<DVSField> = emptyList(),
    @SerializedName("help") val help: DVSHelp = DVSHelp()
) {
    /** The fields under the name the sending side uses. */
    val items: List<DVSField> get() = fields
}

/** The form's help link and its text (blank: no help shown). */
data class DVSHelp(@SerializedName("link") val link: String = "", @SerializedName("text") val text: String = "")

/** A field of a [DVSForm], by its `type`. */
@JsonAdapter(DVSFieldDeserializer::class)
sealed class DVSField {
    /** A value typed in under [key]; [validation] checks it before it is sent. */
    data class Input(
        val key: String,
        val label: String,
        val inputType: DVSInputType,
        val helperText: String? = null,
        val validation: DVSValidation? = null
    ) : DVSField() {
        val name: String get() = key
    }

    /** One of [options] picked under [key]. */
    data class Radio(val key: String, val label: String, val options: List<DVSOption>) : DVSField()

    /** A state of the user's country picked under [key]. */
    data class StateSelector(val key: String, val label: String) : DVSField()

    /** A field of a kind this app doesn't show. */
    object Empty : DVSField()
}

/** A radio field's option: what it shows and the value it sends. */
data class DVSOption(@SerializedName("label") val label: String = "", @SerializedName("value") val value: String = "")

/** How an input is typed. */
sealed class DVSInputType {
    /** A date in [format] (`dd.mm.yyyy`, `mm.yyyy`). */
    data class Date(val format: String) : DVSInputType()

    /** Text of [mode]. */
    data class Text(val mode: DVSInputMode) : DVSInputType()
}

/** The keyboard a text input takes. */
enum class DVSInputMode { ALPHANUMERIC, NUMERIC, UNKNOWN }

/** How an entered value is checked. */
sealed class DVSValidation {
    /** The value must hold digits. */
    object Digits : DVSValidation()

    /** The value must match [pattern] (a regular expression). */
    data class Format(val pattern: String) : DVSValidation()
}

/** The entered values of form [formId], by field key, sent to be matched. */
data class DVSMatchRequest(val formId: String, val inputs: Map<String, String>)

/** Reads a field by its `type` (`input`, `radio`, `state`; any other: [DVSField.Empty]). */
class DVSFieldDeserializer : JsonDeserializer<DVSField> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DVSField {
        val o = json.asJsonObject
        fun str(name: String): String? = o.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        val key = str("key").orEmpty()
        val label = str("label").orEmpty()
        return when (str("type")) {
            "input" -> {
                val inputType = when (str("input_type")) {
                    "date" -> DVSInputType.Date(str("format").orEmpty())
                    else -> DVSInputType.Text(
                        when (str("mode")) {
                            "alphanumeric" -> DVSInputMode.ALPHANUMERIC
                            "numeric" -> DVSInputMode.NUMERIC
                            else -> DVSInputMode.UNKNOWN
                        }
                    )
                }
                val validation = when (str("validation")) {
                    "digits" -> DVSValidation.Digits
                    "format" -> DVSValidation.Format(str("pattern").orEmpty())
                    else -> null
                }
                DVSField.Input(key, label, inputType, str("helper_text"), validation)
            }
            "radio" -> DVSField.Radio(key, label, o.getAsJsonArray("options")?.map {
                context.deserialize<DVSOption>(it, DVSOption::class.java)
            }.orEmpty())
            "state" -> DVSField.StateSelector(key, label)
            else -> DVSField.Empty
        }
    }
}
