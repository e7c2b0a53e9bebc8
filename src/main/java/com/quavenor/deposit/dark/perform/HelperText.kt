package com.quavenor.deposit.dark.perform

/**
 * The text under the amount field on the amount step (e.g. "deposit more to get a bonus"); a null
 * text shows none.
 */
data class HelperText(val text: String?) {
    companion object {
        val NONE = HelperText(null)
    }
}
