package com.quavenor.core.microservices.version

import com.quavenor.config.Config
import ob.AppConfig

/** The settings the version check reads: the server section, which names this app by its key. */
internal fun AppConfig.settings(): VersionSettings = VersionSettings

internal object VersionSettings {
    fun server(): Server = Server(Config.getInstance().appId)

    /** The app's key on the server: its application id. */
    class Server(val serverKey: String)
}
