/*
 * Shows a server-driven promo popup as a fragment. navEntry packs a PopupResponse into the
 * arguments, and onViewCreated reads it back, builds PromoCentreServerViewModel through a factory,
 * and binds the model's content and inProgress LiveData to the title, description, button and
 * spinner. Back press and taps on the root view post a close command, while the primary button
 * dispatches on the popup's button action. Navigation commands the model posts reach the fragment
 * through observeNavigation.
 */
package com.quavenor.promo_centre.ui.server_dialog

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.core.view.isInvisible
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.promo_centre.R
import promocentre.PromoCentreComponentProvider
import mi.TransitionAnimatable
import content.PromoCentreServerContent
import databinding.FragmentPromoCentreDialogBinding
import unnamed.ClassNames
import extensions.FragmentExtensions
import unnamed.ClickListener
import extensions.UriExtensions
import factory.ServerDialogViewModelFactory
import io.reactivex.rxkotlin.subscribeBy
import balance.selectRealBalance
import unnamed.ClickAnimations

class PromoCentreServerDialog : IQFragment(R.layout.fragment_promo_centre_dialog) {

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentPromoCentreDialogBinding.bind(view)

        val component = PromoCentreComponentProvider
            .get(FragmentExtensions.dependencyProvider(this))

        // The typed getParcelable exists from API 33, and older versions use the deprecated form.
        // A missing popup makes requireNotNull throw IllegalArgumentException with this message.
        val popup = requireNotNull(FragmentExtensions.requireArguments(this).let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(
                    POPUP_RESPONSE_KEY, PopupResponse::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<PopupResponse>(POPUP_RESPONSE_KEY)
            }
        }) { "Required value '$POPUP_RESPONSE_KEY' was null" }

        // The model lives in this fragment's viewModelStore, so the factory runs only when no
        // instance is stored yet, and a recreated view gets the existing model back.
        val viewModel = ViewModelProvider(viewModelStore,
            ServerDialogViewModelFactory(component.serverDialogDependencies(), popup))
            .get(PromoCentreServerViewModel::class.java)

        // Registered with viewLifecycleOwner, the callback is removed when the view is destroyed.
        // It is created enabled, so it takes back presses from the activity while the view is
        // alive.
        FragmentExtensions.requireActivity(this).onBackPressedDispatcher.apply {
            addCallback(viewLifecycleOwner, BackPressCallback(this, viewModel))
        }

        view.setOnClickListener(OutsideClickListener(viewModel))
        ClickAnimations.attach(binding.promoCentreServerButton, 0.5f,
            0.95f)
        binding.promoCentreServerButton.setOnClickListener(PrimaryButtonClickListener(viewModel))

        viewModel.content.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(TextBinder(binding)))

        viewModel.inProgress.observe(viewLifecycleOwner, IQFragment.ObserverWrapper(ButtonStateBinder(binding)))

        observeNavigation(viewModel.navigation.commands)
    }

    private class BackPressCallback(dispatcher: OnBackPressedDispatcher,
                                    private val model: PromoCentreServerViewModel) :
        OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            with(model.navigation) {
                // postValue delivers on the main thread later, and several posts made before
                // delivery collapse into the last one.
                commands.postValue(router.close())
            }
        }
    }

    private class OutsideClickListener(private val model: PromoCentreServerViewModel) : ClickListener(0) {
        override fun onClicked(v: View) {
            with(model.navigation) {
                commands.postValue(
                    router.close()
                )
            }
        }
    }

    private class PrimaryButtonClickListener(private val model: PromoCentreServerViewModel) : ClickListener(0) {
        override fun onClicked(v: View) {
            // Shows the spinner at once. Only the select_real_balance branch resets it, and the
            // other branches post a navigation command instead.
            model.inProgress.value = true
            val action = (model.popup.parameters["android_button_action"] as String?).orEmpty()
            val uri = UriExtensions.toUri(action)
            // The deeplink check comes first, so an action such as open_signals reaches its own
            // branch only when canHandle rejects its URI. An empty or unknown action falls through
            // to else and closes.
            val handled = model.deeplinkManager.canHandle(uri)
            with(model.navigation) {
                when {
                    handled -> commands.postValue(
                        router.openDeeplink(uri)
                    )
                    action == "open_signals" -> commands.postValue(
                        router.openSignals()
                    )
                    action == "select_real_balance" -> {
                        // Takes one balance emission, selects the real balance from it, then
                        // resets inProgress on success or error, using postValue because the event
                        // may arrive off the main thread. Errors are only logged and no navigation
                        // is posted, so the dialog stays open.
                        model.addDisposable(
                            model.balanceMediator.observeBalance()
                                .firstOrError()
                                .flatMapCompletable {
                                    model.balanceMediator.selectRealBalance(it)
                                }
                                .doOnEvent {
                                    model.inProgress.postValue(false)
                                }
                                .subscribeBy(onError = {
                                    Log.w(PromoCentreServerViewModel.TAG, it)
                                })
                        )
                    }
                    else -> commands.postValue(
                        router.close()
                    )
                }
            }
        }
    }

    private class TextBinder(private val binding: FragmentPromoCentreDialogBinding) :
        Function1<PromoCentreServerContent?, Unit> {
        override fun invoke(content: PromoCentreServerContent?) {
            // Null content is ignored, which leaves the previous text in place.
            content ?: return

            binding.promoCentreServerTitle.text = content.title
            binding.promoCentreServerDescription.text = content.description
            binding.promoCentreServerButton.text = content.buttonText
        }
    }

    private class ButtonStateBinder(private val binding: FragmentPromoCentreDialogBinding) :
        Function1<Boolean?, Unit> {
        override fun invoke(inProgress: Boolean?) {
            inProgress ?: return
            // isInvisible keeps each view's space, so swapping them does not shift the layout. A
            // value of true hides the button and shows the spinner, and false does the reverse.
            binding.promoCentreServerButton.isInvisible = inProgress
            binding.promoCentreServerButtonProgress.isInvisible = !inProgress
        }
    }

    companion object {
        private const val POPUP_RESPONSE_KEY = "POPUP_RESPONSE_KEY"

        /**
         * The bundle key matches the one onViewCreated reads, so arguments without this entry make
         * onViewCreated fail.
         */
        fun navEntry(popup: PopupResponse): NavigatorEntry {
            val tag = ClassNames.tag(PromoCentreServerDialog::class)
            return NavigatorEntry.from(
                PromoCentreServerDialog::class.java,
                Bundle().apply { putParcelable(POPUP_RESPONSE_KEY, popup) },
                tag
            )
        }
    }
}
