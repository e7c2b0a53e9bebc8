package navigation

import com.quavenor.core.ui.navigation.StackNavigator

/** A deal panel that shows pages (amount picker, confirmations) over itself. */
interface ExpirableDelegate {
    var stackNavigator: StackNavigator
}
