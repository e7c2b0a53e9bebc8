/*
 * Shows a popup that lists swap changes for one instrument type. The view model is built lazily
 * from the SwapChangePopup stored in the fragment arguments, so `navEntry` or `show` must supply
 * that argument before the view model is first read. `onCreateView` checks that the required child
 * views exist, makes both the root and the close button close the dialog, and labels the list
 * header. It then feeds the view model's `assets` LiveData into a SwapChangedAdapter. `show` adds
 * the fragment under a tag built from the instrument type, and `onDestroy` reports that instrument
 * type to ISwapModule.
 */
package com.quavenor.swap.changed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import extensions.color
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.risks.response.swap.SwapYearlyData
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.popups_api.SwapChangePopup
import com.quavenor.swap.ISwapModule
import mi.TransitionAnimatable
import unnamed.ClassNames
import unnamed.ClickListener
import unnamed.ErrorLogger
import unnamed.ListHeaderBinding

class SwapChangedDialog : IQFragment() {
    /** A listener of this dialog's LiveData values, given to observers as a function. */
    interface SwapChangedDialogCallback : (Any?) -> Unit

    /**
     * Both `!!` throw if the fragment was created without ARG_POPUP in its arguments. `onDestroy`
     * also reads this property, so it creates the view model there if nothing touched it earlier.
     */
    val viewModel by lazy { SwapChangedViewModel.get(this, arguments!!.getParcelable<SwapChangePopup>(ARG_POPUP)!!) }

    override fun createTransitionAnimatable(): TransitionAnimatable = FragmentTransitionProvider.getPopupProvider(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to the container, because the fragment manager
        // attaches the returned view itself.
        val view = inflater.inflate(R.layout.dialog_swap_changed, container, false)

        // Every required child view must be present; the id of the first missing one is reported
        var missingId = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<View>(view, R.id.btnClose)
        if (btnClose != null) {
            missingId = R.id.content
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content) != null) {
                missingId = R.id.listHeader
                val listHeaderView = ViewBindings.findChildViewById<View>(view, R.id.listHeader)
                if (listHeaderView != null) {
                    val listHeader = ListHeaderBinding.bind(listHeaderView)
                    missingId = R.id.listItems
                    val listItems = ViewBindings.findChildViewById<RecyclerView>(view, R.id.listItems)
                    if (listItems != null) {
                        // The layout's root must be a DialogContentLayout, or this cast throws
                        // ClassCastException.
                        val root = view as DialogContentLayout
                        missingId = R.id.title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                            // A single listener is shared, so a click on the root view and a click
                            // on the close button both end in `close()`.
                            val onClose = object : ClickListener(0) {
                                override fun onClicked(v: View) {
                                    close()
                                }
                            }
                            root.setOnClickListener(onClose)
                            btnClose.setOnClickListener(onClose)

                            // All three header labels get the same secondary text colour.
                            val secondaryColor = color(R.color.text_secondary_default)
                            listHeader.run {
                                active.run {
                                    text = getString(R.string.active)
                                    setTextColor(secondaryColor)
                                }

                                buy.run {
                                    text = getString(R.string.buy)
                                    setTextColor(secondaryColor)
                                }

                                sell.run {
                                    text = getString(R.string.sell)
                                    setTextColor(secondaryColor)
                                }
                            }

                            val adapter = SwapChangedAdapter()
                            listItems.adapter = adapter
                            // The observer is tied to the view's lifecycle, so it is dropped when
                            // the view is destroyed even if the fragment lives on. Each emitted
                            // list is handed to the adapter's `setItems`.
                            viewModel.assets.observe(viewLifecycleOwner, Observer(adapter::setItems))
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, and `missingId` then names the first absent view. For
        // example, if `btnClose` exists but `content` does not, the message reports `content`.
        ErrorLogger.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    override fun onDestroy() {
        // This runs before `super.onDestroy()` and goes through `viewModel`, so it can trigger the
        // lazy creation.
        ISwapModule.instance.onDialogDestroyed(this, viewModel.popup.instrumentType)
        super.onDestroy()
    }

    companion object {
        private const val ARG_POPUP = "arg.popup"

        /**
         * Builds a navigator entry that carries the popup under ARG_POPUP and is tagged with the
         * class name, which differs from the per-instrument tag used by `show`.
         */
        fun navEntry(popup: SwapChangePopup): NavigatorEntry =
            NavigatorEntry.from(
                SwapChangedDialog::class.java,
                Bundle().apply {
                    putParcelable(ARG_POPUP, popup)
                },
                tag = ClassNames.nameOf(SwapChangedDialog::class)
            )

        fun show(fm: FragmentManager, @IdRes containerViewId: Int, instrumentType: InstrumentType, swaps: List<SwapYearlyData>) {
            // The tag joins a fixed prefix with the instrument type's string form, giving one tag
            // per instrument type.
            val tag = "SwapChangedDialog" + instrumentType

            // If a fragment with this tag is already in the manager, a second call for the same
            // instrument type adds nothing.
            if (fm.findFragmentByTag(tag) != null) {
                return
            }

            val fragment = SwapChangedDialog().apply {
                arguments = Bundle().also {
                    it.putParcelable(ARG_POPUP, SwapChangePopup(instrumentType, swaps))
                }
            }

            // The same tag is used for the back stack entry, so popping that entry removes this
            // dialog.
            fm.beginTransaction()
                .add(containerViewId, fragment, tag)
                .addToBackStack(tag)
                .commit()
        }
    }
}
