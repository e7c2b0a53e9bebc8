/*
 * Adapts InfoAssetAnalyticsHelper to a plain function, so a stream of TabInfo can be mapped into
 * analytics JsonObject params.
 */
package com.quavenor.asset_info

import com.google.gson.JsonObject
import com.quavenor.core.tabs.TabInfo

class InfoAssetAnalyticsParamsFunction(
    private val helper: InfoAssetAnalyticsHelper
) : (TabInfo) -> JsonObject {
    override fun invoke(info: TabInfo): JsonObject {
        return helper.toParams(info)
    }
}
