package jumiodocuments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrerex.sdk.result.IxrerexResult
import jumiosdk.IxrerexResultListener

/** A document step's scan through the identity SDK: opens the SDK and keeps what it returned. */
class IxrerexDocumentsUseCase(private val launcher: IxrerexLauncher) : IxrerexResultListener {

    private val resultData = MutableLiveData<IxrerexResult?>()
    /** The SDK's last result (null when it returned nothing). */
    val result: LiveData<IxrerexResult?> get() = resultData

    /** Opens the SDK; its result comes back to the launcher's listener. */
    fun launch() = launcher.launch()

    override fun createTransitionAnimatable() {}

    override fun onIxrerexResult(result: IxrerexResult?) = resultData.postValue(result)
}
