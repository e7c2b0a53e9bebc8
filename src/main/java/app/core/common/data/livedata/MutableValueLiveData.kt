package app.core.common.data.livedata

/** A [ValueLiveData] whose value can be set. */
open class MutableValueLiveData<T>(initial: T) : ValueLiveData<T>(initial) {
    public override fun setValue(value: T) = super.setValue(value)

    public override fun postValue(value: T) = super.postValue(value)
}
