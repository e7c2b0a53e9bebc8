package com.quavenor.core.ui.livedata

/** LiveData over an Rx stream: [RxLiveData]. */
typealias ReactiveLiveData<T> = RxLiveData<T>
