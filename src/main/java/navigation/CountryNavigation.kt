package navigation

import android.widget.Toast
import androidx.lifecycle.LiveData
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.country.CountrySelectionFactory
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import livedata.LiveEvent

/**
 * What the phone screens ask their navigator to do: each request is a command the screen that
 * follows [navigationEvents] runs with itself; the phone flow's navigator
 * ([PhoneNavigatorFragment]) does the work.
 */
class CountryNavigation {

    private val commands = LiveEvent<(IQFragment) -> Unit>()

    val navigationEvents: LiveData<(IQFragment) -> Unit> get() = commands

    fun routeEvents(): LiveData<(IQFragment) -> Unit> = commands

    private fun post(command: (IQFragment) -> Unit) = commands.postValue(command)

    /** The country picker; the choice goes to [callback]. */
    fun openCountrySelection(args: CountrySelectionFactory.Args, callback: (com.quavenor.core.microservices.configuration.response.Country) -> Unit) =
        post { fragment -> PhoneNavigatorFragment.of(fragment).openCountrySelection(args, callback) }

    /** The code entry for [phone], after a code was sent ([status], when known). */
    fun openPhoneConfirmation(phone: String, status: VerificationSuccess?) =
        post { fragment -> PhoneNavigatorFragment.of(fragment).openConfirmation(phone, status) }

    fun openCodeInput(phone: String, status: VerificationSuccess) = openPhoneConfirmation(phone, status)

    /** Ends the flow with [phone]; [verified] when the server confirmed it. */
    fun finishWithPhone(phone: String, verified: Boolean) =
        post { fragment -> PhoneNavigatorFragment.of(fragment).finish(phone, verified) }

    fun showError(message: String?) = post { fragment ->
        if (!message.isNullOrEmpty()) Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
