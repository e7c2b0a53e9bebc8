/*
 * Presents a one-argument function as a LiveData Observer, forwarding values one by one, and bases
 * equals and hashCode on the function so wrappers of it are interchangeable.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataFunctionObserverJ5(
  @JvmField val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) = function.invoke(value)
  override fun equals(other: Any?): Boolean {
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  /**
   * Follows equals by hashing the same delegate it compares.
   */
  override fun hashCode(): Int = functionDelegate.hashCode()

  /**
   * equals and hashCode need the function to implement Function, or this cast
   * throws.
   */
  override fun getFunctionDelegate(): Function<*> = function as Function<*>
}
