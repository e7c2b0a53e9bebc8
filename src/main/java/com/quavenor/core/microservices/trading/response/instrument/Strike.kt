package com.quavenor.core.microservices.trading.response.instrument

import comparison.ValueComparator

// Shared comparator, created on first use.
val COMPARATOR = lazy { ValueComparator<Any>() }
