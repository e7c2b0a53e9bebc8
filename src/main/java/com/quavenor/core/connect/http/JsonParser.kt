package com.quavenor.core.connect.http

/** Reads an HTTP answer body into a class with the app's Gson. */
object JsonParser {
    @JvmStatic
    fun <T> parse(body: String, type: Class<T>): T = json.JsonMapper.get().fromJson(body, type)
}
