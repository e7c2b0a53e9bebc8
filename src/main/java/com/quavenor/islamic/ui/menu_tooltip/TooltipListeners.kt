package com.quavenor.islamic.ui.menu_tooltip

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/** Got it: closes the tooltip. */
class TooltipGotItClickListener(private val model: IslamicMenuTooltipViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.navigation.navigator.close())
}

/** Close: closes the tooltip. */
class TooltipCloseClickListener(private val model: IslamicMenuTooltipViewModel) : View.OnClickListener {
    override fun onClick(v: View?) = model.navigation.submit(model.navigation.navigator.close())
}

/** A tap on the anchor or outside the hint closes the tooltip. */
class TooltipAnchorListener(private val model: IslamicMenuTooltipViewModel) : Runnable {
    override fun run() = model.navigation.submit(model.navigation.navigator.close())
}

/** System back closes the tooltip. */
class TooltipBackPressedCallback(
    @Suppress("UNUSED_PARAMETER") dispatcher: OnBackPressedDispatcher,
    private val model: IslamicMenuTooltipViewModel
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = model.navigation.submit(model.navigation.navigator.close())
}
