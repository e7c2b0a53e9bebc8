/*
 * Fragment that shows one user's profile card: avatar, shortened name, VIP badge, country with
 * flag, a date and an online dot. onCreateView binds the views. It then starts one background
 * RxJava chain that zips the user record, this user's status from a "get-users-availability" bus
 * request and a mapped account value. The result goes to a consumer built with the view model.
 * UserInfoBinder redraws the card from each value the model's userInfo emits. The disposable field
 * holds the country flag load. Each new bind cancels it, and onDestroyView cancels it too. The
 * user id must be in the arguments, as newInstance sets it.
 */
package com.quavenor.chat.fragment

import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.transition.Transition
import androidx.viewbinding.ViewBindings
import coil3.SingletonImageLoader
import coil3.request.Disposable
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import coil3.size.Scale
import coil3.transform.CircleCropTransformation
import com.quavenor.R
import com.quavenor.chat.viewmodel.UserInfoViewModel
import com.quavenor.core.Analytics
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.data.repository.MappingFunction
import com.quavenor.core.microservices.useronline.UserStatusesResponse
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.MaxSizeCardViewLayout
import com.quavenor.core.util.KeyboardUtils
import di.AppSchedulers
import java.text.SimpleDateFormat
import java.util.Locale
import mi.TransitionAnimatable
import unnamed.AccountLambda
import unnamed.BindingRefs
import unnamed.BindingResources
import unnamed.ClassNames
import unnamed.CombineFunction
import unnamed.CombineLambda
import unnamed.CountryFlagLoader
import unnamed.DismissClickListener
import unnamed.DrawableUtils
import unnamed.ErrorLambda
import unnamed.ErrorLogger
import unnamed.FadeTransition
import unnamed.FirstElementSingle
import unnamed.FragmentArgs
import unnamed.FunctionConsumer
import unnamed.ImageLoadUtils
import unnamed.ImageViewRequests
import unnamed.RefDelegate
import unnamed.ResultLambda
import unnamed.RxSingle
import unnamed.StatusesResponseLambda
import unnamed.ChatDialogUserInfoBinding
import unnamed.UserStatusLambda

class UserInfoDialog : IQFragment() {
    /**
     * Enter and reenter build the fade with true, exit and return with false.
     */
    override fun createTransitionAnimatable(): TransitionAnimatable {
        return object : TransitionAnimatable {
            override fun createEnterTransition(): Transition {
                return FadeTransition(this@UserInfoDialog, true)
            }

            override fun createExitTransition(): Transition {
                return FadeTransition(this@UserInfoDialog, false)
            }

            override fun createReenterTransition(): Transition {
                return FadeTransition(this@UserInfoDialog, true)
            }

            override fun createReturnTransition(): Transition {
                return FadeTransition(this@UserInfoDialog, false)
            }
        }
    }

