package selection

/** One chosen value of an operation-history selection filter. */
class SelectionItem(val value: Any?)
