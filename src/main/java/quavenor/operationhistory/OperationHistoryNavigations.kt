/*
 * Supplies navigation actions as functions of an IQFragment, each finding the nearest
 * BaseStackNavigatorFragment ancestor and acting on its stack navigator.
 */
package quavenor.operationhistory

import android.os.Bundle
import com.quavenor.core.ext.findAncestor
import extensions.name
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import com.quavenor.core.ui.navigation.NavigatorEntry as Destination
import quavenor.operationhistory.filter.FilterType
import quavenor.operationhistory.filter.OperationHistoryFilterFragment

/**
 * Because back is a JvmStatic companion member, it needs no instance, while openFilter does.
 */
class OperationHistoryNavigations {
  companion object {
    @JvmStatic
    fun back(): (IQFragment) -> Unit = {
      it.findAncestor(BaseStackNavigatorFragment::class.java, true).stackNavigator().pop()
    }
  }

  /**
   * Nothing navigates until the returned lambda runs, and the filter type travels to the pushed
   * screen as a Serializable bundle argument.
   */
  fun openFilter(filterType: FilterType): (IQFragment) -> Unit {
    return {
      val stackNavigator = it.findAncestor(BaseStackNavigatorFragment::class.java, true).stackNavigator()
      val name = OperationHistoryFilterFragment::class.name
      val bundle = Bundle()
      bundle.putSerializable("ARG_FILTER_TYPE", filterType)
      stackNavigator.push(
        Destination.create(bundle, name, OperationHistoryFilterFragment::class.java),
        true
      )
    }
  }
}
