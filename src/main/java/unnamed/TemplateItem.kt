package unnamed

import templates.ChartTemplate

/** A saved chart template in the templates list. */
data class TemplateItem(val template: ChartTemplate) : TemplatesListItem {
    val id: Long get() = template.id
}
