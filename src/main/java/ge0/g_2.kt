package ge0

// R8 name of io.reactivex.FlowableEmitter.
typealias g_2<T> = io.reactivex.FlowableEmitter<T>
