package com.quavenor.promocode.data

/** The button that removes an active promo code: active, or in progress while cancelling. */
enum class RemovePromocodeButtonState { ACTIVE, PROGRESS }
