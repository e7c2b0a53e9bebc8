package a40

/** The promo code typed on the amount step (the promo-code input itself is not in the build). */
class PromocodeInputUseCase
