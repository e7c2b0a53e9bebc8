package viewmodel

import com.quavenor.app.IQApp
import com.quavenor.charttools.ChartTools
import io.reactivex.functions.Action
import templates.ChartTemplate

/** After [template] went on the chart: tells [ChartTools.templateApplied], and the trade room on the app's bus. */
class TemplateAppliedAction(private val template: ChartTemplate) : Action {
    override fun run() {
        ChartTools.templateApplied.onNext(template)
        IQApp.bus().post(ToolsViewModel.TemplateAppliedEvent())
    }
}

/**
 * After a template was deleted on the server. Its row left [ToolsViewModel.mutableTemplates] when the
 * delete was asked, and the template stream drops it too, so nothing is left to change. The int
 * stands where the compiled code passed its lambda's index.
 */
class TemplateDeletedAction(
    @Suppress("unused") private val viewModel: ToolsViewModel,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Action {
    override fun run() = Unit
}
