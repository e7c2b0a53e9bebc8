/*
 * Builds a SaveDataResponse whose "message" field may be an array or an object. An array is handed
 * to Gson's default mapping for the whole object. For an object, each value becomes one message
 * string, and the keys are dropped. Any failure, including null input, is logged and gives an
 * empty SaveDataResponse.
 */
package com.quavenor.mobbtech.connect.response

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

import logging.Logger

import model.SaveDataResponse

import java.lang.reflect.Type

class ProfileSaveDataResponseDeserializer : JsonDeserializer<SaveDataResponse> {

    companion object {
        val logTag: String = ProfileSaveDataResponseDeserializer::class.java.name
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): SaveDataResponse {
        try {
            val jsonObject = json!!.asJsonObject
            // A missing or non-boolean "isSuccessful" throws, and the catch below handles it.
            val success = jsonObject.get("isSuccessful").asBoolean
            val message = jsonObject.get("message")
            // When "message" is a JsonArray, default Gson mapping handles the whole object.
            if (message is JsonArray) {
                return Gson().fromJson(jsonObject, TypeToken.get(SaveDataResponse::class.java))
            }
            // otherwise the messages are the values of the "message" object
            val response = SaveDataResponse()
            response.setSuccess(success)
            for ((_, value) in message.asJsonObject.entrySet()) {
                // No messages are added when getMessages() returns null. A value that is itself an
                // object or array makes asString throw, which ends in the catch.
                response.getMessages()?.add(value.asString)
            }
            return response
        } catch (e: Exception) {
            Logger.d(logTag, "error during deserialization save data response " + (json?.toString() ?: "null"), e)
            return SaveDataResponse()
        }
    }

}
