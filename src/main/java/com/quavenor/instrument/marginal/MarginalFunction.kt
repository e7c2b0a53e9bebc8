package com.quavenor.instrument.marginal

/** A margin screen's listener of LiveData values, given to observers as a function (LiveDataMarginalObserver). */
interface MarginalFunction : (Any?) -> Unit
