package livedata

/** See [zd.ConstantLiveData]. */
typealias ConstantLiveData<T> = zd.ConstantLiveData<T>
