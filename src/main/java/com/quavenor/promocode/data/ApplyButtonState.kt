package com.quavenor.promocode.data

/** The promo-code field's apply button: disabled until a code is typed, then active, or in progress while applying. */
enum class ApplyButtonState { DISABLED, ACTIVE, PROGRESS }
