package com.quavenor.new_year_theme

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.new_year_theme.di.NewYearThemeComponent
import com.quavenor.new_year_theme.santa.SantaPrefsImpl
import com.quavenor.new_year_theme.santa.SantaViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The seasonal theme's component, as a composed screen reaches it: it makes the Santa model over the user's prefs. */
@RunWith(RobolectricTestRunner::class)
class NewYearThemeComponentTest {

    // the option prefs outlive one test's app: leave Santa as a fresh install has him
    @After
    fun forgetSanta() = listOf("santa_shown", "santa_enabled").forEach(OptionPrefsHolder::remove)

    @Test
    fun aComposedScreenGetsTheAppsThemeComponentAndItsSantaModel() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val components = mutableListOf<NewYearThemeComponent>()
        activity.setContent { components += NewYearThemeComponent.get() }
        shadowOf(Looper.getMainLooper()).idle()

        forgetSanta()
        val component = components.first()
        val santa = ViewModelProvider(activity, component.santaViewModelCreator())[SantaViewModel::class.java]
        assertEquals(true, santa.santaEnabled.value)
        santa.hideAction.run()
        assertEquals(false, SantaPrefsImpl(OptionPrefsHolder).isSantaEnabled)
        // one theme component per app
        assertSame(component, NewYearThemeFactory.create(app.ApplicationProvider[activity]))
    }
}
