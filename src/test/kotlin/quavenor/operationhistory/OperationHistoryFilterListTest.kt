/*
 * Pushes two screens on a minimal stack navigator and runs the filter list view model's Back and
 * Apply actions. Each action comes out of selectionState as a function that is applied to the
 * fragment on top, and each time exactly one screen is popped. The filter repository keeps the
 * toggled DEPOSIT kind while the view model lives, and drops it once the view model's store is
 * cleared.
 */
package quavenor.operationhistory

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.quavenor.core.microservices.transaction.Transaction
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import filtering.FilterRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quavenor.operationhistory.filter.list.ApplyClicked
import quavenor.operationhistory.filter.list.BackClicked
import quavenor.operationhistory.filter.list.OperationHistoryFilterListViewModel

@RunWith(RobolectricTestRunner::class)
class OperationHistoryFilterListTest {

    /**
     * A navigator whose container is a FrameLayout with a generated id, so pushed screens have a
     * place to go.
     */
    class Flow : BaseStackNavigatorFragment() {
        private val container = View.generateViewId()
        override fun getContainerId() = container
        override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = container }
    }

    class Screen : IQFragment()

    /**
     * One activity for the test, paused, stopped and destroyed in tearDown.
     */
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    @Test
    fun backAndApplyPopTheFilterStackAndClosingTheListDropsThePickedKinds() {
        val flow = Flow()
        controller.get().supportFragmentManager.commitNow { add(android.R.id.content, flow) }
        val filters = FilterRepositoryImpl().apply { toggle(Transaction.Type.DEPOSIT) }
        // A store of its own, so clearing it later ends the view model and shows what happens to
        // the picked kinds.
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                OperationHistoryFilterListViewModel(filters, OperationHistoryNavigations()) as T
        })[OperationHistoryFilterListViewModel::class.java]

        for (click in listOf(BackClicked, ApplyClicked)) {
            flow.stackNavigator().push(NavigatorEntry.create(null, "screen", Screen::class.java))
            flow.stackNavigator().push(NavigatorEntry.create(null, "screen2", Screen::class.java))
            shadowOf(Looper.getMainLooper()).idle()
            // Each pass starts with two entries on the back stack.
            assertEquals(2, flow.childFragmentManager.backStackEntryCount)

            // The click is turned into an action that is published on selectionState, so it is
            // read and run on the top fragment by hand.
            vm.navigate(click)
            val action = vm.selectionState.value!!
            action(flow.childFragmentManager.findFragmentById(flow.getContainerId()) as IQFragment)
            shadowOf(Looper.getMainLooper()).idle()
            // One screen popped: the list is back on top of the first screen.
            assertEquals(1, flow.childFragmentManager.backStackEntryCount)
            // Pops the remaining screen so the next pass starts from an empty stack again.
            flow.stackNavigator().pop()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // While the view model lives, neither click has dropped the picked kind.
        assertEquals(setOf(Transaction.Type.DEPOSIT), filters.types.blockingFirst())
        store.clear()
        // Clearing the store clears the view model, and the picked kinds are emptied with it.
        assertEquals(emptySet<Transaction.Type>(), filters.types.blockingFirst())
    }
}
