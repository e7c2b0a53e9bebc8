package com.quavenor.security.twofactor.multi

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import app.base.core.ProfileFlags
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.phoneconfirmation.Enable2FA
import com.quavenor.phoneconfirmation.SimpleConfirmation
import com.quavenor.phoneconfirmation.navigator.PhoneNavigatorFragment
import com.quavenor.security.ISecurityRouter
import com.quavenor.security.twofactor.confirm.TwoFactorConfirmFragment
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.processors.PublishProcessor
import sj.AdapterItem
import viewmodel.BaseViewModel

/**
 * The two-factor methods of [MultiTwoFactorSettingsFragment]: one row per method, built from the
 * account on each refresh (each method is on when the profile's one two-step flag is; SMS is confirmed
 * once the account has a phone, the email row when the account's email is). A tap on SMS opens the
 * phone confirmation that the single-toggle screen opens; a tap on a confirmed email or push method
 * opens the code check that switches two-step verification by that method.
 */
class MultiTwoFactorViewModel : BaseViewModel() {

    val refreshRequests: PublishProcessor<Unit> = PublishProcessor.create()

    private val mutableItems = MutableLiveData<List<AdapterItem<*>>>()
    val items: LiveData<List<AdapterItem<*>>> = mutableItems

    private val mutableErrors = MutableLiveData<Throwable>()
    val errors: LiveData<Throwable> = mutableErrors

    init {
        addDisposable(
            refreshRequests
                .switchMap { AuthManager.account.take(1) }
                .subscribe({ account ->
                    val phone = account.phoneNumber.orEmpty()
                    mutableItems.postValue(
                        listOf(
                            MultiTwoFactorItem(VerifyMethod.SMS, ProfileFlags.isTwoFactorEnabled(), phone.isNotEmpty(), phone),
                            MultiTwoFactorItem(VerifyMethod.EMAIL, ProfileFlags.isTwoFactorEnabled(), account.isEmailConfirmed, ""),
                            MultiTwoFactorItem(VerifyMethod.PUSH, ProfileFlags.isTwoFactorEnabled(), true, ""),
                        )
                    )
                }, mutableErrors::postValue)
        )
    }

    fun clickItem(item: MultiTwoFactorItem) {
        if (item.type != VerifyMethod.SMS) {
            if (item.isConfirmed) {
                val entry = TwoFactorConfirmFragment.navEntry(item.type, !item.isEnabled)
                ISecurityRouter.instance.openFragment(entry.createFragment(CoreServices.appContext()) as IQFragment)
            }
            return
        }
        val mode = if (item.isConfirmed) Enable2FA(!item.isEnabled, true) else SimpleConfirmation(true)
        ISecurityRouter.instance.openFragment(PhoneNavigatorFragment.create(true, mode, true))
    }

    companion object {
        fun get(fragment: Fragment): MultiTwoFactorViewModel = ViewModelProviders.of(fragment)[MultiTwoFactorViewModel::class.java]
    }
}
