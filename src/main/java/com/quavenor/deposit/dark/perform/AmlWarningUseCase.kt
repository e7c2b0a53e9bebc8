package com.quavenor.deposit.dark.perform

import com.quavenor.core.util.Optional
import io.reactivex.Flowable

/** The amount step's AML popup: how much more may be deposited, or that the limit is reached. */
interface AmlWarningUseCase {
    fun observeWarning(): Flowable<Optional<ToastablePopup>>
}
