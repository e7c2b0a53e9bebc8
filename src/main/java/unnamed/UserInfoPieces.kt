package unnamed

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleOwner
import app.shared.core.image.FlagUrls
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.dispose
import coil3.request.Disposable
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.lifecycle
import coil3.request.placeholder
import coil3.request.transformations
import coil3.transform.Transformation
import com.quavenor.chat.viewmodel.UserInfoViewModel
import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.data.repository.MappingFunction
import com.quavenor.core.microservices.chat.response.ChatUser
import com.quavenor.core.microservices.useronline.UserStatusesResponse
import com.quavenor.core.microservices.useronline.response.UserAvailability
import com.quavenor.core.ui.widget.MaxSizeCardViewLayout
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.functions.Function3
import java.lang.ref.WeakReference
import java.util.Date
import logging.Logger

// The pieces of the chat user's card (com.quavenor.chat.fragment.UserInfoDialog).

/** The views of chat_dialog_user_info; [root] is also the backdrop ([container]). */
class ChatDialogUserInfoBinding(
    val root: FrameLayout,
    val avatar: ImageView,
    val btnClose: TextView,
    val country: TextView,
    val date: TextView,
    val frame: MaxSizeCardViewLayout,
    val name: TextView,
    val container: FrameLayout,
    val vipBadge: TextView
)

/** The card's views, held weakly so that a late flag load keeps no destroyed view. */
typealias RefDelegate = WeakReference<ChatDialogUserInfoBinding>

object BindingRefs {
    @JvmStatic fun create(binding: ChatDialogUserInfoBinding): RefDelegate = WeakReference(binding)
}

/** Resources read through a binding's root view. */
object BindingResources {
    @JvmStatic fun dimenPixelSize(binding: ChatDialogUserInfoBinding, id: Int): Int = binding.root.resources.getDimensionPixelSize(id)
    @JvmStatic fun color(binding: ChatDialogUserInfoBinding, id: Int): Int = ContextCompat.getColor(binding.root.context, id)
    @JvmStatic fun drawable(binding: ChatDialogUserInfoBinding, id: Int): Drawable = ContextCompat.getDrawable(binding.root.context, id)!!
}

object DrawableUtils {
    /** [drawable] ready to be tinted. */
    @JvmStatic fun wrap(drawable: Drawable): Drawable = DrawableCompat.wrap(drawable)
}

/** The users' availability answer: its statuses. */
class StatusesResponseLambda(@Suppress("unused") private val kind: Int) : (UserStatusesResponse) -> List<UserAvailability> {
    override fun invoke(response: UserStatusesResponse): List<UserAvailability> = response.getStatuses()
}

/** The asked user's status: online when the answer says so. */
class UserStatusLambda(@Suppress("unused") private val kind: Int) : (List<UserAvailability>) -> Boolean {
    override fun invoke(statuses: List<UserAvailability>): Boolean = statuses.any { it.isOnline }
}

/** Whether the viewer is signed in (the signed-out account has no user id). */
class AccountLambda(@Suppress("unused") private val kind: Int) : (Account) -> Boolean {
    override fun invoke(account: Account): Boolean = account.userId != Account.EMPTY.userId
}

/** The card of a user, with the user's status shown to a signed-in viewer only. */
class CombineLambda(@Suppress("unused") private val kind: Int) : (ChatUser, Boolean, Boolean) -> UserInfoViewModel.UserInfo {
    override fun invoke(user: ChatUser, isOnline: Boolean, isSignedIn: Boolean) = UserInfoViewModel.UserInfo(
        user.name, user.avatarUrl, user.isVip, user.countryCode, user.countryName, Date(user.registered), isOnline && isSignedIn
    )
}

/** An Rx zip step over a Kotlin function of three values. */
class CombineFunction<A : Any, B : Any, C : Any, R : Any>(
    private val combine: (A, B, C) -> R,
    @Suppress("unused") private val kind: Int
) : Function3<A, B, C, R> {
    override fun apply(a: A, b: B, c: C): R = combine(a, b, c)
}

/** The card's result goes to its model. */
class ResultLambda(private val model: UserInfoViewModel, @Suppress("unused") private val kind: Int) : (UserInfoViewModel.UserInfo) -> Unit {
    override fun invoke(info: UserInfoViewModel.UserInfo) = model.userInfo.postValue(info)
}

/** A card that could not be loaded stays as it is; the failure is logged. */
class ErrorLambda(@Suppress("unused") private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.warn("user card failed", error)
    }
}

/** The first value of [source], or its error (NoSuchElementException when it ends empty). */
class FirstElementSingle<T : Any>(private val source: Flowable<T>) : Single<T>() {
    override fun subscribeActual(observer: SingleObserver<in T>) = source.firstOrError().subscribe(observer)
}

/** A zip of singles, to be run on a scheduler. */
class RxSingle<T : Any>(private val source: Single<T>) {
    /** The zip, subscribed on [scheduler]. */
    fun runOn(scheduler: Scheduler): Single<T> = source.subscribeOn(scheduler)

    companion object {
        @JvmStatic fun <A : Any, B : Any, C : Any, R : Any> zip(
            a: Single<A>, b: Single<B>, c: Single<C>, combine: Function3<A, B, C, R>
        ): RxSingle<R> = RxSingle(Single.zip(a, b, c, combine))
    }
}

object ImageLoadUtils {
    /** Shows [drawable] while the image loads. */
    @JvmStatic fun placeholder(builder: ImageRequest.Builder, drawable: Drawable): ImageRequest.Builder = builder.placeholder(drawable)

    /** Starts [loader] for as long as [owner] lives. */
    @JvmStatic fun launch(owner: LifecycleOwner, loader: CountryFlagLoader): Disposable = loader.enqueue(owner)
}

/** The image loads of one view: [Requests.dispose] cancels the one in flight. */
object ImageViewRequests {
    @JvmStatic fun of(view: ImageView) = Requests(view)

    class Requests(private val view: ImageView) {
        fun dispose() = view.dispose()
    }
}

/**
 * Loads the flag of [countryCode] ([FlagUrls]) as a round [size] square and hands it to
 * [callback]; [placeholder] goes first and stays when the flag can't be had.
 */
class CountryFlagLoader(
    private val countryCode: String,
    private val size: Int,
    private val transformation: Transformation,
    private val placeholder: Drawable,
    private val callback: (Drawable) -> Unit,
    private val resources: Resources
) {
    fun enqueue(owner: LifecycleOwner): Disposable {
        val context = CoreServices.appContext()
        val request = ImageRequest.Builder(context)
            .data(FlagUrls.resolve(countryCode))
            .size(size, size)
            .transformations(transformation)
            .error(placeholder)
            .lifecycle(owner)
            .target(
                onStart = { callback(placeholder) },
                onError = { callback(placeholder) },
                onSuccess = { callback(it.asDrawable(resources)) }
            )
            .build()
        return SingletonImageLoader.get(context).enqueue(request)
    }
}
