package com.quavenor.menu.horizont

import com.quavenor.core.Account
import com.quavenor.core.manager.AuthManager
import com.quavenor.islamic.v3.data.IslamicAccountState
import com.quavenor.islamic.v3.data.IslamicRepository
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.asFlowable

/** The signed-in user, now and after each change. */
internal fun AuthManager.observeUser(): Flowable<Account> = account

/** The user's unread support messages: the account carries no count, so none. */
internal val Account.unreadMessagesCount: Int get() = 0

/** The Islamic account's state, now and after each change. */
internal fun IslamicRepository.observeIslamicInfo(): Flowable<IslamicAccountState> = state.asFlowable()
