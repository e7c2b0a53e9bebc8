/*
 * Shows the KYC welcome dialog with a title naming the app and two buttons, Later and Verify.
 * navEntry packs KycWelcomeParams into the arguments, and onViewCreated reads them back, obtains
 * the assisted factory from KycWelcomeComponent and builds the view model in the fragment's own
 * store. Each button's listener logs an analytics event carrying a direction name derived from the
 * entry point and calls onActionTaken. Later posts a navigator entry to vm.navigation, while
 * Verify first reads a feature flag and hands the result to FeatureResultHandler. Back presses are
 * swallowed while the view exists.
 */
package com.quavenor.kyc.welcome

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.config.Config
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.core.util.Assert
import com.quavenor.deposit.dark.cashout.domain.FeatureResultHandler
import extensions.FragmentExtensions
import io.reactivex.rxkotlin.subscribeBy
import kx.KycWelcomeAnalytics
import kx.KycWelcomeViewModel
import lx.KycWelcomeViewModelProviderFactory
import unnamed.ClassNames
import unnamed.ClickListener

class KycWelcomeFragment : IQFragment(R.layout.fragment_kyc_welcome_dialog) {

    companion object {
        internal fun navEntry(params: KycWelcomeParams): NavigatorEntry {
            val className = ClassNames.nameOf(KycWelcomeFragment::class)
            return NavigatorEntry.from(
                KycWelcomeFragment::class.java,
                Bundle().apply {
                    // onViewCreated reads the params back under this exact key; a mismatch ends in
                    // the IllegalArgumentException there.
                    putParcelable("ARG_PARAMS", params)
                },
                className,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Config.getInstance()
        Assert.isTrue(
            false,
            "This welcome KYC dialog is expected to be shown only in QuadCode Markets",
        )

        val component = KycWelcomeComponent.get(this)
        val navigator = component.getWelcomeNavigator()
        val args = FragmentExtensions.argumentsOf(this)
        // API 33 added the typed getParcelable overload; older versions use the untyped one, which
        // is deprecated from 33 on.
        val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("ARG_PARAMS", Parcelable::class.java)
        } else {
            args.getParcelable<Parcelable>("ARG_PARAMS")
        }
        // A missing value throws IllegalArgumentException, and a value of another Parcelable type
        // throws ClassCastException on the cast.
        val params = (parcelable ?: throw IllegalArgumentException("Required value 'ARG_PARAMS' was null")) as KycWelcomeParams
        val vm = ViewModelProvider(
            viewModelStore,
            KycWelcomeViewModelProviderFactory(navigator, params)
        ).get(KycWelcomeViewModel::class.java)

        requireChild<TextView>(view, R.id.description)
        requireChild<ImageView>(view, R.id.image)
        val later: TextView = requireChild(view, R.id.later)
        view as FrameLayout
        val title: TextView = requireChild(view, R.id.title)
        val verify: Button = requireChild(view, R.id.verify)
        later.setOnClickListener(LaterClickListener(vm))
        verify.setOnClickListener(VerifyClickListener(vm))

        // The app name follows a newline and a space, so it starts a new line of the formatted
        // title; the title then ends with a space and a fixed symbol.
        val welcomeText = getString(
            R.string.welcome_to_n1,
            StringBuilder()
                .append("\n ")
                .append(getString(R.string.app_name))
        )
        title.text = "$welcomeText \uD83D\uDC4B"

        // Entries that the Later listener posts to vm.navigation are acted on through this
        // observation.
        observeAsFragmentAction(vm.navigation)

        // Enabled with an empty handler, so back presses do nothing; because it is tied to
        // viewLifecycleOwner, it is removed when the view is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // do nothing
            }
        }
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    // Finds a required child view by id or fails with the id's resource name
    private fun <T : View> requireChild(view: View, id: Int): T =
        ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    private class LaterClickListener(
        private val vm: KycWelcomeViewModel,
    ) : ClickListener(0) {
        override fun onClicked(v: View) {
            // Later navigates first and logs afterwards; the navigator entry is built from the
            // entry point, asset id and instrument type in the params.
            vm.navigation.postValue(
                vm.navigator.later(
                    vm.params.entryPoint,
                    vm.params.assetId,
                    vm.params.instrumentType
                )
            )
            vm.onActionTaken()
            val entryPoint = vm.params.entryPoint
            val payload = AnalyticsParams.create()
            payload.addProperty("direction_name", KycWelcomeAnalytics.directionName(entryPoint))
            vm.analytics.iqAnalytics.logEvent(
                payload,
                "ty-ui/pg-mobile/p-qcm_traderoom/o-welcome_popup/m-later_button/tr-click"
            )
        }
    }

    private class VerifyClickListener(
        private val vm: KycWelcomeViewModel,
    ) : ClickListener(0) {
        /**
         * Verify logs before acting, because where it leads depends on the asynchronous flag
         * lookup below.
         */
        override fun onClicked(v: View) {
            val entryPoint = vm.params.entryPoint
            val payload = AnalyticsParams.create()
            payload.addProperty("direction_name", KycWelcomeAnalytics.directionName(entryPoint))
            vm.analytics.iqAnalytics.logEvent(
                payload,
                "ty-ui/pg-mobile/p-qcm_traderoom/o-welcome_popup/m-verify_now_button/tr-click"
            )
            vm.onActionTaken()
            // Only the first value of the flag is taken. An empty stream or an error is logged
            // with the flag name, and no navigation follows from here.
            vm.featureFlags
                .observe("kyc-change-order-steps")
                .firstOrError()
                .subscribeBy(onError = { android.util.Log.w(KycWelcomeViewModel.TAG, "kyc-change-order-steps", it) }, onSuccess = FeatureResultHandler(vm, 3))
        }
    }
}
