package jumiodocuments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrerex.sdk.result.IxrerexResult
import jumiosdk.IxrerexResultListener

/** A document step's scan through the identity SDK: opens the SDK and keeps what it returned. */
class IxrerexDocumentsUseCase(val launcher: IxrerexLauncher) : IxrerexResultListener {

    private val resultData = MutableLiveData<IxrerexResult?>()
    /** The SDK's last result (null when it returned nothing). */
    val result: LiveData<IxrerexResult?> get() = resultData

    /** Opens the SDK; its result comes back to the launcher's listener. */
    fun launch() = launcher.launch()

    override fun createTransitionAnimatable() {}

    override fun onIxrerexResult(result: IxrerexResult?) = resultData.postValue(result)
}

/**
 * Makes a document step's [IxrerexDocumentsUseCase] (as dagger's generated factory). This version of
 * the use case only needs its launcher; the document requests, disposables and connection state the
 * factory is given belong to another version of it.
 */
class IxrerexDocumentsUseCaseFactory(
    @Suppress("unused") private val documentRequests: javax.inject.Provider<documentrequests.DocumentRequests>,
    private val launcher: javax.inject.Provider<IxrerexLauncher>,
    @Suppress("unused") private val disposableUseCase: javax.inject.Provider<com.quavenor.core.rx.DisposableUseCase>,
    @Suppress("unused") private val socketConnectionState: javax.inject.Provider<session.SocketConnectionState>
) : javax.inject.Provider<IxrerexDocumentsUseCase> {
    override fun get(): IxrerexDocumentsUseCase = IxrerexDocumentsUseCase(launcher.get())
}
