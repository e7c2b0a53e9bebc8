package com.quavenor.core.microservices.notifications

/** A channel the user can switch notifications of: push or e-mail. */
enum class NotificationType(val serverValue: String) {
    PUSH("push"),
    EMAIL("email")
}
