package quotes

import com.quavenor.asset.manager.QuotesManager

/** The app's quotes ([com.quavenor.asset.manager.QuotesManager]), as the TPSL screens take them. */
val MarkupQuotesManager: QuotesManager get() = com.quavenor.asset.manager.QuotesManager.Impl
