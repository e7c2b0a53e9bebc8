package rollback

import unnamed.TemplateItem
import viewmodel.ToolsViewModel

/** Puts [templates] (the list before a failed delete) back into the view model's list, from any thread. */
class RestoreTemplatesFunction(
    private val viewModel: ToolsViewModel,
    private val templates: List<TemplateItem>?
) : () -> Unit {
    override fun invoke() {
        templates?.let(viewModel.mutableTemplates::postValue)
    }
}
