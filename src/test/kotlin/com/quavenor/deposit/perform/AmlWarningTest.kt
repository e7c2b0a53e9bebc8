/*
 * Tests AmlWarningUseCaseImpl without a server. A DepositSelectionViewModel built over an empty
 * SavedStateHandle gets its currency, cashbox state and method set by hand. Each
 * observeWarning().blockingFirst() then reads the warning derived from them at that point. The
 * method's AML restriction maps a currency name to the amount left, so the helpers vary only that
 * amount and whether the cashbox lists a billing restriction.
 */
package com.quavenor.deposit.perform

import androidx.lifecycle.SavedStateHandle
import com.quavenor.R
import com.quavenor.core.ResourceProvider
import com.quavenor.core.microservices.billing.Cashbox
import com.quavenor.core.microservices.billing.response.deposit.CashboxBillingRestriction
import com.quavenor.core.microservices.billing.response.deposit.CashboxCounting
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.BillingAmlRestriction
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethod
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.AmlWarningUseCaseImpl
import com.quavenor.deposit.dark.perform.WarningResources
import ea.DepositState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The amount step's AML popup: the limit left of the method's AML restriction (grey), a used-up limit (red, blocking), none on a method the cashier restricts. */
@RunWith(RobolectricTestRunner::class)
class AmlWarningTest {

    /**
     * The mask puts the amount after a dollar sign, which gives the "$40.00" in the expected text
     * below.
     */
    private val usd = CurrencyBilling(id = 1, name = "USD", mask = "$%s")

    /**
     * Each call builds a fresh PaymentMethod whose restriction leaves the given amount for the USD
     * key.
     */
    private fun method(left: Double) =
        PaymentMethod(id = 1, name = "Bank card", amlRestriction = BillingAmlRestriction(RestrictionId("aml"), hashMapOf("USD" to left)))

    /**
     * The restricted case adds one billing restriction to the cashbox; the other two DepositState
     * arguments stay empty and false.
     */
    private fun state(method: PaymentMethod, restricted: Boolean) = DepositState(
        Cashbox(CashboxCounting(listOf(usd), listOf(method), billingRestrictions = if (restricted) listOf(CashboxBillingRestriction(1, 1)) else emptyList())),
        emptyList(), false
    )

    @Test
    fun popupFollowsTheAmlLimitLeft() {
        val selection = DepositSelectionViewModel(SavedStateHandle())
        val aml = AmlWarningUseCaseImpl(WarningResources(ResourceProvider(RuntimeEnvironment.getApplication())), selection)
        // The currency is selected before any state or method is given.
        selection.selectCurrency(usd)

        selection.depositStateProcessor.onNext(state(method(40.0), false))
        selection.selectMethod(method(40.0))
        // The first emission holds the current warning; it is empty when there is none, as the
        // last check shows.
        val left = aml.observeWarning().blockingFirst().value!!
        // An amount left of 40.0 is shown with two decimals and followed by the verify line.
        assertEquals("You can deposit up to $40.00\nVerify your account to deposit more", left.text)
        assertEquals(R.drawable.ic_warning_grey, left.icon)
        assertFalse(left.isError)

        // The state still carries the 40.0 method, so the red, blocking result shows the warning
        // follows the selected method.
        selection.selectMethod(method(0.0))
        val reached = aml.observeWarning().blockingFirst().value!!
        assertEquals(R.drawable.ic_warning_red, reached.icon)
        assertTrue(reached.isError)

        // Once the cashbox lists a billing restriction, no warning is emitted, even with the limit
        // used up.
        selection.depositStateProcessor.onNext(state(method(0.0), true))
        assertTrue(aml.observeWarning().blockingFirst().isEmpty())
    }
}
