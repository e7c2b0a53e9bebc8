package ss

/** Formats the expiration of an expirable option. */
class ExpirableFormatter {

    /** The span a deal would run: from [time] (now, ms) to [expiration] (ms). */
    data class Range(val time: Long, val expiration: Long)
}
