package com.quavenor.core.manager

import com.google.gson.JsonObject
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.manager.model.VerificationStatus

/**
 * Keeps the user's latest email-verification result in their own prefs: its kind, message and
 * how long the code stays valid.
 */
internal fun CrossLogoutUserPrefs.setVerificationStatus(status: VerificationStatus) {
    val record = JsonObject().apply {
        addProperty("status", status.javaClass.simpleName)
        addProperty("message", status.message)
        addProperty("ttl_seconds", status.ttlSeconds)
    }
    storage.writeString("email_verification_status", record.toString())
}
