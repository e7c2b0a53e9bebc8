package unnamed

/** A time left until an expiry: [ek.TimeLeft] (its leftSec, measure and leftValue). */
typealias TimeLeftValue = ek.TimeLeft
