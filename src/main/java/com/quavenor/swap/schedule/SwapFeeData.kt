package com.quavenor.swap.schedule

/** The current overnight charge's open and close fees as shown (null when there is none) and the cost fee data. */
data class SwapFeeData(val openValue: String?, val closeValue: String?, val costFeeData: CostFeeData)
