package com.quavenor.config

/**
 * The setting that points the app at another server: the system property `quavenor.server`, a
 * base URL such as `http://127.0.0.1:8088/`. When it is set, the API base URL is that URL and the
 * bus (WebSocket) address is the same host with the ws scheme; when it is not, the configured
 * addresses stay.
 */
object ServerSetting {
    const val KEY = "quavenor.server"

    @JvmStatic
    fun override(): String? = System.getProperty(KEY)?.trim()?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" }

    @JvmStatic
    fun baseUrl(configured: String): String = override() ?: configured

    @JvmStatic
    fun busUrl(configured: String): String = override()?.let { it.replaceFirst("http", "ws") + "echo/websocket" } ?: configured
}
