package com.quavenor.charttools.constructor

import ac.InputSelectClickHandler
import android.view.View
import androidx.fragment.app.FragmentManager
import uj.ItemHolder

/** A tap on an option row hands that row's option to the click handler of the sheet it is in. */
internal class InputSelectItemClickListener(private val holder: ItemHolder<String>) : View.OnClickListener {
    override fun onClick(v: View) {
        val option = holder.item ?: return
        InputSelectClickHandler(FragmentManager.findFragment(v), 0).invoke(option)
    }
}
