/*
 * Exposes a TabInfoProvider through the interface's own companion object, which resolves it on
 * every read by walking from core dependencies to the core component holder, then to the tab
 * component holder.
 */
package com.quavenor.core.tabs

import annotations.FacadeApi
import com.quavenor.core.CoreServices
import components.TabComponentHolder
import di.CoreComponentHolder
import tabinfo.TabInfoProvider

@FacadeApi
interface TabModelFacade {
    @FacadeApi
    companion object : TabModelFacade {
        @FacadeApi
        val infoProvider: TabInfoProvider
            get() =
                TabComponentHolder.from(CoreComponentHolder.from(CoreServices.dependencies())).infoProvider()
    }
}
