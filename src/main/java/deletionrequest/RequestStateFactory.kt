package deletionrequest

import androidx.lifecycle.MutableLiveData
import javax.inject.Provider

/** Makes the confirmation's request state: whether the deletion request is being sent. */
class RequestStateFactory : Provider<MutableLiveData<Boolean>> {
    override fun get(): MutableLiveData<Boolean> = MutableLiveData(false)

    object InstanceHolder {
        @JvmField val INSTANCE = RequestStateFactory()
    }
}
