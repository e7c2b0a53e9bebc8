/*
 * Turns on the `split-phone-email-on-welcome` feature on the server, waits for the client's
 * feature list to catch up, then opens the PHONE part of the profile. The form's first country
 * comes from the account's phone. A tap on the dialling code opens the country search; picking
 * Germany there updates the same view model the fragment uses. Every wait here allows 30 seconds.
 */
package com.quavenor.kyc.profile

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.country.CountrySearchFragment
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionFragment
import com.quavenor.kyc.profile.phone_collection.PhoneCollectionViewModel
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import com.quavenor.widget.phone.PhoneField
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** With `split-phone-email-on-welcome`, the phone part's dialling code opens the country search; the country picked becomes the form's. */
@RunWith(RobolectricTestRunner::class)
class PhoneCollectionCountryTest {

    /**
     * Set before the server starts, so the feature is served from the first request.
     */
    private val state = ServerState().apply { features["split-phone-email-on-welcome"] = "enabled" }
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun theDiallingCodeOpensTheCountrySearchAndThePickIsTheFormsCountry() {
        // Waits until the client knows at least as many features as the server holds, so the flag
        // is in effect before the part opens.
        KycFlowHost.idle(30_000) { CoreServices.features().observeFeatures().blockingFirst().size >= state.features.size }
        state.kycSteps[state.accounts.first().userId to "default"] = mutableListOf(
            obj("step_type" to "PROFILE", "step_state" to "NEW", "is_required" to true),
            obj("step_type" to "PHONE", "step_state" to "NEW", "is_required" to true),
        )
        val profile = KycFlowHost.openProfilePart(KycStepType.PHONE)
        val phone = { profile()!!.childFragmentManager.findFragmentByTag(PhoneCollectionFragment.TAG) }
        KycFlowHost.idle(30_000) { phone()?.view != null }
        // Built on the fragment's own store, the provider hands back the instance the fragment
        // already holds for this class; NewInstanceFactory is used only if there is none.
        val model = ViewModelProvider(phone()!!.viewModelStore, ViewModelProvider.NewInstanceFactory())[PhoneCollectionViewModel::class.java]
        // the account's phone (+1) gives the form its first country
        KycFlowHost.idle(30_000) { model.country.value?.name == "United States" }

        (phone()!!.requireView().requireViewById<PhoneField>(R.id.phoneWithCode).getChildAt(0)).performClick()
        // The search is added to the activity's fragment manager, not the profile's child manager.
        val activity = phone()!!.requireActivity()
        val search = { activity.supportFragmentManager.fragments.filterIsInstance<CountrySearchFragment>().firstOrNull() }
        val germany = {
            search()?.view?.findViewById<RecyclerView>(R.id.countrySuggestList)?.run {
                // Measuring with unspecified specs and laying out at 1080×1920 makes the
                // RecyclerView bind its rows so they can be searched.
                measure(0, 0); layout(0, 0, 1080, 1920)
                (0 until childCount).map(::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.countryName)?.text == "Germany" }
            }
        }
        KycFlowHost.idle(30_000) { germany() != null }
        germany()!!.performClick()
        // Both must hold: the search is gone and the pick has reached the view model.
        KycFlowHost.idle(30_000) { search() == null && model.country.value?.name == "Germany" }
        assertEquals("Germany", model.country.value?.name)
        // The dialling-code state follows the picked country.
        assertEquals(80L, model.countryCodeState.value)
    }
}
