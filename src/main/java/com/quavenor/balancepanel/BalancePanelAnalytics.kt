/*
 * Holds the balance panel's analytics service and a name string derived from the class.
 */
package com.quavenor.balancepanel

import com.quavenor.core.analytics.IQAnalytics
import unnamed.ClassNames

class BalancePanelAnalytics(
    val analytics: IQAnalytics,
) {

    companion object {
        val log = ClassNames.getName(BalancePanelAnalytics::class)
    }
}
