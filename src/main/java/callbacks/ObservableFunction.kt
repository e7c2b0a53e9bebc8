package callbacks

/** A screen's listener of LiveData values, given to observers as a function (LiveDataObservableFunctionObserver). */
interface ObservableFunction : (Any?) -> Unit
