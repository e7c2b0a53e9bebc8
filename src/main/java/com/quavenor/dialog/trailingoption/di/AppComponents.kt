/*
 * Gives the trailing education's component its core dependencies, instruments holder, portfolio
 * manager and analytics; the portfolio and analytics accessors do not read their receiver.
 */
package com.quavenor.dialog.trailingoption.di

import app.AppComponent
import com.quavenor.core.CoreServices
import com.quavenor.core.analytics.CoreAnalytics
import com.quavenor.portfolio.PortfolioManager
import instrumentscomponent.InstrumentsComponentHolder
import le.CoreDependencies

/** The app graph's parts the trailing education's component is assembled from. */
internal fun AppComponent.core(): CoreDependencies = coreDependencies()

internal fun AppComponent.instruments(): InstrumentsComponentHolder = InstrumentsComponentHolder.get(this)

internal fun AppComponent.portfolio(): PortfolioManager = PortfolioManager.Impl

/**
 * The receiver is unused here, hence the suppression.
 */
@Suppress("UnusedReceiverParameter")
internal fun AppComponent.analytics(): CoreAnalytics = CoreServices.analytics()
