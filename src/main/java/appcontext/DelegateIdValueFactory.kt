package appcontext

import app.AppComponent
import com.quavenor.core.tabs.TabModelFacade
import tabinfo.TabInfoProvider

/** The trade room's tabs, as the panels follow them. */
object DelegateIdValueFactory {
    @JvmStatic
    fun delegateIdValue(app: AppComponent): TabInfoProvider = TabModelFacade.infoProvider
}
