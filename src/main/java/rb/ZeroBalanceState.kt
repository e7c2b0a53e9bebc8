package rb

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** The cashback zero-balance hint as shown: its [title] and [body], pointing at the view [anchorId] on screen. */
data class ZeroBalanceState(
    @StringRes val title: Int,
    @StringRes val body: Int,
    @IdRes val anchorId: Int
)
