package com.quavenor.new_year_theme

/** What the seasonal theme gives other features' components ([NewYearThemeFactory.create]); they read no member of it here. */
interface NewYearThemeDependencies
