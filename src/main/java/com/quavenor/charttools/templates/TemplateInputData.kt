/*
 * Parcelable bundle of tab id, optional template id and optional chart config for
 * TemplateViewModel.
 */
package com.quavenor.charttools.templates

import android.os.Parcelable
import com.quavenor.charttools.model.chart.ChartConfig
import kotlinx.parcelize.Parcelize

@Parcelize
class TemplateInputData(
    val tabId: String,
    val templateId: Long?,
    val chartConfig: ChartConfig?
) : Parcelable
