package com.quavenor.portfolio.hor.option

/** The options list keeps its top the way the invest list does. */
typealias ScrollOnUpdateObserver = com.quavenor.portfolio.hor.invest.InvestListAdapterObserver
