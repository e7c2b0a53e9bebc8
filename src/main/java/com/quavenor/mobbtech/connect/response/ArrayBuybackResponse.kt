/*
 * Turns a JSON object whose values are each a buyback response into a list. The keys are ignored.
 * Each value is parsed with a plain Gson instance, and values that fail to parse are logged and
 * left out.
 */
package com.quavenor.mobbtech.connect.response

import com.google.common.base.MoreObjects
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavenor.core.microservices.binaryoptions.response.BuyBackResponse

import com.google.gson.annotations.SerializedName

import logging.Logger

import java.lang.reflect.Type

class ArrayBuybackResponse {

    /**
     * Stays null for an empty object; otherwise it holds only the entries that parsed.
     */
    var responses: ArrayList<BuybackResponse?>? = null

    /**
     * Adds the "result" payload to the message list and success flag it inherits.
     */
    class BuybackResponse : SimpleResponseArrayMessage() {
        @field:SerializedName("result")
        private val result: BuyBackResponse? = null
    }

    class BuybackResponseDeserializer : JsonDeserializer<ArrayBuybackResponse> {

        companion object {
            val logTag: String = BuybackResponseDeserializer::class.java.name
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, ctx: JsonDeserializationContext): ArrayBuybackResponse {
            val response = ArrayBuybackResponse()
            // A Gson with no registered adapters maps the fields directly, so parsing a value does
            // not call this deserializer again.
            val gson = GsonBuilder().create()
            for ((_, value) in json.asJsonObject.entrySet()) {
                var response1: BuybackResponse? = null
                try {
                    response1 = gson.fromJson(value, TypeToken.get(BuybackResponse::class.java))
                } catch (e: Exception) {
                    Logger.d(logTag, e.toString(), null)
                }
                // The list is created at the first entry even if that entry fails, so {"a": bad}
                // gives an empty list rather than null.
                if (response.responses == null) response.responses = ArrayList()
                if (response1 != null) response.responses!!.add(response1)
            }
            return response
        }
    }


    override fun toString(): String {
        val helper = MoreObjects.toStringHelper(this)
        helper.add("super", super.toString())
        return helper.toString()
    }
}
