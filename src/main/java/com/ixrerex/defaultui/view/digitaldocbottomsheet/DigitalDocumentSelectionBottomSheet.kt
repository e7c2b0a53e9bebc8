/*
 * Shows a bottom sheet that lists digital documents for the user to pick from, using a
 * DocumentSelectionViewModel shared with the hosting activity. onCreateView inflates the layout
 * and sets up the title. It then gives a DelegateIdValue adapter the stored document list, a click
 * handler and a per-item selectability check. onStart opens the sheet and announces the title.
 */
package com.ixrerex.defaultui.view.digitaldocbottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.document.IxrerexDigitalDocument

import ixrerex.dui.DelegateIdValue
import ixrerex.dui.DocumentSelectionViewModel
import ixrerex.dui.ViewHelpers

internal class DigitalDocumentSelectionBottomSheet : BottomSheetDialogFragment() {

    /**
     * Scoped to the activity's ViewModelStore, so the sheet uses the same instance the activity
     * holds rather than creating its own.
     */
    private val ixrerexViewModel: DocumentSelectionViewModel by createViewModelLazy(
        DocumentSelectionViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Kept as a field so onStart can announce the title inflated in onCreateView; it stays null if
     * the layout has no tv_title.
     */
    private var title: AppCompatTextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.ixrerex_fragment_bottom_sheet_multi_option_port, container, false
        )
        title = view.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
            ViewHelpers.setupTitle(this)
        }
        // When state holds no selectedDigitalDocuments entry, the adapter gets an empty list and
        // the sheet shows no options; canSelect decides for each item whether it can be picked.
        view.findViewById<RecyclerView>(R.id.rv_options)?.adapter = DelegateIdValue(
            ixrerexViewModel.state["selectedDigitalDocuments"]
                ?: emptyList<IxrerexDigitalDocument>(),
            { digitalDocument ->
                dismiss()
                // The sheet is dismissed before the choice is reported, and the report carries the
                // full documents list along with the picked item.
                ixrerexViewModel.onDocumentSelected(ixrerexViewModel.documents(), digitalDocument)
            },
            { ixrerexViewModel.canSelect(it) }
        )
        return view
    }

    override fun onStart() {
        super.onStart()

        // Configure the behaviour of the bottom sheet
        (dialog as? BottomSheetDialog)?.apply {
            behavior.state = 3
            // With skipCollapsed set, dragging the sheet down hides it outright instead of
            // stopping at the collapsed height.
            behavior.skipCollapsed = true
        }

        // Posted to the view's queue so the announcement runs after the view is attached and laid
        // out.
        title?.post {
            title?.let { ViewHelpers.announceTitle(it) }
        }
    }
}
