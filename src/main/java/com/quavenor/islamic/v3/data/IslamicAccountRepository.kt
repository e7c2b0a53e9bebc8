package com.quavenor.islamic.v3.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The Islamic account as the side menu shows it (v3): [state] marks the menu item with the
 * account's indicator while an Islamic account is on. It reads the app's [IslamicRepository].
 */
class IslamicAccountRepository(private val repository: IslamicRepository) {

    data class MenuState(val showIndicator: Boolean)

    val state: Flow<MenuState>
        get() = repository.state.map { MenuState(showIndicator = it.isIslamicAccount) }
}
