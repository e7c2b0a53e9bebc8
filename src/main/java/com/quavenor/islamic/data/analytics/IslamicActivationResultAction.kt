package com.quavenor.islamic.data.analytics

/** What the user did in the activation result popup; [value] is the action sent with its event. */
enum class IslamicActivationResultAction(val value: String) {
    OK("ok"),
    CLOSE("close")
}
