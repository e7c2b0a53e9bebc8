package invest

/** The investment allowed for a deal: from [min] to [max]. */
data class MinMaxInvest(val min: Double, val max: Double)
