package badge

/** See [ai.PoweredByBadgeUseCase]. */
typealias PoweredByBadgeUseCase = ai.PoweredByBadgeUseCase
