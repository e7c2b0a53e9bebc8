package scripts

import com.quavenor.charttools.IndicatorStorage
import com.quavenor.charttools.model.indicator.ScriptedIndicator

/**
 * Keeps the scripts that are trading signals: those listed under a signal category
 * ([IndicatorStorage.signalCategoryIds]). The int stands where the compiled code passed its lambda's index.
 */
class ScriptsMapper(@Suppress("UNUSED_PARAMETER") kind: Int) : (List<ScriptedIndicator>) -> List<ScriptedIndicator> {
    override fun invoke(scripts: List<ScriptedIndicator>): List<ScriptedIndicator> {
        val signalCategories = IndicatorStorage.signalCategoryIds
        return scripts.filter { script -> script.categories.any { it.id in signalCategories } }
    }
}
