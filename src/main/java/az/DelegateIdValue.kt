package az

/** An expandable row of the side menu: its [tag], shown name and icon, and whether it is open. */
interface DelegateIdValue : menuitems.DelegateIdValue {
    val tag: Any?
    val displayName: CharSequence
    val icon: Int
}
