package com.quavenor.islamic.v3.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Left menu view that hosts the islamic account Compose content.
 */
class IslamicAccountLeftMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Flag which indicate is left menu expanded.
     */
    internal val expanded = MutableStateFlow(false)

    /**
     * Collected by [IslamicAccountViewModel] as its opened state.
     */
    internal val switchChecked = MutableStateFlow(false)

    /**
     * The ComposeView is the only child, and its composition is disposed whenever this layout is
     * detached from the window.
     */
    init {
        ComposeView(context).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                IslamicAccountLeftMenuContent()
            }
            this@IslamicAccountLeftMenuLayout.addView(this)
        }
    }

    companion object {

        /**
         * Zero means no default style attribute is resolved by the superclass constructor.
         */
        private const val DEFAULT_STYLE = 0

    }
}
