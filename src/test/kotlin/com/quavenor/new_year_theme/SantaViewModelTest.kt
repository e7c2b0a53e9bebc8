/*
 * Builds SantaViewModel over the shared option prefs and walks one reveal and one hide, checking
 * both the model's live value and what the prefs hold. santa() makes a new model on each call, so
 * the last check can only see what was written to the prefs.
 */
package com.quavenor.new_year_theme

import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.util.Localization
import com.quavenor.new_year_theme.santa.SantaPrefsImpl
import com.quavenor.new_year_theme.santa.SantaPromocodeUseCase
import com.quavenor.new_year_theme.santa.SantaUseCase
import com.quavenor.new_year_theme.santa.SantaViewModel
import com.quavenor.popups_impl.PopupManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Santa overlay's rules: the first reveal is remembered, and hiding him turns him off for good. */
@RunWith(RobolectricTestRunner::class)
class SantaViewModelTest {

    /**
     * The model and the assertions share this one store, so whatever the model writes is read back
     * from the same place.
     */
    private val prefs = SantaPrefsImpl(OptionPrefsHolder)

    private fun santa() = SantaViewModel(
        SantaPromocodeUseCase(Localization(CoreServices.appContext()), PopupManagerImpl, object : SantaUseCase {}),
        CoreServices.features(), prefs
    )

    @Test
    fun revealIsRememberedAndHidingDisablesSantaForGood() {
        val first = santa()
        // Needs prefs where Santa is enabled and not yet shown; state left over from another test
        // in the same process would break this.
        assertEquals(true, first.santaEnabled.value)
        assertEquals(false, prefs.isSantaShown)

        first.revealAction.run()
        assertEquals(true, prefs.isSantaShown)

        first.hideAction.run()
        assertEquals(false, first.santaEnabled.value)
        assertEquals(false, prefs.isSantaEnabled)
        // a later screen starts with Santa off
        assertEquals(false, santa().santaEnabled.value)
    }
}
