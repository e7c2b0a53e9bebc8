package items

/** A link row of the signals list (for example to where more signals are found); no [url] means nothing opens. */
data class LinkItem(val title: String, val url: String?)
