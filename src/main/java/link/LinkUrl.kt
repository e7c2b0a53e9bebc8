package link

/** A web link's address. */
data class LinkUrl(val url: String) {
    override fun toString(): String = url
}
