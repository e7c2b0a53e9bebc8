package livedata

import androidx.lifecycle.MutableLiveData

/** Live data that always holds a value: [initial] until another is set. */
class ValueSubject<T>(initial: T) : MutableLiveData<T>(initial)
