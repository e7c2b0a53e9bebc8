package ym

import androidx.annotation.ColorRes
import com.quavenor.core.LazyString

/** The deposit bonus timer as shown: its [text] and the colours of the text and the icon. */
data class TimerState(
    val text: LazyString,
    @ColorRes val textColorRes: Int,
    @ColorRes val iconColorRes: Int
)
