package com.quavenor.core

import com.quavenor.overlay.OverlayNavigation
import javax.inject.Provider

/** Gives the overlay view model its navigation (a new channel for each view model). */
class CoreDependencyProvider : Provider<OverlayNavigation> {
    override fun get(): OverlayNavigation = OverlayNavigation()
}
