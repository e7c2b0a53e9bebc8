package bounds

import com.quavenor.core.util.deallimit.LimitSource

/** One end of a deal limit: its value and where it comes from. */
data class Bound(val value: Double, val source: LimitSource)
