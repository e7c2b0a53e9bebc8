package closeddeal

import com.quavenor.core.LazyString

/** One labelled value in the head of the closed-deals dialog. */
data class ClosedDealHeaderCell(val label: LazyString, val value: String)
