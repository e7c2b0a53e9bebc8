package com.quavenor.domain_suggestions

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quavenor.domain_suggestions.di.DomainSuggestionsComponent
import com.quavenor.domain_suggestions.ui.DomainSuggestionsViewModel
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer

/** The e-mail field's domain suggestions, from the stand-in's api/v4/email-domains, through the component. */
@RunWith(RobolectricTestRunner::class)
class DomainSuggestionsTest {

    private val state = ServerState().apply { features["email-autocomplete"] = "enabled" }
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun suggestsDomainsThatExtendWhatWasTypedAfterTheAt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "email").commitNow()
        val factory = DomainSuggestionsComponent.get(fragment).getComponent()
        val viewModel = ViewModelProvider(fragment, factory)[DomainSuggestionsViewModel::class.java]

        // The domains load asynchronously. The loop idles the main looper, sleeps 20 ms and sends
        // the same input again until suggestionsVisible turns true, and fails after 20 seconds.
        // The first calls can come before the list has been fetched, which is why the input is
        // repeated.
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.suggestionsVisible.value != true) {
            check(System.currentTimeMillis() < deadline) { "no suggestions came" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            viewModel.updateSuggestions("ann@g", hasFocus = true, isEnabled = true)
        }
        // Only domains that extend the "g" typed after the at sign are offered, in this order.
        assertEquals(listOf("@gmail.com", "@googlemail.com"), viewModel.domainSuggestions.value!!.map { it.domain })

        // the exact domain typed, an unknown one or a field without focus: no list
        viewModel.updateSuggestions("ann@gmail.com", hasFocus = true, isEnabled = true)
        // Each of these cases reuses the loaded list, and the value is read right after the call,
        // so no wait is needed between them.
        assertFalse(viewModel.suggestionsVisible.value!!)
        viewModel.updateSuggestions("ann@zz", hasFocus = true, isEnabled = true)
        assertFalse(viewModel.suggestionsVisible.value!!)
        viewModel.updateSuggestions("ann@g", hasFocus = false, isEnabled = true)
        assertFalse(viewModel.suggestionsVisible.value!!)
    }
}
