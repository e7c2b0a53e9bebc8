package promocode

/**
 * The promo-code banner of the deposit methods list. No caller reads a member (the promo-code
 * component is not in the tree), so it is an empty contract.
 */
interface PromocodeBannerUseCase
