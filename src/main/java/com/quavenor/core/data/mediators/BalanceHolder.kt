package com.quavenor.core.data.mediators

/** See [com.quavenor.core.data.model.BalanceHolder]. */
typealias BalanceHolder = com.quavenor.core.data.model.BalanceHolder
