package com.quavenor.core.rx

/** The app's Rx schedulers under another core name: the same object as [di.AppSchedulers]. */
typealias AppSchedulers = di.AppSchedulers
