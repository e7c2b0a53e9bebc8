package promocodedetails

import ek.TimeLeft

/** The details screen's countdown value. */
data class PromocodeTimeLeft(val timeLeft: TimeLeft)
