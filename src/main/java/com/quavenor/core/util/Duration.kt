package com.quavenor.core.util

/** Units of a duration text, from the smallest. [count] is how many units a text shows at most. */
enum class Duration(val millis: Long) {
    SECOND(1_000L), MINUTE(60_000L), HOUR(3_600_000L), DAY(86_400_000L);

    companion object {
        const val count = 2
    }
}
