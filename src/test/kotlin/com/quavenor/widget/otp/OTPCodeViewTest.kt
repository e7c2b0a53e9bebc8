/*
 * Builds OTPCodeView directly and inspects its viewModel: the box count and hint read from XML
 * attributes, the default of four boxes, which box is marked as next, and when otpListener fires.
 */
package com.quavenor.widget.otp

import com.quavenor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OTPCodeViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun lengthAndHintComeFromXmlAndTheListenerFiresOnlyOnAFullCode() {
        // A Robolectric attribute set sets the view's codeLength to 6 and the hint to "Code", as
        // inflation from XML would.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.codeLength, "6")
            .addAttribute(android.R.attr.hint, "Code")
            .build()
        val view = OTPCodeView(context, attrs)
        val codes = mutableListOf<String>()
        view.otpListener = { codes += it }

        // Five of six digits: the listener must not fire for this call, so the collected list
        // holds only the full code.
        view.setOTP("12345")
        view.setOTP("123456")

        assertEquals("Code", view.viewModel.hint.value)
        assertEquals(listOf("123456"), codes)
        assertEquals(6, view.viewModel.boxes.size)
        assertEquals("6", view.viewModel.boxes.last().value)
    }

    @Test
    fun withoutAttributesTheCodeHasFourBoxesAndTheNextBoxIsMarked() {
        val view = OTPCodeView(context, null)
        view.setOTP("12")

        val boxes = view.viewModel.boxes
        assertEquals(4, boxes.size)
        // With "12" typed into four boxes, only index 2, the next empty box, has its border set.
        assertEquals(listOf(false, false, true, false), boxes.map { it.border })
        assertTrue(boxes.all { it.status == OTPBoxStatus.DEFAULT })
    }
}
