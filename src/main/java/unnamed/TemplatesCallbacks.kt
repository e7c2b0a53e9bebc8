package unnamed

/** What the templates list reports: a template to apply to the chart, to edit, or to delete. */
interface TemplatesCallbacks {
    fun onApply(item: TemplateItem)
    fun onEdit(item: TemplateItem)
    fun onDelete(item: TemplateItem)
}
