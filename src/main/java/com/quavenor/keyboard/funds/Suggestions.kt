package com.quavenor.keyboard.funds

/** Which amounts the fund panel suggests. */
enum class Suggestions {
    PRESETS,
    LAST_AMOUNT,
}
