package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.quavenor.core.LazyString
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.kyc.document.dvs.requests.DVSForm
import dvsform.DVSFormNavigation
import dvsform.DVSFormUseCase
import dvsform.DVSSendingUseCase

/**
 * The DVS form screen's view model: the form to show ([form]), each field's value and error, the
 * messages to show and sending the form ([submit]). It is its own form source and delegate.
 */
class DVSFormViewModel(
    private val disposables: DisposableUseCase,
    private val formUseCase: DVSFormUseCase,
    private val sending: DVSSendingUseCase,
    val navigation: DVSFormNavigation
) : ViewModel() {

    private val messagesData = MutableLiveData<LazyString?>()
    private val selectedStateObserver = Observer<String> { sending.setState(it) }
    private var initialized = false

    val formDelegate: DVSFormViewModel get() = this
    val formSource: DVSFormViewModel get() = this

    /** Starts taking the state picked in the picker into the state field. */
    fun initialize() {
        if (initialized) return
        initialized = true
        sending.getSelectedValue().observeForever(selectedStateObserver)
    }

    fun form(): LiveData<DVSForm> = formUseCase.form

    fun fieldValue(key: String): LiveData<String> = sending.observeField(key)

    fun fieldError(key: String): LiveData<Int> = sending.observeError(key)

    fun stateValue(key: String): LiveData<String> = sending.observeValue(key)

    fun updateValue(key: String, value: String) = sending.updateValue(key, value)

    fun loadStates(key: String) = sending.loadStates(key)

    fun submit() = sending.submit()

    fun messages(): LiveData<LazyString?> = messagesData

    fun errorEvents(): LiveData<LazyString> = sending.getErrorEvents()

    fun progress(): LiveData<Boolean> = sending.getSubmittingData()

    /** A failed request's text, shown as a message. */
    fun onError(message: LazyString) {
        messagesData.value = message
    }

    fun onMessageShown() {
        messagesData.value = null
    }

    override fun onCleared() {
        sending.getSelectedValue().removeObserver(selectedStateObserver)
        formUseCase.dispose()
        disposables.dispose()
    }
}

/** What the form screen's view-model factory is made from: the component's parts. */
class DVSFormDeps(val factory: dvsform.DVSFormViewModelFactory)
