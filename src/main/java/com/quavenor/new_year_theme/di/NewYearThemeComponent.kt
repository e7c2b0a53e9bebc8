/*
 * Dependency component for the New Year theme that adds a creator for SantaViewModel. get() reads
 * LocalContext, so it must run inside composition. It builds the component through the factory
 * from the application provider and casts the result to this interface.
 */
package com.quavenor.new_year_theme.di

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.ApplicationProvider
import com.quavenor.new_year_theme.NewYearThemeDependencies
import com.quavenor.new_year_theme.NewYearThemeFactory
import com.quavenor.new_year_theme.santa.SantaViewModel
import viewmodel.ViewModelCreator

interface NewYearThemeComponent : NewYearThemeDependencies {

    fun santaViewModelCreator(): ViewModelCreator<SantaViewModel>

    companion object {

        @Composable
        fun get(): NewYearThemeComponent =
            NewYearThemeFactory.create(ApplicationProvider.get(LocalContext.current)) as NewYearThemeComponent
    }
}
