package com.quavenor.chat.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import chatdata.ChatUsers
import com.quavenor.core.manager.AuthManager
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * A chat user's card (UserInfoDialog): the user's public data ([userRepository]), the viewer's
 * account ([accountRepository]) and the card made of them ([userInfo]). The card's loads are kept
 * in [disposables] and end with the model.
 */
class UserInfoViewModel : ViewModel() {

    val userRepository = ChatUsers
    val accountRepository = AuthManager
    val disposables = CompositeDisposable()
    val userInfo = MutableLiveData<UserInfo>()

    override fun onCleared() {
        disposables.clear()
    }

    /** What the card shows; [date] is when the user registered. */
    data class UserInfo(
        val name: String,
        val avatarUrl: String?,
        val isVip: Boolean,
        val countryCode: String?,
        val countryName: String?,
        val date: Date,
        val isOnline: Boolean
    )

    companion object {
        /** The model of [fragment]'s card, kept while the fragment is. */
        @JvmStatic
        fun create(fragment: Fragment): UserInfoViewModel = ViewModelProvider(fragment)[UserInfoViewModel::class.java]
    }
}
