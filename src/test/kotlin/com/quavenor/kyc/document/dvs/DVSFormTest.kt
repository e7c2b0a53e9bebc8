package com.quavenor.kyc.document.dvs

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.kyc.document.dvs.form.DVSFormFragment
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/**
 * The DVS details form, opened by the KYC flow's document step that names it (the step's place is the
 * form's stage): the server's fields, the date typed through its mask, a value that fails the field's
 * pattern is refused on the screen, a valid form is matched on the service and the form closes.
 */
@RunWith(RobolectricTestRunner::class)
class DVSFormTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun filledFormIsMatchedAndABadValueIsRefused() {
        val userId = state.accounts.first().userId
        state.kycSteps[userId to "default"] = mutableListOf(
            obj("step_type" to "PROFILE", "step_state" to "PASSED", "is_required" to true),
            obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true, "provider" to "DVS", "form_id" to "licence"))
        val activity = KycFlowHost.open()
        KycFlowHost.openStep(activity, KycStepType.DOCUMENTS_POI)
        val navigator = KycFlowHost.navigator(activity)!!
        KycFlowHost.idle { navigator.childFragmentManager.fragments.any { it is DVSFormFragment && it.view != null } }
        val form = navigator.childFragmentManager.fragments.filterIsInstance<DVSFormFragment>().single()
        val view = form.requireView()
        assertEquals("Provide your details (2)", view.findViewById<TextView>(R.id.provideDetailTitle)!!.text.toString())
        val fields = view.findViewById<LinearLayout>(R.id.dvsFieldContainer)!!
        val inputs = { (0 until fields.childCount).mapNotNull { fields.getChildAt(it).findViewById<EditText>(R.id.dvsInputEditText) } }
        KycFlowHost.idle { inputs().size == 2 }
        val (date, number) = inputs()

        // digits typed into the date field take the DD.MM.YYYY mask, the untyped tail stays as placeholder
        date.requestFocus()
        date.setText("1203")
        assertEquals("12.03.YYYY", date.text.toString())
        date.setText("12.03.1990")
        assertEquals("12.03.1990", date.text.toString())

        // a licence number off the field's pattern is refused before anything is sent
        number.setText("ab")
        val submit = view.findViewById<View>(R.id.continueBtn)!!.findViewById<View>(R.id.bottomButton)!!
        submit.performClick()
        KycFlowHost.idle { (number.parent.parent as TextInputLayout).error != null }
        assertTrue(state.kycDocuments.dvsMatches.isEmpty())

        number.setText("AB12345")
        submit.performClick()
        KycFlowHost.idle { form.isRemoving || !form.isAdded }
        assertEquals(mapOf("birth_date" to "12.03.1990", "licence_number" to "AB12345"), state.kycDocuments.dvsMatches[userId to "licence"])
    }

    @Test
    fun aDigitsFieldRefusesAValueWithLetters() {
        val userId = state.accounts.first().userId
        state.kycDocuments.dvsForms["card"] = obj("fields" to listOf(
            obj("type" to "input", "key" to "card_number", "label" to "Card number", "input_type" to "text", "validation" to "digits")))
        state.kycSteps[userId to "default"] = mutableListOf(
            obj("step_type" to "PROFILE", "step_state" to "PASSED", "is_required" to true),
            obj("step_type" to "DOCUMENTS_POI", "step_state" to "NEW", "is_required" to true, "provider" to "DVS", "form_id" to "card"))
        val activity = KycFlowHost.open()
        KycFlowHost.openStep(activity, KycStepType.DOCUMENTS_POI)
        val navigator = KycFlowHost.navigator(activity)!!
        KycFlowHost.idle { navigator.childFragmentManager.fragments.any { it is DVSFormFragment && it.view != null } }
        val view = navigator.childFragmentManager.fragments.filterIsInstance<DVSFormFragment>().single().requireView()
        val fields = view.findViewById<LinearLayout>(R.id.dvsFieldContainer)!!
        KycFlowHost.idle { fields.childCount > 0 && fields.getChildAt(0).findViewById<EditText>(R.id.dvsInputEditText) != null }
        val number = fields.getChildAt(0).findViewById<EditText>(R.id.dvsInputEditText)!!

        // a number with letters in it is refused before anything is sent
        number.setText("1234ab")
        view.findViewById<View>(R.id.continueBtn)!!.findViewById<View>(R.id.bottomButton)!!.performClick()
        KycFlowHost.idle { (number.parent.parent as TextInputLayout).error != null }
        assertTrue(state.kycDocuments.dvsMatches.isEmpty())
    }
}
