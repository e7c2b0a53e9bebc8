package com.ixrerex.core.processor

/**
 * How a processor that takes one picture runs: the picture, the wait before it starts and after it ends.
 */
internal interface SingleImageProcessorConfig<T : ProcessorImage> {
    val image: T
    val startUpTime: Long
    val coolDownTime: Long
}
