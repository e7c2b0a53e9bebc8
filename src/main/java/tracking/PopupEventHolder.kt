package tracking

/** Holds the analytics event of a popup while it is shown (null before it is made). */
class PopupEventHolder {
    var event: Any? = null
}
