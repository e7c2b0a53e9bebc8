package com.quavenor.portfolio.details.lightforex

/** One row of a light-forex details screen's header or info list. */
interface DetailsItem
