package unnamed

import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import av.OnboardingRepository
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.general_onboarding.data.GeneralOnboardingTutorialsRepository
import com.quavenor.interface_onboarding.InterfaceOnboardingSource
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboardingRouter
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboardingViewModel
import ev.UiEventUseCase
import javax.inject.Provider
import navigation.NavigationChannel
import zu.OnboardingAnalytics

/** What the interface onboarding's view model is made from. */
interface OnboardingService {
    fun tutorialsRepository(): GeneralOnboardingTutorialsRepository
    fun analytics(): OnboardingAnalytics
    fun repository(): OnboardingRepository
    fun uiEvents(): UiEventUseCase
    fun router(): InterfaceOnboardingRouter
}

class OnboardingServiceProvider(private val service: OnboardingService) : Provider<OnboardingService> {
    override fun get(): OnboardingService = service
}

/** Makes the interface onboarding's view model for the tour started from [source]. */
class InterfaceOnboardingViewModelFactory(
    private val service: Provider<OnboardingService>,
    private val source: InterfaceOnboardingSource,
    private val showHints: Boolean,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val s = service.get()
        return InterfaceOnboardingViewModel(
            source,
            showHints,
            s.tutorialsRepository(),
            s.analytics(),
            s.repository(),
            s.uiEvents(),
            NavigationChannel(s.router()),
        ) as T
    }
}

/** The interface onboarding hint's card (layout onboarding_hint_layout, view content). */
class OnboardingHintContentBinding(
    val root: ConstraintLayout,
    val hintActionButton: TextView,
    val hintCloseBtn: ImageView,
    val hintDescription: TextView,
    val hintTitle: TextView,
    val stepValue: TextView,
)

/** A hint layout's views: the dimming layout ([root], also [dialogContent]) and the hint card in it. */
class DialogContentBinding(
    private val kind: Int,
    val root: DialogContentLayout,
    val dialogContent: DialogContentLayout,
    val content: OnboardingHintContentBinding,
)

/** A tap on the hint's anchor: the shown step's anchor action. */
class AnchorDownListener(private val viewModel: InterfaceOnboardingViewModel, private val kind: Int) : Runnable {
    override fun run() {
        viewModel.currentState().step.anchorAction?.perform()
    }
}

/** A tap outside the hint: as a tap on its close button. */
class BackgroundDownListener(
    private val kind: Int,
    private val binding: DialogContentBinding,
    private val fragment: IQFragment,
) : Runnable {
    override fun run() {
        binding.content.hintCloseBtn.performClick()
    }
}

/** The interface onboarding's source argument (API 33 and later). */
@RequiresApi(33)
fun readSourceParcelable(args: Bundle): InterfaceOnboardingSource? =
    args.getParcelable("INTERFACE_ONBOARDING_SOURCE_KEY", InterfaceOnboardingSource::class.java)

/** A required value is missing: fails as checkNotNull does, with [message]. */
fun reportNullValue(message: String): Nothing = throw IllegalStateException(message)
