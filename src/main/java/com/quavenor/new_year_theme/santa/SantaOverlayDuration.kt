package com.quavenor.new_year_theme.santa

/** How long one slide of Santa across the screen takes, in milliseconds. */
const val OVERLAY_OFFSET_DURATION = 8_000
