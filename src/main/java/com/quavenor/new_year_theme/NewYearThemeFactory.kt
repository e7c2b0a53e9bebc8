package com.quavenor.new_year_theme

import app.AppComponent
import com.quavenor.new_year_theme.di.NewYearThemeComponent
import com.quavenor.new_year_theme.di.NewYearThemeComponentImpl

/** The seasonal theme's component of the app graph: one per app, made on the first request. */
object NewYearThemeFactory {

    @JvmStatic
    fun create(app: AppComponent): NewYearThemeDependencies =
        app.component(NewYearThemeComponent::class.java) { NewYearThemeComponentImpl(app) }
}
