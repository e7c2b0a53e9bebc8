package unnamed

/** A row of the chart tools' templates list. */
interface TemplatesListItem
