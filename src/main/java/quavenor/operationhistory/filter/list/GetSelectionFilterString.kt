/*
 * Produces a selection item's display string by running its value through Formatters.format.
 */
package quavenor.operationhistory.filter.list

import format.Formatters
import selection.SelectionItem

internal object GetSelectionFilterString : (SelectionItem) -> String {
    
    override fun invoke(it: SelectionItem): String {
        return Formatters.format(it.value)
    }
}
