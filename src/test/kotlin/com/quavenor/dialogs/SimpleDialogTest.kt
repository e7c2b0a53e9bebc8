/*
 * Shows SimpleDialog inside a bare FragmentActivity whose only view is a FrameLayout with the
 * popup id. The show() helper adds the dialog under SimpleDialog.TAG with a back-stack entry and
 * idles the main looper, so the dialog's view exists before the checks. The tests cover the button
 * order for long labels, a back press on a dialog that cannot be cancelled, and DialogLauncher
 * refusing a second portfolio dialog while one is shown.
 */
package com.quavenor.dialogs

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The generic dialog as screens open it: buttons, back press and the one-dialog rule. */
@RunWith(RobolectricTestRunner::class)
class SimpleDialogTest {

    /**
     * A minimal host whose whole content view is the popup container, so no app layout is needed.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = R.id.popup })
        }
    }

    /**
     * Counts how many times the dialog ran its perform.
     */
    private class Label(override val label: CharSequence) : SimpleDialog.Action {
        var performed = 0
        override fun perform(dialog: SimpleDialog) { performed++ }
    }

    /**
     * setup() drives the activity to resumed, so fragments can be added at once.
     */
    private fun host() = Robolectric.buildActivity(Host::class.java).setup().get()

    private fun show(activity: FragmentActivity, config: SimpleDialog.Config): SimpleDialog {
        val dialog = SimpleDialog.newInstance(config)
        activity.supportFragmentManager.beginTransaction().add(R.id.popup, dialog, SimpleDialog.TAG)
            .addToBackStack(SimpleDialog.TAG).commit()
        // commit() is asynchronous; idling the main looper runs the transaction and builds the
        // dialog's view.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun longLabelsStackTheButtonsInSwappedOrder() {
        val activity = host()
        // The phrase is repeated six times so the label cannot share a row with the other one.
        val first = Label("first action " + "with a rather long label ".repeat(6))
        val second = Label("second action " + "with an even longer label ".repeat(6))
        val dialog = show(activity, object : SimpleDialog.Config {
            override val title: CharSequence = "Title"
            override val action1 = first
            override val action2 = second
        })
        val view = dialog.requireView()
        // the labels do not fit in one row of the 280dp card: the upper button takes action 2
        assertEquals(second.label, view.requireViewById<TextView>(R.id.btnAction1).text)
        // Clicking the upper button runs action 2's perform exactly once.
        view.requireViewById<TextView>(R.id.btnAction1).performClick()
        assertEquals(1, second.performed)
        // no info line was given, so it is hidden; the title shows
        assertEquals(android.view.View.GONE, view.requireViewById<TextView>(R.id.info).visibility)
    }

    @Test
    fun backWithClosingOffKeepsTheDialogAndCallsOnClose() {
        val activity = host()
        var closes = 0
        val dialog = show(activity, object : SimpleDialog.Config {
            override val text: CharSequence = "Text"
            override val isCancelable = false
            override fun onClose() { closes++ }
        })
        // Back goes through the dispatcher, as a real back press would.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // With isCancelable false, back calls onClose once and leaves the dialog added.
        assertEquals(1, closes)
        assertTrue(dialog.isAdded)
        // close() (the actions' way out) pops the dialog's back-stack entry
        dialog.close()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(SimpleDialog.TAG))
    }

    @Test
    fun portfolioDialogIsDroppedWhileAnotherDialogShows() {
        val activity = host()
        // A plain IQFragment is the screen the launcher shows from.
        val screen = IQFragment()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        DialogLauncher.showPortfolioDialog(screen, closeBalance = true)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = activity.supportFragmentManager.findFragmentByTag(SimpleDialog.TAG) as SimpleDialog
        assertNotNull(shown.view)
        // the button reads OK for a closing balance
        assertEquals(activity.getString(R.string.ok), shown.requireView().requireViewById<TextView>(R.id.btnAction1).text)
        // A second call, without a closing balance, while the first dialog is still shown.
        DialogLauncher.showPortfolioDialog(screen)
        shadowOf(Looper.getMainLooper()).idle()
        // The same instance stays under the tag, and there is only one SimpleDialog, so the second
        // request was dropped.
        assertSame(shown, activity.supportFragmentManager.findFragmentByTag(SimpleDialog.TAG))
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is SimpleDialog })
    }
}
