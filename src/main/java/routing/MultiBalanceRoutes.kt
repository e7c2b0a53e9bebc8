package routing

import androidx.navigation.NavHostController
import com.quavenor.core.ui.fragment.IQFragment
import kotlinx.coroutines.flow.Flow

/** The multi-balance screens' navigations on their host fragment (run by `bindFlow`). */
typealias Router = Flow<(IQFragment) -> Unit>

/** The multi-balance screens' moves inside their own graph (run by `bindNavigation`). */
typealias CashBox = Flow<(NavHostController) -> Unit>
