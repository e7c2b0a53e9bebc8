package com.quavenor.promo_centre.ui.list.model

/** The promo centre list's two tabs: the promos the user can take, and those already taken or over. */
enum class PromoCentreListTab {
    AVAILABLE,
    HISTORY
}
