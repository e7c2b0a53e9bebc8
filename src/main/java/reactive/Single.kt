package reactive

/** RxJava's Single under the name the code imports it by. */
typealias Single<T> = io.reactivex.Single<T>
