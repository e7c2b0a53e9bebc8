package i20

/** The price and quantity a pending order is being edited to. */
data class OrderValues(val price: Double, val quantity: Double)
