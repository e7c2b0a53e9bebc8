package callbacks

/** A screen's listener of a changed value, given to LiveData observers as a function (ValueChangeCallbackObserver). */
interface ValueChangeCallback : (Any?) -> Unit
