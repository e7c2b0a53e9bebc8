package com.quavenor.country

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.menu.IMenuRouter
import com.quavenor.phoneconfirmation.input.PhoneInputFragment
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import com.quavenor.security.SecurityFragment
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/** The phone input's country field opens the country search; its pick comes back to the input. */
@RunWith(RobolectricTestRunner::class)
class CountrySearchTest {

    /**
     * Started when the test instance is built, so it exists before the rule that takes it.
     */
    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * Polls until the condition holds and fails with the given label after 20 seconds. Each round
     * runs 50 ms of main-looper time, then sleeps 20 ms of real time so work on other threads can
     * progress.
     */
    private fun idle(what: String, until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!until()) {
            // check throws with the label, so a hang names the step that never completed.
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Security → Two-step → the phone row, as the side menu opens them. */
    private fun openPhoneFlow(): PhoneNavigatorFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        // The router opens Security from the host; its fragment appears later, hence the wait.
        IMenuRouter.router.openSecurity(host)
        idle("security") { activity.supportFragmentManager.fragments.any { it is SecurityFragment } }
        val security = activity.supportFragmentManager.fragments.filterIsInstance<SecurityFragment>().single()
        val list = security.requireView().requireViewById<RecyclerView>(R.id.list)
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView create its visible rows
        // before they are read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map(list::getChildAt)
            .single { (it as TextView).text == security.getString(R.string.security_two_factor) }.performClick()
        // The two-step screen sits in Security's child container securityScreens.
        idle("two-step") { security.childFragmentManager.findFragmentById(R.id.securityScreens)?.view != null }
        security.childFragmentManager.findFragmentById(R.id.securityScreens)!!.requireView()
            .requireViewById<View>(R.id.twoFactorPhoneClicks).performClick()
        // The phone flow is added to Security's child fragment manager.
        idle("the phone flow") { security.childFragmentManager.fragments.any { it is PhoneNavigatorFragment } }
        return security.childFragmentManager.fragments.filterIsInstance<PhoneNavigatorFragment>().single()
    }

    /**
     * Lays out again on each call so the rows reflect the latest adapter data. A row's text is
     * taken from its countryName child, or from the row itself when it is a bare TextView such as
     * the empty-result row.
     */
    private fun RecyclerView.rows(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return (0 until childCount).map(::getChildAt)
            .map { (it.findViewById<TextView>(R.id.countryName) ?: it as TextView).text.toString() }
    }

    @Test
    fun theSearchListsTheServersCountriesFiltersThemAndHandsThePickToTheInput() {
        val phone = openPhoneFlow()
        // The phone input is the first screen in the flow's phoneNavigatorContainer.
        idle("the phone input") { phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer)?.view != null }
        val input = phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) as PhoneInputFragment
        val country = input.requireView().requireViewById<TextView>(R.id.phoneCountry)
        country.performClick()
        // The country search replaces the input in the same container, so the cast uses as? until
        // the search arrives.
        idle("the country search") { (phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) as? CountrySearchFragment)?.view != null }

        val search = phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) as CountrySearchFragment
        val list = search.requireView().requireViewById<RecyclerView>(R.id.countrySuggestList)
        val all = listOf("Germany", "United Kingdom", "United States")
        // runCatching swallows a timeout, so the assert below reports the item count and the
        // input's country text instead of a bare timeout.
        runCatching { idle("the countries") { list.rows() == all } }
        assertEquals("items ${list.adapter?.itemCount}, the input's country '${country.text}'", all, list.rows())

        // names match in any case, dialling codes by their first digits; no match says so
        search.requireView().requireViewById<View>(R.id.searchBtn).performClick()
        val query = search.requireView().requireViewById<EditText>(R.id.searchEdit)
        // An upper-case query matching "United Kingdom" shows that name matching ignores case.
        query.setText("KING")
        idle("the name search") { list.rows() == listOf("United Kingdom") }
        // "zz" matches nothing, so the only row is the empty message.
        query.setText("zz")
        idle("the empty row") { list.rows() == listOf(search.getString(R.string.country_search_empty)) }
        // "+49" matches Germany by its dialling code.
        query.setText("+49")
        idle("the code search") { list.rows() == listOf("Germany") }

        // Taps the only remaining row, Germany.
        list.getChildAt(0).performClick()
        // Picking returns to the very same input instance, checked with ===.
        idle("the input again") { phone.childFragmentManager.findFragmentById(R.id.phoneNavigatorContainer) === input }
        idle("the picked country") { country.text.toString() == "Germany" }
        assertEquals("Germany", country.text.toString())
    }
}
