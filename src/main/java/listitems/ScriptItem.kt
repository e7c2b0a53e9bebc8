package listitems

import com.quavenor.R
import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator

/** A row of the chart tools' scripts list: one of the user's script indicators. */
data class ScriptItem(val indicator: AdditionalScriptedIndicator) : sj.AdapterItem<Long> {
    override val id: Long get() = indicator.id
    override val viewType: Int get() = R.layout.tools_item_script
}
