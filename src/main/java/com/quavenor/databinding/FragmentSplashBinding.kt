/*
 * Holds typed references to the views of the splash layout, each found once by id. inflate creates
 * the layout and passes it to bind, which looks up every child and fails at once if one is
 * missing. The root FrameLayout is kept both as root and as the splash field.
 */
package com.quavenor.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.quavenor.R

/** The binding the Android build makes for res/layout/fragment_splash.xml. */
class FragmentSplashBinding private constructor(
    override val root: FrameLayout,
    @JvmField val animation: LottieAnimationView,
    @JvmField val bottomLeftView: TextView,
    @JvmField val disconnectedSnippet: TextView,
    @JvmField val disconnectedTitle: TextView,
    @JvmField val frontText: TextView,
    @JvmField val logText: TextView,
    @JvmField val noDurationText: TextView,
    @JvmField val splash: FrameLayout,
    @JvmField val splashConnectingInfo: TextView,
    @JvmField val sponsorshipStub: ViewStub,
    @JvmField val timerText: TextView,
) : ViewBinding {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSplashBinding {
            // Inflated unattached and added by hand afterwards, so bind always gets the layout's
            // own root rather than the parent that an attaching inflate would return.
            val view = inflater.inflate(R.layout.fragment_splash, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentSplashBinding = inflate(inflater, null, false)

        @JvmStatic
        fun bind(view: View): FragmentSplashBinding {
            // Throws a NullPointerException naming the missing id's resource, so a layout lacking
            // any listed view fails here rather than at first use.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // The layout root must be a FrameLayout; any other view makes this cast throw
            // ClassCastException.
            val root = view as FrameLayout
            return FragmentSplashBinding(
                root,
                find(R.id.animation),
                find(R.id.bottomLeftView),
                find(R.id.disconnectedSnippet),
                find(R.id.disconnectedTitle),
                find(R.id.frontText),
                find(R.id.logText),
                find(R.id.noDurationText),
                root,
                find(R.id.splashConnectingInfo),
                find(R.id.sponsorshipStub),
                find(R.id.timerText),
            )
        }
    }
}
