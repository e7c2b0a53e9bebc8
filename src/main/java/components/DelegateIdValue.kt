/*
 * Supplies the chart tools with a tab info provider backed by the trade room's TabHelper.
 */
package components

import app.AppComponent
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.hor.managers.tab.TabInfoProviderImpl
import tabinfo.TabInfoProvider

/** The trade room's dependencies the chart tools read: its tabs. */
class DelegateIdValue private constructor() {

    /**
     * Each call builds a new provider, and TabHelper.instance() is only called when that provider
     * reads its lazy.
     */
    fun tabInfoProvider(): TabInfoProvider = TabInfoProviderImpl(assets.AssetManager.Default, dagger.Lazy { TabHelper.instance() })

    companion object {
        @JvmStatic
        fun from(@Suppress("UNUSED_PARAMETER") app: AppComponent): DelegateIdValue = DelegateIdValue()

        @JvmStatic
        fun fromComponent(app: AppComponent): DelegateIdValue = from(app)
    }
}
