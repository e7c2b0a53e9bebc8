/*
 * Shows a popup that either requests a call from a manager or, when a session id was passed,
 * schedules a training session. Picking a time in ChooseTimeFragment calls back into
 * onTimeSelected, which writes the chosen slot into the time label. The action button sends that
 * label text as the request comment. The Rx request is bridged into a SettableFuture, and its
 * result is posted to a LiveData whose observer closes the screen or shows a toast. An analytics
 * duration event runs from onCreateView to onDestroyView, and the entry in the back stack uses
 * custom enter and exit animators.
 */
package com.quavenor.vip

import analytics.DurationTracker
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import animations.AnimationConstants
import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.SettableFuture
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.ChatRequests
import com.quavenor.core.ui.animation.BackgroundColorAnimator
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.TimeFormats
import com.quavenor.util.Resource
import com.quavenor.util.Status
import databinding.VipRequestCallBinding
import di.AppSchedulers
import executors.AppExecutors
import extensions.name
import extensions.navigator
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import periods.TimePeriod
import popups.Navigation
import popups.showPopup
import ui.AnimatedFragment

class RequestCallFragment : AnimatedFragment(), ChooseTimeFragment.PeriodListener {

    /**
     * A value of -1 marks "no session". It is also the navEntry default, so it selects the
     * call-request mode rather than the session-scheduling mode.
     */
    private val sessionId by lazy {
        arguments?.getLong(EXTRA_SESSION) ?: -1L
    }

    /**
     * When true, the enter animation also fades the background overlay in.
     */
    private val popUp by lazy {
        arguments?.getBoolean(EXTRA_POP_UP) ?: false
    }

    private lateinit var binding: VipRequestCallBinding
    private lateinit var viewModel: VipManagerViewModel
    private var selectedTime = 0L
    private var selectedSlot: TimePeriod? = null
    private var disposable: DurationTracker? = null

    /**
     * A null period means the "as soon as possible" choice. Otherwise the label reads as the
     * formatted date of value followed by the period's start and end times joined with " - ".
     */
    override fun onTimeSelected(value: Long, selectedPeriod: TimePeriod?) {
        selectedTime = value
        selectedSlot = selectedPeriod
        if (selectedPeriod == null) {
            binding.callTime.setText(R.string.as_soon_as_possible)
        } else {
            val stringDate = TimeFormats.dateFormat.format(value)
            val stringPeriod = String.format(
                Locale.US, "%s - %s",
                TimeFormats.timeFormat.format(selectedPeriod.start),
                TimeFormats.timeFormat.format(selectedPeriod.end)
            )
            binding.callTime.text = String.format(Locale.US, "%s, %s", stringDate, stringPeriod)
        }
    }

