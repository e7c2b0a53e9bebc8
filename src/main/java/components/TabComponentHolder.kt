package components

import le.CoreDependencies
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.hor.managers.tab.TabInfoProviderImpl
import tabinfo.TabInfoProvider

/** The chart tabs part: one tab info provider for the app, over the trade room's [TabHelper]. */
class TabComponentHolder private constructor() {

    fun infoProvider(): TabInfoProvider = provider

    companion object {
        private val provider: TabInfoProvider by lazy {
            TabInfoProviderImpl(assets.AssetManager.Default, dagger.Lazy { TabHelper.instance() })
        }

        @JvmStatic
        fun from(@Suppress("UNUSED_PARAMETER") core: CoreDependencies): TabComponentHolder = TabComponentHolder()
    }
}
