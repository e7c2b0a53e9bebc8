/*
 * Holds the GDPR dialog's progress and one-shot events: accept writes the acceptance flag to
 * shared preferences, posts closeEvent on success or errorEvent on a RuntimeException, and clears
 * loading either way.
 */
package com.quavenor.dialogs.gdpr

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.CoreServices
import com.quavenor.hor.Pref
import com.quavenor.hor.Preferences
import livedata.LiveEvent

/**
 * The GDPR warning's state: [accept] records that the user accepted the updated agreement (the
 * account's stored consent), then closes the dialog; a failure goes to [errorEvent].
 */
class GdprViewModel : ViewModel() {
    private val _loading = MutableLiveData(false)
    private val _closeEvent = LiveEvent<Unit>()
    private val _errorEvent = LiveEvent<Throwable>()

    val loading: LiveData<Boolean> get() = _loading
    val closeEvent: LiveData<Unit> get() = _closeEvent
    val errorEvent: LiveData<Throwable> get() = _errorEvent

    fun accept() {
        // Guards against a second tap while a call is running; values are set directly rather than
        // posted, so accept must run on the main thread.
        if (_loading.value == true) return
        _loading.value = true
        try {
            // apply queues the disk write without waiting for it, so loading goes true and back to
            // false within this one call.
            Preferences.getInstance(CoreServices.getContext()).prefs.edit()
                .putBoolean(Pref.IS_GDPR_AGREEMENT_ACCEPTED, true)
                .apply()
            _closeEvent.value = Unit
        } catch (e: RuntimeException) {
            _errorEvent.value = e
        } finally {
            _loading.value = false
        }
    }

    companion object {
        /**
         * The model is kept in the fragment's ViewModelStore, so the same instance survives
         * configuration changes.
         */
        @JvmStatic
        fun get(fragment: Fragment): GdprViewModel = ViewModelProvider(fragment)[GdprViewModel::class.java]
    }
}
