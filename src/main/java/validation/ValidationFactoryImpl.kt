package validation

import cashbox.WithdrawRequests
import com.quavenor.withdrawal.method.constructor.FieldViewModelFactory
import javax.inject.Provider

/** Makes the factory of a payout form's fields. */
class ValidationDelegateProvider(private val requests: Provider<WithdrawRequests>) : Provider<FieldViewModelFactory> {
    override fun get(): FieldViewModelFactory = FieldViewModelFactory()
}

/** The payout forms' field factory. */
class ValidationFactoryImpl(private val delegate: Provider<FieldViewModelFactory>) {
    val fieldViewModelFactory: FieldViewModelFactory by lazy { delegate.get() }
}
