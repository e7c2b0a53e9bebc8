package com.quavenor.portfolio.component.data.open

import com.quavenor.portfolio.component.data.common.AdapterItem

/** A row of the compact portfolio's open list: a position ([OpenItem]) or a group header ([OpenGroupItem]). */
interface OpenAdapterItem : AdapterItem
