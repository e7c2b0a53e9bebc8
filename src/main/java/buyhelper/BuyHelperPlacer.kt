package buyhelper

/** The order-placing side of the buy helper; its operations are declared by the helper itself. */
interface BuyHelperPlacer
