package com.quavenor.tpsl.analytics

/** Where the "keep position open" switch was toggled; analytics reports it as [analyticsValue]. */
enum class KpoTpslChangeSource(val analyticsValue: String) {
    TPSL_DIALOG("tpsl_dialog"),
    POSITION_DETAILS("position_details")
}
