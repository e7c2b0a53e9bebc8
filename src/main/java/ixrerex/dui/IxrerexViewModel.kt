package ixrerex.dui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ixrerex.sdk.credentials.IxrerexCredential
import com.ixrerex.sdk.scanpart.IxrerexScanPart

/**
 * The state of the SDK's screens, shared by the fragments of its activity: the credential being worked on,
 * its current scan part, and the events the screens raise.
 */
class IxrerexViewModel(val state: SavedStateHandle) : ViewModel() {

    sealed interface Event {
        data class CredentialConfigured(val credential: IxrerexCredential) : Event
    }

    var credential: IxrerexCredential? = null
        private set

    val currentCredential: IxrerexCredential?
        get() = credential

    private var scanPart: IxrerexScanPart? = null

    private val eventData = MutableLiveData<Event>()
    val events: LiveData<Event> get() = eventData

    fun startCredential(credential: IxrerexCredential) {
        this.credential = credential
        scanPart = null
    }

    fun setScanPart(scanPart: IxrerexScanPart?) {
        this.scanPart = scanPart
    }

    fun currentScanPart(): IxrerexScanPart? = scanPart

    /** The current credential has been set up by the user. */
    fun onCredentialConfigured() {
        credential?.let { eventData.value = Event.CredentialConfigured(it) }
    }
}
