/*
 * Shows an indicator's instructions in a scroll view, with a description and a clickable video
 * block. IQFragment is given the layout ID, so onViewCreated only checks the required child views
 * in a fixed order and logs the first one that is missing. It then reads the
 * IndicatorSettingsInputData stored under "arg.inputData" and builds an InstructionsViewModel
 * scoped to this fragment. That view model's content LiveData fills the binding, and a click on
 * the video layout goes to a listener holding the view model. navEntry writes the argument under
 * the same key, so entries made there pass the check.
 */
package com.quavenor.charttools.instructions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.quavenor.R
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.charttools.di.TechToolsComponent
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.IQFragmentObserver
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ChartToolsDependencies
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.FragmentIndicatorInstructionsBinding
import unnamed.InstructionsViewModel
import unnamed.InstructionsViewModelFactory
import unnamed.ParcelableCompat
import unnamed.Preconditions

class IndicatorInstructionsFragment : IQFragment(R.layout.fragment_indicator_instructions) {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Callback : (Any?) -> Unit

    /**
     * Works like a chain of null checks rather than a thrown error: each failure falls through to
     * the single log at the end.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Holds the ID being looked up, so the log names the first absent view; for example, a
        // missing indicatorInstructionsVideoIcon leaves missingId at that ID.
        var missingId = R.id.indicatorInstructionsDescription
        val descriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInstructionsDescription)
        if (descriptionView != null) {
            missingId = R.id.indicatorInstructionsImage
            val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.indicatorInstructionsImage)
            if (imageView != null) {
                // Assumes the layout's root is a ScrollView; this cast has no missingId step
                // because it is not a lookup.
                val scrollView = view as ScrollView
                missingId = R.id.indicatorInstructionsVideoDuration
                val videoDurationView = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInstructionsVideoDuration)
                if (videoDurationView != null) {
                    missingId = R.id.indicatorInstructionsVideoIcon
                    val videoIconView = ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.indicatorInstructionsVideoIcon)
                    if (videoIconView != null) {
                        missingId = R.id.indicatorInstructionsVideoLayout
                        val videoLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.indicatorInstructionsVideoLayout)
                        if (videoLayout != null) {
                            missingId = R.id.indicatorInstructionsVideoPlay
                            // The play icon is only checked for presence and is not part of the
                            // binding.
                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.indicatorInstructionsVideoPlay) != null) {
                                missingId = R.id.indicatorInstructionsVideoTitle
                                val videoTitleView = ViewBindings.findChildViewById<TextView>(view, R.id.indicatorInstructionsVideoTitle)
                                if (videoTitleView != null) {
                                    val binding = FragmentIndicatorInstructionsBinding(scrollView, descriptionView, imageView, videoDurationView, videoIconView, videoLayout, videoTitleView)
                                    val context = requireContext()
                                    // The provider is fetched before the argument is read, so the
                                    // component is needed even when the argument turns out to be
                                    // null.
                                    val provider = (TechToolsComponent.get(context) as ChartToolsDependencies).dependencyProvider()
                                    val args = FragmentArgs.argumentsOf(this)
                                    // Android 13+ needs the typed Parcelable lookup
                                    val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                                        ParcelableCompat.getInputData(args) as Parcelable?
                                    } else {
                                        args.getParcelable<Parcelable>("arg.inputData")
                                    }
                                    if (parcelable != null) {
                                        val inputData = parcelable as IndicatorSettingsInputData
                                        val viewModelFactory = InstructionsViewModelFactory(provider, inputData)
                                        // Scoped to this fragment's viewModelStore, so the
                                        // factory's input data is used only when the store has no
                                        // view model yet.
                                        val viewModel = ViewModelProvider(viewModelStore, viewModelFactory)
                                            .get(InstructionsViewModel::class.java)
                                        // Only the video layout is clickable here; the listener
                                        // holds the view model rather than this fragment.
                                        ClickAnimations.attach(videoLayout, 0.5f, 0.95f)
                                        videoLayout.setOnClickListener(VideoClickListener(viewModel))
                                        // Read once at this moment, not observed, so later changes
                                        // to info.source do not reach bindSource.
                                        bindSource(viewModel.info.source)
                                        // The observer stops when the view lifecycle ends, since
                                        // it uses viewLifecycleOwner.
                                        viewModel.content.observe(viewLifecycleOwner, IQFragmentObserver(TextObserver(binding)))
                                        // Returns early so the success path skips the missing-view
                                        // log below.
                                        return
                                    }
                                    // Reached only when no input data was passed; the screen is
                                    // then left without a view model.
                                    Preconditions.illegalArgument("Required value 'arg.inputData' was null")
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Logs the resource name of the first required view that was not found.
        ErrorLogger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * Exposed as a static field for Java callers.
         */
        @JvmField
        val backgroundResId: Int = R.drawable.bg_grey_blur_10_radius_4

        /**
         * Puts the input data under "arg.inputData", the key onViewCreated reads, and tags the
         * entry with this class's name from ClassNames.
         */
        fun navEntry(inputData: IndicatorSettingsInputData): NavigatorEntry {
            val tag = ClassNames.nameOf(IndicatorInstructionsFragment::class)
            val bundle = Bundle()
            bundle.putParcelable("arg.inputData", inputData)
            return NavigatorEntry.from(IndicatorInstructionsFragment::class.java, bundle, tag)
        }
    }
}
