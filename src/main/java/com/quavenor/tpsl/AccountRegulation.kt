package com.quavenor.tpsl

import app.shared.core.data.regulation.RegulationStore
import com.quavenor.core.IQAccount

/** Whether the account is regulated: the regulation flag the app last stored, false when none was stored. */
internal val IQAccount.isRegulated: Boolean
    get() = RegulationStore.cachedRegulation() ?: false
