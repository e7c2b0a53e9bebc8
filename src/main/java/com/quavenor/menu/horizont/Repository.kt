package com.quavenor.menu.horizont

import ai.PoweredByBadgeUseCase
import com.quavenor.core.Account
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.chat.ChatRequests
import chatapi.ChatApi
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.core.util.Optional
import features.FeaturesProvider
import io.reactivex.Flowable
import menuitems.MenuHeaderItem

/**
 * What the side menu's header reads: the user, the feature toggles, the user's VIP status and
 * manager (asked from the chat service), and the "powered by" badge.
 */
class Repository(
    val authManager: AuthManager,
    val features: FeaturesProvider,
    val poweredByBadgeProvider: PoweredByBadgeUseCase,
    private val chat: ChatApi = ChatRequests
) {
    /** The user is VIP while the chat service names a personal manager for them. */
    data class VipStatus(val isVip: Boolean)

    val vipRepository = VipRepository(chat)

    class VipRepository(private val chat: ChatApi) {
        fun observeVipStatus(): Flowable<VipStatus> =
            chat.getClientManagerContactInfo().map { VipStatus(it.manager != null) }.toFlowable()
    }

    /** The user's manager while [enabled], none otherwise (or when it can't be had). */
    fun observeVipManager(enabled: Boolean): Flowable<Optional<ManagerContactInfo>> =
        if (!enabled) {
            Flowable.just(Optional.empty())
        } else {
            chat.getClientManagerContactInfo()
                .map { Optional.ofNullable(it.manager) }
                .onErrorReturnItem(Optional.empty())
                .toFlowable()
        }

    fun createHeader(
        manager: Optional<ManagerContactInfo>,
        isVisible: Boolean,
        features: Map<String, Feature>,
        user: Account,
        badge: Boolean
    ): MenuHeaderItem = MenuHeaderItem(manager.orNull(), isVisible, user, badge)
}
