package kycstep

import java.util.concurrent.TimeUnit

/** How long a questionnaire screen waits after the last pick before it acts on it (a quick change of mind replaces the pick). */
class SubStepTiming(private val periodMillis: Long = 300L) {
    val unit: TimeUnit = TimeUnit.MILLISECONDS

    fun period(): Long = periodMillis
}
