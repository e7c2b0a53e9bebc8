package com.quavenor.menu

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.avatar.Avatar
import di.AppSchedulers
import com.quavenor.core.manager.AuthManager
import viewmodel.BaseViewModel
import avatar.AvatarHelper
import ne.tag
import ty.MenuElement
import ty.MenuUseCase

/**
 * View Model for Menu Screen
 */
class MenuViewModel(
    private val authManager: AuthManager,
    avatarHelper: AvatarHelper,
    menuUseCase: MenuUseCase
) : BaseViewModel(0) {

    companion object {
        val TAG: String = MenuViewModel::class.tag()
    }

    /**
     * Menu items (with titles inside)
     */
    private val _items = MutableLiveData<List<MenuElement>>()
    val items: MutableLiveData<List<MenuElement>> = _items

    /**
     * Current user item
     */
    private val _user = MutableLiveData<MenuItem>()
    /**
     * Each avatar emission rereads authManager.userName; subtitle is always null here.
     */
    val user: MutableLiveData<MenuItem> = _user

    /**
     * Data of the `current user` item
     */
    class MenuItem(
        val name: String,
        val subtitle: String?,
        val iconUrl: String?
    )

    /**
     * Errors on either stream are only logged, so the items or user already emitted stay in their
     * LiveData.
     */
    init {
        /**
         * setValue must run on the main thread, so menuUseCase.items is expected to emit there.
         */
        addDisposable(
            menuUseCase.items
                .subscribe({ _items.value = it }, { Log.w(TAG, "onError", it) })
        )

        // Start with an empty avatar so the user item is shown before the real one arrives
        addDisposable(
            avatarHelper.avatar
                .startWith(Avatar())
                .map { avatar ->
                    MenuItem(
                        name = authManager.userName,
                        subtitle = null,
                        iconUrl = avatar.avatarUrl
                    )
                }
                .observeOn(AppSchedulers.main)
                .subscribe({ _user.value = it }, { Log.w(TAG, "onError", it) })
        )
    }
}
