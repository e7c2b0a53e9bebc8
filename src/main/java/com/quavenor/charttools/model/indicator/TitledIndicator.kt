package com.quavenor.charttools.model.indicator

import com.quavenor.charttools.model.IndicatorCategory

/** An indicator or figure that shows a title of its own (the chart indicator's title). */
class TitledIndicator(type: String, name: String, categories: List<IndicatorCategory> = emptyList()) :
    MetaIndicator(type, name, categories) {
    override fun classTag(): String = TAG

    companion object {
        const val TAG = "titled"
    }
}
