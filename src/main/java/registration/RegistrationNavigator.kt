package registration

import androidx.fragment.app.Fragment

/** Opens the trial (practice) registration from a fragment. */
interface RegistrationNavigator {
    fun openTrialRegistration(fragment: Fragment)
}
