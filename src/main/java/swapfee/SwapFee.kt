package swapfee

import unnamed.SwapFeeItem

/** An asset's overnight-fee schedule as the schedule screen lists it: one row per charge, Monday first. */
class SwapFee(val items: List<SwapFeeItem>)
