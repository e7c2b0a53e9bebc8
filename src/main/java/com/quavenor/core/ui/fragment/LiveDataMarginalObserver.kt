/*
 * Adapts a callback into a LiveData Observer that calls it with each value, comparing and hashing
 * by that callback rather than by this wrapper.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.instrument.marginal.MarginalFunction
import kotlin.jvm.internal.FunctionAdapter

class LiveDataMarginalObserver(
  @JvmField val function: MarginalFunction
) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) = function.invoke(value)
  override fun equals(other: Any?): Boolean {
    // Wrappers match whenever their delegates are equal, even across classes.
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int = functionDelegate.hashCode()

  override fun getFunctionDelegate(): Function<*> = function
}
