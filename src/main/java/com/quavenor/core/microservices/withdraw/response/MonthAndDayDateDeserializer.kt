/*
 * Gson deserializer that parses strings such as "03/15" into a Date.
 */
package com.quavenor.core.microservices.withdraw.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Преобразует стринговое представление даты в формате MM/dd.
 */
internal class MonthAndDayDateDeserializer : JsonDeserializer<Date> {
    override fun deserialize(jsonElement: JsonElement, typeOF: Type, context: JsonDeserializationContext): Date {
        // The pattern has no year, so "03/15" gives March 15, 1970. Text that does not match
        // throws ParseException.
        return SimpleDateFormat("MM/dd", Locale.US).parse(jsonElement.asString)!!
    }
}
