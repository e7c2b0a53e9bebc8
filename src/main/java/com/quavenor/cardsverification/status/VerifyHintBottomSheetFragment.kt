/*
 * Shows a bottom sheet with a hint for one card side, made of a title string and an image loaded
 * by resource name. navEntry packs both values into an arguments bundle under private keys and
 * tags the entry with the class name. bindViews finds each required view, reads the two values
 * back and fills the views. Tapping either the cancel text or the photo text closes the sheet.
 */
package com.quavenor.cardsverification.status

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.bottomsheet.BottomSheetFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

import unnamed.ClassNames
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.ImageLoader

class VerifyHintBottomSheetFragment : BottomSheetFragment(R.layout.verify_side_hint) {

    companion object {
        private const val ARG_CARD_HINT_TITLE = "ARG_CARD_HINT_TITLE"
        private const val ARG_CARD_IMAGE_URL = "ARG_CARD_IMAGE_URL"

        /**
         * title is a string resource id resolved later with getString; imageResName is stored
         * under the image URL key and later handed to loadResImage.
         */
        fun navEntry(title: Int, imageResName: String): NavigatorEntry {
            val tag = ClassNames.name(VerifyHintBottomSheetFragment::class)
            return NavigatorEntry.from(
                VerifyHintBottomSheetFragment::class.java,
                Bundle().apply {
                    putInt(ARG_CARD_HINT_TITLE, title)
                    putString(ARG_CARD_IMAGE_URL, imageResName)
                },
                tag
            )
        }
    }

    override fun bindViews(v: View) {
        // Looks up every view of the layout, reporting the first one that is missing
        var id = R.id.verifyHintCancel
        val cancel = ViewBindings.findChildViewById<TextView>(v, id)
        if (cancel != null) {
            id = R.id.verifyHintImage
            val image = ViewBindings.findChildViewById<ImageView>(v, id)
            if (image != null) {
                id = R.id.verifyHintPhoto
                val photo = ViewBindings.findChildViewById<TextView>(v, id)
                if (photo != null) {
                    id = R.id.verifyHintTitle
                    val titleView = ViewBindings.findChildViewById<TextView>(v, id)
                    if (titleView != null) {
                        // The root view must be a LinearLayout; any other root type makes this
                        // cast throw.
                        val root = v as LinearLayout

                        // These arguments come from the bundle built in navEntry; getInt returns 0
                        // when the title key is absent.
                        val title = FragmentArgs.requireArgs(this).getInt(ARG_CARD_HINT_TITLE)
                        val imageUrl = FragmentArgs.requireArgs(this).getString(ARG_CARD_IMAGE_URL)

                        titleView.text = getString(title)
                        ImageLoader.loadResImage(image, imageUrl)

                        // Both listeners only dismiss the sheet and pass no result back.
                        cancel.setOnClickListener { dismiss() }
                        photo.setOnClickListener { dismiss() }
                        // Returning here skips the error log, so the log runs only when some
                        // lookup came back null.
                        return
                    }
                }
            }
        }
        ErrorLogger.error("Missing required view with ID: " + v.resources.getResourceName(id))
    }
}
