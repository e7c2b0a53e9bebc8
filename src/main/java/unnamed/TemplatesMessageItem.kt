package unnamed

/** The templates list's "no templates" row. */
object TemplatesMessageItem : TemplatesListItem
