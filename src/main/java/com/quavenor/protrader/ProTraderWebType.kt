/*
 * Identifies which web page ProTraderWebActivity opens: the apply page or the more-info page.
 */
package com.quavenor.protrader

enum class ProTraderWebType {
    APPLY,
    MOR_INFO
}
