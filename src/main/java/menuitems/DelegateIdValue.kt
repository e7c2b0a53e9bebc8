package menuitems

/** A row of the side menu list: its [id] (what a click opens), expansion and own analytics event. */
interface DelegateIdValue {
    val id: String

    /** True while the row's group is open. */
    fun isExpanded(): Boolean = false

    /** The event a click on the row sends, when the row has its own. */
    fun analyticsEventName(): String? = null
}
