package closeddeal

import com.quavenor.core.LazyString

/** Closing line of the closed-deals dialog: a labelled total. */
data class ClosedDealBottom(val label: LazyString, val value: String)
