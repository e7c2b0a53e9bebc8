package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ApplicationProvider
import cards.VerifyCardsRepository
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.cardsverification.status.CardHeaderData
import com.quavenor.cardsverification.status.CardInfo
import com.quavenor.cardsverification.status.CardSideVerificationViewModel
import com.quavenor.cardsverification.status.VerifyHintBottomSheetFragment
import com.quavenor.cardsverification.status.model.CardSide
import com.quavenor.cardsverification.status.perform.PerformVerifyResources
import com.quavenor.core.CoreServices
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import oa.ServiceDependenciesProvider

/** The card requests of the photo verification. */
class CardInteractor(val repository: VerifyCardsRepository)

/** A holder of subscriptions, dropped together. */
interface Disposables {
    fun addDisposable(disposable: Disposable)
    fun dispose()

    class Impl : Disposables {
        private val all = CompositeDisposable()
        override fun addDisposable(disposable: Disposable) {
            all.add(disposable)
        }
        override fun dispose() = all.clear()
    }
}

/** A value set from any thread and observed on the main thread. */
class ObservableValue<T> : MutableLiveData<T>() {
    fun set(value: T) = postValue(value)
}

/** A fixed value. */
class ValueHolder<T>(val value: T)

/** Hands out the one value it was made with. */
class ResultHolder<T>(private val value: T) {
    fun get(): T = value
}

/** The photo verification's actions on a card side. */
interface VerifyRouter {
    fun openSideHint(side: CardSide)
}

/** The activity a screen event acts on. */
class ActivityHolder(val activity: FragmentActivity)

/** Something the photo verification asks of its screen, done on the screen's header view and activity. */
fun interface PerformVerifyEvent {
    fun bind(view: View, holder: ActivityHolder)
}

/** The card verification's navigation: the hint sheet of a side (how to photograph it). */
interface VerifyNavigator {
    fun sideHint(side: CardSide): PerformVerifyEvent

    object Impl : VerifyNavigator {
        override fun sideHint(side: CardSide) = PerformVerifyEvent { _, holder ->
            val entry = VerifyHintBottomSheetFragment.navEntry(
                if (side == CardSide.FRONT) com.quavenor.R.string.front_side else com.quavenor.R.string.back_side,
                if (side == CardSide.FRONT) "card_front_sample" else "card_back_sample"
            )
            val sheet = entry.createFragment(holder.activity) as DialogFragment
            sheet.show(holder.activity.supportFragmentManager, entry.tag)
        }
    }
}

/**
 * The card photo verification: the card's header, its front and back sides (each asks for the
 * card's status and shows what it means) and the screen's state over both sides.
 */
class PerformVerifyViewModel(
    private val navigator: VerifyNavigator,
    card: VerifyCard,
    interactor: CardInteractor,
    resources: PerformVerifyResources
) : ViewModel(), VerifyRouter {

    private val disposables = Disposables.Impl()
    private val mutableEvents = MutableLiveData<PerformVerifyEvent?>()

    val events: LiveData<PerformVerifyEvent?> = mutableEvents
    val cardInfo = CardInfo(CardHeaderData(card, card.status))

    val frontSideViewModel = CardSideVerificationViewModel(CardSide.FRONT, card, interactor, resources, disposables, ResultHolder(this))
    val backSideViewModel = CardSideVerificationViewModel(CardSide.BACK, card, interactor, resources, disposables, ResultHolder(this))

    /** An error on either side shows the error, a side in progress the progress, else the content. */
    val viewState: LiveData<CardSideVerificationViewModel.State?> = MediatorLiveData<CardSideVerificationViewModel.State?>().apply {
        val update = { _: CardSideVerificationViewModel.State ->
            val states = listOf(frontSideViewModel.state.value, backSideViewModel.state.value)
            value = when {
                CardSideVerificationViewModel.State.ERROR in states -> CardSideVerificationViewModel.State.ERROR
                CardSideVerificationViewModel.State.IN_PROGRESS in states -> CardSideVerificationViewModel.State.IN_PROGRESS
                else -> CardSideVerificationViewModel.State.DEFAULT
            }
        }
        addSource(frontSideViewModel.state, update)
        addSource(backSideViewModel.state, update)
    }

    override fun openSideHint(side: CardSide) {
        mutableEvents.value = navigator.sideHint(side)
    }

    fun onBackPressed() = disposables.dispose()

    override fun onCleared() = disposables.dispose()
}

/** Builds the photo verification's view model for [card], over the app's card requests. */
class PerformVerifyViewModelFactory(
    private val navigator: VerifyNavigator,
    private val card: VerifyCard
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val app = CoreServices.getApplication()
        val repository = ServiceDependenciesProvider.get(ApplicationProvider[app]).verifyCardsRepository()
        return PerformVerifyViewModel(navigator, card, CardInteractor(repository), PerformVerifyResources(app.resources)) as T
    }
}

/**
 * Binds a card side's row: its title, its Upload button (opens the side's hint sheet), the
 * clarification of the card's status (the hint's tooltip, shown once it is known), and the
 * uploaded mark when the side is done.
 */
class SideVerificationBinder(private val fragment: Fragment) {
    fun bind(binding: VerifySideRowBinding?, viewModel: CardSideVerificationViewModel) {
        if (binding == null) return
        binding.verifySideTitle.setText(viewModel.titleRes.value)
        binding.verifySideButton.setOnClickListener { viewModel.router.get().openSideHint(viewModel.side) }
        binding.verifySideHintContainer.visibility = View.GONE
        viewModel.messageEvent.observe(fragment.viewLifecycleOwner) { message ->
            TooltipCompat.setTooltipText(binding.verifySideHintContainer, message)
            binding.verifySideHintContainer.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.state.observe(fragment.viewLifecycleOwner) { state ->
            val done = state == CardSideVerificationViewModel.State.DONE
            binding.verifySideUploaded.visibility = if (done) View.VISIBLE else View.GONE
            binding.verifySideButton.visibility = if (done) View.GONE else View.VISIBLE
            binding.verifySideButton.isEnabled = state != CardSideVerificationViewModel.State.IN_PROGRESS
        }
        viewModel.loadCardStatus()
    }
}

/** Binding of layout/perform_verify_footer.xml, as the Android build would make it. */
class PerformVerifyFooterBinding(
    private val rootView: FrameLayout,
    @JvmField val content: LinearLayout,
    @JvmField val message: TextView,
    @JvmField val progress: ContentLoadingProgressBar
) : ViewBinding {
    override val root: View get() = rootView
}

/** Binding of layout/verify_side_item.xml, as the Android build would make it. */
class VerifySideRowBinding(
    private val rootView: ConstraintLayout,
    @JvmField val verifySideButton: TextView,
    @JvmField val verifySideHint: ImageView,
    @JvmField val verifySideHintContainer: LinearLayout,
    @JvmField val verifySideTitle: TextView,
    @JvmField val verifySideUploaded: LinearLayout
) : ViewBinding {
    override val root: View get() = rootView
}