    /**
     * Set in onCreateView only after every required view is found; reading it earlier throws.
     */
    lateinit var binding: ChatDialogUserInfoBinding
    /**
     * The current country flag load, replaced on each bind that has a country code and disposed
     * when the view is destroyed.
     */
    var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.chat_dialog_user_info, group, false)
        // i always holds the ID being looked up, so when a lookup returns null the failure message
        // names the first missing view.
        var i = R.id.avatar
        val avatar = ViewBindings.findChildViewById<ImageView>(view, R.id.avatar)
        if (avatar != null) {
            i = R.id.btnClose
            val btnClose = ViewBindings.findChildViewById<TextView>(view, R.id.btnClose)
            if (btnClose != null) {
                i = R.id.country
                val country = ViewBindings.findChildViewById<TextView>(view, R.id.country)
                if (country != null) {
                    i = R.id.countryLayout
                    val countryLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.countryLayout)
                    if (countryLayout != null) {
                        i = R.id.date
                        val date = ViewBindings.findChildViewById<TextView>(view, R.id.date)
                        if (date != null) {
                            i = R.id.dateLabel
                            val dateLabel = ViewBindings.findChildViewById<TextView>(view, R.id.dateLabel)
                            if (dateLabel != null) {
                                i = R.id.frame
                                val frame = ViewBindings.findChildViewById<MaxSizeCardViewLayout>(view, R.id.frame)
                                if (frame != null) {
                                    i = R.id.name
                                    val name = ViewBindings.findChildViewById<TextView>(view, R.id.name)
                                    if (name != null) {
                                        i = R.id.nameLayout
                                        val nameLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.nameLayout)
                                        if (nameLayout != null) {
                                            val root = view as FrameLayout
                                            i = R.id.vipBadge
                                            val vipBadge = ViewBindings.findChildViewById<TextView>(view, R.id.vipBadge)
                                            if (vipBadge != null) {
                                                val userInfoBinding = ChatDialogUserInfoBinding(root, avatar, btnClose, country, date, frame, name, root, vipBadge)
                                                val contentView: View = root
                                                val activity = requireActivity()
                                                // Any open keyboard is hidden before the card
                                                // appears.
                                                KeyboardUtils.hideKeyboard(activity)
                                                binding = userInfoBinding
                                                // One listener instance goes on the whole root and
                                                // on the close button, so both react the same way.
                                                val clickListener = DismissClickListener(this, 2)
                                                contentView.setOnClickListener(clickListener)
                                                btnClose.setOnClickListener(clickListener)
                                                // One circle crop is shared by the avatar request
                                                // and the flag loader.
                                                val transformation = CircleCropTransformation()
                                                // Flag size in pixels from dp14, passed to the flag
                                                // loader.
                                                val flagSize = BindingResources.dimenPixelSize(userInfoBinding, R.dimen.dp14)
                                                val refDelegate: RefDelegate = BindingRefs.create(binding)
                                                val onlineColor = BindingResources.color(userInfoBinding, R.color.icon_positive_default)
                                                val countryPlaceholder = BindingResources.drawable(userInfoBinding, R.drawable.chat_dialog_user_info_country_placeholder)
                                                val avatarPlaceholder = BindingResources.drawable(userInfoBinding, R.drawable.chat_message_avatar_placeholder)
                                                val model = UserInfoViewModel.create(this)
                                                // Uses the key that newInstance writes;
                                                // Bundle.getLong gives 0 when the key is absent.
                                                val userId = FragmentArgs.requireArgs(this).getLong("arg.userId")
                                                val userInfo = model.userRepository.getUser(userId)
                                                // A one-element id array, so the request asks for
                                                // this user only.
                                                val userIds = longArrayOf(userId)
                                                val requestBuilder = (Analytics.requestFactory() as BusRequestFactory).create(UserStatusesResponse::class.java, "get-users-availability")
                                                requestBuilder.param(userIds, "user_ids")
                                                val statusesRequest = requestBuilder.build()
                                                val statusesLambda = StatusesResponseLambda(23)
                                                val statusesFunction = MappingFunction(statusesLambda, 20)
                                                // Two chained maps turn the statuses response into
                                                // the status value that goes into the zip.
                                                val statuses = io.reactivex.internal.operators.single.SingleMap(statusesRequest, statusesFunction)
                                                val statusLambda = UserStatusLambda(19)
                                                val statusFunction = MappingFunction(statusLambda, 24)
                                                val userStatus = io.reactivex.internal.operators.single.SingleMap(statuses, statusFunction)
                                                val accountStream = model.accountRepository.observeAccount()
                                                val accountLambda = AccountLambda(8)
                                                // An error on the account stream becomes false
                                                // instead of failing the zip that waits on it.
                                                val accountFallback = accountStream.map(MappingFunction(accountLambda, 13)).onErrorReturnItem(false)
                                                val accountSingle = FirstElementSingle(accountFallback)
                                                val combineLambda = CombineLambda(8)
                                                // zip emits only after all three sources give a
                                                // value, and an error in any source goes to the
                                                // error consumer instead; the work runs on the
                                                // background scheduler.
                                                val combined = RxSingle.zip(userInfo, userStatus, accountSingle, CombineFunction(combineLambda, 3)).runOn(AppSchedulers.background)
                                                val resultLambda = ResultLambda(model, 3)
                                                val resultConsumer = FunctionConsumer(resultLambda, 19)
                                                val errorLambda = ErrorLambda(27)
                                                val subscription = combined.subscribe(resultConsumer, FunctionConsumer(errorLambda, 8))
                                                // The subscription lives in the view model's
                                                // disposables, not in the fragment.
                                                model.disposables.add(subscription)
                                                val userInfoData = model.userInfo
                                                val viewLifecycleOwner: LifecycleOwner = getViewLifecycleOwner()
                                                val userInfoBinder = UserInfoBinder(this, userInfoBinding, avatarPlaceholder, transformation, flagSize, countryPlaceholder, onlineColor, refDelegate)
                                                // The binder observes with the view lifecycle owner,
                                                // so updates reach only the view that is currently
                                                // created.
                                                userInfoData.observe(viewLifecycleOwner, Observer(userInfoBinder))
                                                return contentView
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; i then holds that view's ID, and returning
        // null leaves the fragment without a view.
        val str = "Missing required view with ID: "
        ErrorLogger.fail(str.plus(view.getResources().getResourceName(i)))
        return null
    }

    /**
     * Redraws the card for each UserInfo value; a null value leaves the views unchanged.
     */
    class UserInfoBinder(
        private val dialog: UserInfoDialog,
        private val binding: ChatDialogUserInfoBinding,
        private val avatarPlaceholder: Drawable,
        private val transformation: CircleCropTransformation,
        private val flagSize: Int,
        private val countryPlaceholder: Drawable,
        private val onlineColor: Int,
        private val refDelegate: RefDelegate) : Function1<Any?, Unit> {
        override fun invoke(value: Any?) {
            if (value != null) {
                val info = value as UserInfoViewModel.UserInfo
                val avatar = binding.avatar
                val country = binding.country
                val name = binding.name
                val avatarUrl = info.avatarUrl
                // A non-empty URL is loaded into a dp44 square, filled and circle-cropped, with
                // the placeholder shown meanwhile.
                if (!avatarUrl.isNullOrEmpty()) {
                    val dimensionPixelSize = dialog.resources.getDimensionPixelSize(R.dimen.dp44)
                    val imageLoader = SingletonImageLoader.get(avatar.context)
                    val builder = ImageRequest.Builder(avatar.context)
                    builder.data(avatarUrl)
                    builder.target(avatar)
                    ImageLoadUtils.placeholder(builder, avatarPlaceholder)
                    builder.size(dimensionPixelSize, dimensionPixelSize)
                    builder.scale(Scale.FILL)
                    builder.transformations(transformation)
                    imageLoader.enqueue(builder.build())
                } else {
                    // With no URL, any request tied to the avatar view is disposed so an earlier
                    // load cannot later replace the placeholder.
                    ImageViewRequests.of(avatar).dispose()
                    avatar.setImageDrawable(avatarPlaceholder)
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden badge takes no space.
                binding.vipBadge.setVisibility(if (info.isVip) 0 else 8)
                // first word plus the initial of the second one
                val parts = info.name.split(" ").filter { it.length > 0 }
                val shortName = when (parts.size) {
                    0 -> ""
                    1 -> parts[0]
                    else -> parts[0] + " " + parts[1].first() + "."
                }
                name.setText(shortName)
                val countryCode = info.countryCode
                if (!countryCode.isNullOrEmpty()) {
                    val resources = binding.root.resources
                    val callback = CountryFlagCallback(refDelegate)
                    // The previous flag load is disposed before a new one starts, so a slow
                    // earlier load cannot set a stale flag.
                    dialog.disposable?.dispose()
                    dialog.disposable = null
                    val viewLifecycleOwner = dialog.viewLifecycleOwner
                    dialog.disposable = ImageLoadUtils.launch(viewLifecycleOwner, CountryFlagLoader(countryCode, flagSize, transformation, countryPlaceholder, callback, resources))
                } else {
                    dialog.disposable?.dispose()
                    dialog.disposable = null
                    // With no country code, the flag set by an earlier bind is removed and any
                    // flag load is cancelled.
                    country.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
                country.setText(info.countryName)
                // Day, abbreviated month and four-digit year in the device's default locale.
                binding.date.setText(SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(info.date))
                if (info.isOnline) {
                    // round dot drawn next to the name
                    val dimension = Analytics.appContext().resources.getDimension(R.dimen.dp8)
                    val dimension1 = Analytics.appContext().resources.getDimension(R.dimen.dp8)
                    val shape: Shape = OvalShape()
                    shape.resize(dimension, dimension1)
                    val dot = ShapeDrawable(shape)
                    // setCompoundDrawablesWithIntrinsicBounds sizes the drawable from its
                    // intrinsic size, so width and height are set here.
                    dot.setIntrinsicWidth(dimension.toInt())
                    dot.setIntrinsicHeight(dimension1.toInt())
                    val tinted = DrawableUtils.wrap(dot)
                    // The tint goes on the wrapped drawable, which is the one placed next to the
                    // name.
                    DrawableCompat.setTint(tinted, onlineColor)
                    name.setCompoundDrawablesWithIntrinsicBounds(null, null, tinted, null)
                } else {
                    // When offline, the end drawable is cleared so a dot from an earlier bind
                    // disappears.
                    name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The flag load is disposed before super.onDestroyView so it cannot touch views being
        // destroyed.
        disposable?.dispose()
        disposable = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Same key that onCreateView reads with a literal string.
         */
        private const val ARG_USER_ID = "arg.userId"
        val TAG: String = ClassNames.nameOf(UserInfoDialog::class)

        fun newInstance(userId: Long): UserInfoDialog {
            val args = Bundle()
            val dialog = UserInfoDialog()
            // The bundle is attached first; requireArgs then returns it and the id is written into
            // it.
            dialog.setArguments(args)
            FragmentArgs.requireArgs(dialog).putLong(ARG_USER_ID, userId)
            return dialog
        }
    }
}
