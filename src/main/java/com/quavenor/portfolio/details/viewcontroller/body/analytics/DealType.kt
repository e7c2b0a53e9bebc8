package com.quavenor.portfolio.details.viewcontroller.body.analytics

/** What a details page works on: an open position or a pending order. */
enum class DealType {
    POSITION, ORDER
}
