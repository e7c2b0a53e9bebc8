package quotes

import com.quavenor.asset.manager.QuotesManager

/** The app's quotes ([com.quavenor.asset.manager.QuotesManager]), as the deal panels take them. */
class BusQuotesManager : QuotesManager by com.quavenor.asset.manager.QuotesManager.Impl
