package unnamed

import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** One tab of the indicator overlay: its title and the screen it shows. */
class TabEntry(@StringRes val titleRes: Int, val entry: NavigatorEntry)

/** The overlay's pages, made from their entries. */
class IndicatorPagerAdapter(private val fragment: Fragment, private val tabs: List<TabEntry>) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position].entry.createFragment(fragment.requireContext())
}

/** Titles the overlay's tabs. */
class TabConfigurator(private val fragment: Fragment, private val tabs: List<TabEntry>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(tabs[position].titleRes)
    }
}

/** Hides the keyboard when the focus leaves the overlay's text fields. */
class FocusListener : ViewTreeObserver.OnGlobalFocusChangeListener {
    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        if (oldFocus is EditText && newFocus !is EditText) {
            val imm = oldFocus.context.getSystemService(InputMethodManager::class.java)
            imm?.hideSoftInputFromWindow(oldFocus.windowToken, 0)
        }
    }
}

/** When the overlay's view goes, the parameter sheets it opened go with it. */
class IndicatorInfoLifecycleObserver(private val fragment: IQFragment) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        if (fragment.isAdded) {
            fragment.childFragmentManager.fragments
                .filterIsInstance<androidx.fragment.app.DialogFragment>()
                .forEach { it.dismissAllowingStateLoss() }
        }
    }
}

/** Closes the overlay when its form asks to. The int is the compiled dispatch index and picks nothing. */
class FragmentCallback(private val fragment: IQFragment, @Suppress("UNUSED_PARAMETER") index: Int) : (Unit) -> Unit {
    override fun invoke(unit: Unit) = fragment.close()
}

/** Closes the overlay once its indicator was applied. The int is the compiled dispatch index and picks nothing. */
class FragmentDispatcher(private val fragment: IQFragment, @Suppress("UNUSED_PARAMETER") index: Int) :
    (com.quavenor.charttools.model.indicator.ChartIndicator) -> Unit {
    override fun invoke(indicator: com.quavenor.charttools.model.indicator.ChartIndicator) = fragment.close()
}
