package chattime

import java.util.concurrent.TimeUnit

/** Whether two chat messages (times in ms) are shown as one block: they fall in the same minute, the time a bubble shows. */
class TimeGroupChecker {

    fun isSameTimeGroup(first: Long, second: Long): Boolean =
        TimeUnit.MILLISECONDS.toMinutes(first) == TimeUnit.MILLISECONDS.toMinutes(second)
}
