package pendingitems

import com.quavenor.portfolio.component.data.common.AdapterItem

/** A row of the compact portfolio's pending list. */
interface ItemBase : AdapterItem
