package com.quavenor.core.powered_by_badge

/** Where a "powered by" brand badge can be shown. */
enum class PoweredByBrandBadgePlace {
    SPLASH,
    OFFLINE_PAGE,
    BURGER_MENU
}