    /**
     * Pops this entry and returns true, reporting the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        navigator.popBackStack()
        return true
    }

    private fun isSessionUnset() = sessionId == -1L

    /**
     * Builds a fresh LiveData for each call and observes it with the view lifecycle, so a result
     * arriving after the view is destroyed reaches no observer.
     */
    private fun requestCall(comment: String) {
        val context = context
        val session = if (isSessionUnset()) {
            null
        } else {
            sessionId
        }
        val result = MutableLiveData<Resource<Any?>>()
        // The gate applies only once manager info has loaded. If contactInfo has no data yet, the
        // request is still sent. A loaded value with canRequestCall false or null fails locally
        // with a "not available" message.
        val managerInfo = viewModel.contactInfo.value?.data
        if (managerInfo != null && managerInfo.canRequestCall != true) {
            result.postValue(
                Resource.error(message = context?.getString(R.string.this_option_is_not_available_yet))
            )
        } else {
            // The Rx single runs on the background scheduler. Its success or error completes the
            // future, which hands the outcome to the callback below.
            val future = SettableFuture.create<Any?>().also { future ->
                ChatRequests.sendClientManagerCallback(session, comment)
                    .subscribeOn(AppSchedulers.background)
                    .subscribe({ future.set(it) }, { future.setException(it) })
            }
            // Callbacks run on AppExecutors.callbackExecutor, which may not be the main thread.
            // For that reason, results go through postValue rather than setValue.
            Futures.addCallback(future, object : FutureCallback<Any?> {
                override fun onSuccess(value: Any?) {
                    result.postValue(Resource.success(value))
                }

                override fun onFailure(t: Throwable) {
                    result.postValue(Resource.error(t))
                }
            }, AppExecutors.callbackExecutor)
        }
        result.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> navigator.popBackStack()
                // An error without a message is ignored silently.
                Status.ERROR -> it.message?.let { message ->
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
                else -> Unit
            }
        }
    }

    /**
     * Fades the card out while scaling it to 1.7x. At the same time, the background shifts from
     * the overlay colour to transparent, all over 300 ms.
     */
    override fun createExitAnimator(): Animator {
        val set = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(binding.main, View.ALPHA, 1f, 0f)
        val scaleX = ObjectAnimator.ofFloat(binding.main, View.SCALE_X, 1f, 1.7f)
        val scaleY = ObjectAnimator.ofFloat(binding.main, View.SCALE_Y, 1f, 1.7f)
        val backgroundColorAnimator = BackgroundColorAnimator.create(
            binding.background, ContextCompat.getColor(requireContext(), R.color.overlay_primary),
            ContextCompat.getColor(requireContext(), R.color.surface_transparent)
        )
        set.playTogether(alpha, scaleX, scaleY, backgroundColorAnimator)
        set.interpolator = AnimationConstants.interpolator
        set.duration = 300
        return set
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VipRequestCallBinding.inflate(inflater, container, false)
        viewModel = VipManagerViewModel.get(requireActivity())
        // Device time zone offset from UTC in whole hours
        val offset = (TimeZone.getDefault().getOffset(Date().time) / 3600000L).toInt()
        // Adds a plus sign for non-negative offsets, so 3 shows as "+3" and 0 as "+0". Negative
        // values already carry their minus sign, for example "-5".
        binding.workingHoursTitle.text =
            getString(R.string.working_hours_n1, if (offset >= 0) "+$offset" else offset.toString())
        binding.closeButton.setOnClickListener { navigator.popBackStack() }
        binding.cancel.setOnClickListener { navigator.popBackStack() }
        binding.actionButton.setOnClickListener {
            // The label text is sent as the comment, so the request carries whatever the time
            // label currently displays.
            requestCall(binding.callTime.text.toString())
        }
        binding.timeContainer.setOnClickListener {
            Navigation.showPopup(this, ChooseTimeFragment.navEntry(), containerId = R.id.popup)
        }
        viewModel.contactInfo.observe(viewLifecycleOwner) {
            if (it.status === Status.SUCCESS) {
                binding.managerPhone.text = it.data?.phone
            }
        }
        // Mode selection decides the analytics event name and the title and button texts. The
        // event handle is kept so onDestroyView can finish it.
        if (isSessionUnset()) {
            disposable = CoreServices.analytics().startDurationEvent("vip-manager-call_show")
            binding.title.text = getString(R.string.request_a_call)
            binding.actionButton.text = getString(R.string.request_a_call)
        } else {
            disposable = CoreServices.analytics().startDurationEvent("training-session_open")
            binding.title.text = getString(R.string.arrange_your_training_session)
            binding.actionButton.text = getString(R.string.schedule_session)
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Finishing here ends the duration measurement when the view goes away. This matches the
        // start in onCreateView.
        disposable?.finish()
        super.onDestroyView()
    }

    /**
     * The card width grows from the root's current width to the dp450 dimension over 400 ms, while
     * the alpha fades in over 300 ms.
     */
    override fun createEnterAnimator(): Animator {
        val alpha = ObjectAnimator.ofFloat(binding.main, View.ALPHA, 0f, 1f).apply {
            interpolator = AnimationConstants.interpolator
            duration = 300
        }
        val defaultWidth = binding.root.width
        val newWidth = resources.getDimensionPixelOffset(R.dimen.dp450)
        val layoutParams = binding.main.layoutParams
        val valueAnimator = ValueAnimator.ofInt(defaultWidth, newWidth).apply {
            addUpdateListener {
                val value = it.animatedValue as Int
                // The same params object is updated on every frame. Reassigning it to the view
                // makes each new width take effect.
                layoutParams.width = value
                binding.main.layoutParams = layoutParams
            }
            duration = 400
            interpolator = AnimationConstants.interpolator
        }
        val set = AnimatorSet()
        // The background colour fade runs only for popUp entries. Otherwise only the width and
        // alpha animate.
        if (popUp) {
            val animator = BackgroundColorAnimator.create(
                binding.background, ContextCompat.getColor(requireContext(), R.color.surface_transparent),
                ContextCompat.getColor(requireContext(), R.color.overlay_primary)
            )
            animator.interpolator = AnimationConstants.interpolator
            animator.duration = 400
            set.playTogether(valueAnimator, alpha, animator)
        } else {
            set.playTogether(valueAnimator, alpha)
        }
        return set
    }

    companion object {
        private const val EXTRA_SESSION = "extra_session"
        private const val EXTRA_POP_UP = "extra_pop_up"

        /**
         * Both arguments are always written, so a missing session is stored as -1 and read back as
         * unset.
         */
        fun navEntry(
            sessionId: Long = -1,
            popUp: Boolean = false
        ): NavigatorEntry {
            val name = RequestCallFragment::class.name
            val args = Bundle().apply {
                putLong(EXTRA_SESSION, sessionId)
                putBoolean(EXTRA_POP_UP, popUp)
            }
            return NavigatorEntry.from(RequestCallFragment::class.java, args, name)
        }

        /**
         * Builds the entry and shows it in the R.id.popup container of the given fragment.
         */
        fun show(f: Fragment, sessionId: Long = -1, popUp: Boolean = false) {
            val entry = navEntry(sessionId, popUp)
            Navigation.showPopup(f, entry, containerId = R.id.popup)
        }
    }
}
