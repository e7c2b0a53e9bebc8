package callbacks

/** A screen's listener of LiveData values, given to observers as a function (GenericCallbackObserverAdapter). */
interface GenericObserverCallback : (Any?) -> Unit
