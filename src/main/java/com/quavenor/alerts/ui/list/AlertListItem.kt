package com.quavenor.alerts.ui.list

import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.microservices.useralerts.response.AssetAlertTrigger
import u7.ListItem

/** One price alert of the list: the alert, its newest trigger (if any) and its creation date as shown. */
internal data class AlertListItem(
    val alert: AssetAlert,
    val trigger: AssetAlertTrigger?,
    val isActive: Boolean,
    val createdAt: String
) : ListItem
