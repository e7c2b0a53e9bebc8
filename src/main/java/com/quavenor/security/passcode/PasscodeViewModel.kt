package com.quavenor.security.passcode

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.security.ISecurityRouter
import java.security.MessageDigest

/**
 * The app's passcode: four digits kept as a hash in the app's prefs. [mode] says what the passcode
 * screen does with the digits typed: set a new one (NEW, then CONFIRM), check the current one before
 * changing (CHANGE) or removing it (REMOVE), or unlock the app (ENTER).
 */
class PasscodeViewModel(private val prefs: Prefs) : ViewModel() {

    constructor() : this(OptionPrefsHolder)

    enum class Mode { NEW, CONFIRM, CHANGE, REMOVE, ENTER }

    /** The passcode screen's header: its title (ENTER) and the user's picture. */
    data class ScreenState(val title: String?, val avatarUrl: String?)

    private val mutableEnabled = MutableLiveData(isEnabled())
    val passcodeEnabled: LiveData<Boolean> = mutableEnabled

    private val mutableScreenState = MutableLiveData<ScreenState>()
    val screenState: LiveData<ScreenState> = mutableScreenState

    /** The answer to the last four digits: true accepted, false refused; null before any. */
    val passcodeResult = MutableLiveData<Boolean?>(null)

    /** The new passcode waiting for its confirmation. */
    private var pending: String? = null

    fun isEnabled(): Boolean = prefs.getString(KEY, null) != null

    /** Shows the header for the current mode. */
    fun refreshScreen() {
        val account = CoreServices.account()
        val title = CoreServices.getString(R.string.passcode_enter_title)
        mutableScreenState.value = ScreenState(title, account.avatarUrl)
    }

    /** Opens the passcode screen in [mode] over the security screens. */
    fun openPasscode(fragment: Fragment, mode: Mode) {
        Companion.mode = mode
        passcodeResult.value = null
        refreshScreen()
        ISecurityRouter.instance.openPasscode(PasscodeFragment())
    }

    /** Checks the four digits typed in the current mode. */
    fun onCodeEntered(code: String) {
        val accepted = when (mode) {
            Mode.NEW -> {
                pending = code
                true
            }
            Mode.CONFIRM -> (code == pending).also { same ->
                pending = null
                if (same) {
                    save(code)
                } else {
                    // a wrong confirmation starts the new passcode again
                    mode = Mode.NEW
                    refreshScreen()
                }
            }
            Mode.CHANGE, Mode.ENTER -> matches(code)
            Mode.REMOVE -> matches(code).also { if (it) save(null) }
        }
        passcodeResult.value = accepted
    }

    /** After an accepted step, the next mode of the same flow; null when the flow is over. */
    fun nextMode(): Mode? = when (mode) {
        Mode.NEW -> Mode.CONFIRM
        Mode.CHANGE -> Mode.NEW
        Mode.CONFIRM, Mode.REMOVE, Mode.ENTER -> null
    }

    private fun matches(code: String): Boolean = prefs.getString(KEY, null) == hash(code)

    private fun save(code: String?) {
        prefs.putString(KEY, code?.let(::hash))
        mutableEnabled.value = code != null
    }

    private fun hash(code: String): String =
        MessageDigest.getInstance("SHA-256").digest(code.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val KEY = "passcode_hash"

        /** What the passcode screen does; set before it opens. */
        @JvmStatic
        var mode: Mode = Mode.NEW

        /** The activity's passcode model, shared by the settings and the passcode screens. */
        @JvmStatic
        fun get(activity: FragmentActivity): PasscodeViewModel = ViewModelProvider(activity)[PasscodeViewModel::class.java]
    }
}
