package com.quavenor.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet that slides up from the bottom with the content of [layoutId]. Subclasses bind the
 * content in [bindViews] (or onViewCreated), pick the dialog style ([style], [getSheetStyle]) and
 * whether the sheet can be dragged down ([draggable]); [dismissSelf] takes the sheet away.
 */
abstract class BottomSheetFragment(@LayoutRes private val layoutId: Int) : BottomSheetDialogFragment() {

    /** The sheet's dialog style (DialogFragment.STYLE_*). */
    open fun getSheetStyle(): Int = DialogFragment.STYLE_NORMAL

    open val style: Int get() = getSheetStyle()

    open val draggable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(style, theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = draggable
        bindViews(view)
    }

    /** Binds the sheet's views; called once the content is created. */
    open fun bindViews(v: View) {}

    /** Runs each navigation posted to [commands] on the screen the sheet was shown from (its parent fragment). */
    fun observeNavigation(commands: androidx.lifecycle.LiveData<(com.quavenor.core.ui.fragment.IQFragment) -> Unit>) {
        commands.observe(viewLifecycleOwner) { command ->
            (parentFragment as? com.quavenor.core.ui.fragment.IQFragment)?.let(command)
        }
    }

    /** Takes the sheet away. */
    open fun dismissSelf() = dismissAllowingStateLoss()
}
