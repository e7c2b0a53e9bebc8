package observers

import androidx.lifecycle.Observer
import com.quavenor.charttools.tools.adapters.TemplatesAdapter
import unnamed.TemplateItem
import unnamed.TemplatesMessageItem

/**
 * Shows the templates in [adapter]; with none, its "no templates" row. A null list is skipped. The
 * int stands where the compiled code passed its lambda's index.
 */
class TemplatesObserver(
    private val adapter: TemplatesAdapter,
    @Suppress("UNUSED_PARAMETER") kind: Int
) : Observer<List<TemplateItem>?> {
    override fun onChanged(value: List<TemplateItem>?) {
        value ?: return
        adapter.setItems(value.ifEmpty { listOf(TemplatesMessageItem) }, null)
    }
}
