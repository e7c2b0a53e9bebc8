package items

/** A saved template's row: [unnamed.TemplateItem]. */
typealias TemplateItem = unnamed.TemplateItem
