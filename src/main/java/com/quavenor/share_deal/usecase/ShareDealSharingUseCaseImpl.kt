package com.quavenor.share_deal.usecase

import android.app.Application
import com.quavenor.core.IQAccount
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal.ShareDealParams
import di.DisposableContainer
import di.DisposableHolder

/** Shares the deal's result; its work is held in [disposables], disposed with the view model that registers it. */
class ShareDealSharingUseCaseImpl(
    val application: Application,
    val params: ShareDealParams,
    val iqAccount: IQAccount,
    val position: Position,
    private val disposables: DisposableContainer
) : DisposableHolder by disposables
