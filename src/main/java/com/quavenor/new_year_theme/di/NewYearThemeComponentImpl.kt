package com.quavenor.new_year_theme.di

import app.AppComponent
import com.quavenor.core.CoreServices
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.util.Localization
import com.quavenor.new_year_theme.santa.SantaPrefsImpl
import com.quavenor.new_year_theme.santa.SantaPromocodeUseCase
import com.quavenor.new_year_theme.santa.SantaUseCase
import com.quavenor.new_year_theme.santa.SantaViewModel
import com.quavenor.popups_impl.PopupManagerImpl
import viewmodel.ViewModelCreator

/** The seasonal theme's graph, by hand: the Santa view model over the user's option prefs. */
internal class NewYearThemeComponentImpl(private val app: AppComponent) : NewYearThemeComponent {

    // The tree has no implementation of the promo code's fallback: it falls back on nothing.
    private val santaFallback = object : SantaUseCase {}

    override fun santaViewModelCreator(): ViewModelCreator<SantaViewModel> = ViewModelCreator {
        SantaViewModel(
            SantaPromocodeUseCase(Localization(CoreServices.appContext()), PopupManagerImpl, santaFallback),
            app.coreDependencies().featuresProvider(),
            SantaPrefsImpl(OptionPrefsHolder),
        )
    }
}
