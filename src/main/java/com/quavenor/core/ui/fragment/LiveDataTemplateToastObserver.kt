/*
 * Adapts the nested Function type reached through an import alias into a LiveData Observer that
 * forwards each value to it; equality and hashing come from that callback.
 */
package com.quavenor.core.ui.fragment

import androidx.lifecycle.Observer
import com.quavenor.fragment.dialog.popup.toast.TemplateToast as TemplateToastNoticeFragment
import kotlin.jvm.internal.FunctionAdapter

class LiveDataTemplateToastObserver(
  @JvmField val function: TemplateToastNoticeFragment.Function
) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) = function.invoke(value)
  override fun equals(other: Any?): Boolean {
    // Any Observer that is also a FunctionAdapter matches when its delegate equals this callback.
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return functionDelegate == other.functionDelegate
  }

  override fun hashCode(): Int = functionDelegate.hashCode()

  override fun getFunctionDelegate(): Function<*> = function
}
