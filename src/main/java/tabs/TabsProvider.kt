package tabs

import com.quavenor.core.tabs.TabModelFacade
import tabinfo.TabInfoProvider

/** The trade room's tabs as the right panel reads them: the tab provider and the expiration change of the selected tab. */
object TabsProvider {

    fun tabInfoProvider(): TabInfoProvider = TabModelFacade.infoProvider

    fun changeExpiration(): ChangeExpiration = ChangeExpiration.Selected
}
