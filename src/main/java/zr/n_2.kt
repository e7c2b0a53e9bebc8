package zr

/** RxJava's Predicate under its machine-made name. */
typealias n_2<T> = io.reactivex.functions.Predicate<T>
