package links

/** Builds the app's set of web links. */
interface LinksBuilder {
    fun build(): Links

    /** The web links: [baseUrl] is the site the other links are under. */
    data class Links(val baseUrl: String)
}
