package com.quavenor.portfolio.details.lightforex

/** A view model of the details screen's editing parts (the pending order's price and amount). */
interface DebugMenuViewModel
