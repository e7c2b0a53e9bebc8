package b00

/** RxJava's Single under its machine-made name. */
typealias p_2<T> = io.reactivex.Single<T>
