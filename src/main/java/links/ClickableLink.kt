package links

/** A link inside a text: the words that carry it and the address it opens. */
data class ClickableLink(val text: String, val url: String)
