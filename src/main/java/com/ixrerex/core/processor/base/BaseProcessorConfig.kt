/*
 * Configures the processing of a single base image, with start-up and cool-down times that default
 * to zero when they are not given.
 */
package com.ixrerex.core.processor.base

import com.ixrerex.core.processor.ProcessorImage
import com.ixrerex.core.processor.SingleImageProcessorConfig

internal data class BaseProcessorConfig(
    override val image: ProcessorImage.BaseImage,
    override val startUpTime: Long = 0,
    override val coolDownTime: Long = 0
) : SingleImageProcessorConfig<ProcessorImage.BaseImage>
