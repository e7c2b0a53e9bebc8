package com.quavenor.core.microservices.billing.response.extraparams

import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * One extra field of a payment method. The JSON "type" picks the kind: boolean, select (options),
 * enum (integer values) or an edit field for every other type.
 */
@JsonAdapter(ExtraParamProperty.Deserializer::class)
sealed class ExtraParamProperty : Parcelable {
    abstract val title: String?
    abstract val error: String?
    abstract val position: Int?

    abstract fun getType(): PropertyType

    /** Sort position: the position, or Int.MAX_VALUE when there is none. */
    fun order(): Int = position ?: Int.MAX_VALUE

    class Deserializer : JsonDeserializer<ExtraParamProperty> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ExtraParamProperty {
            val type = PropertyType.fromServerValue(json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString)
            val cls = when (type) {
                PropertyType.BOOLEAN -> ExtraParamBooleanProperty::class.java
                PropertyType.SELECT_TYPE -> ExtraParamSelectProperty::class.java
                PropertyType.ENUM_TYPE -> ExtraParamEnumProperty::class.java
                else -> ExtraParamEditProperty::class.java
            }
            return context.deserialize(json, cls)
        }
    }
}
