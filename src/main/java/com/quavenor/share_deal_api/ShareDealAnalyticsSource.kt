package com.quavenor.share_deal_api

/** Where the share-deal button was pressed; [serverValue] goes into the event's "source". */
enum class ShareDealAnalyticsSource(val serverValue: String) {
    PORTFOLIO("portfolio"),
    HISTORY("history"),
}
