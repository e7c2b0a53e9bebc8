package com.quavenor.core.data.repository

/** See [ExchangeRatesRepository]. */
typealias ExchangeRatesRepo = ExchangeRatesRepository
