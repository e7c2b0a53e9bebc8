package xj

import android.app.Application
import android.content.Context
import com.quavenor.core.manager.SocketManager
import com.quavenor.insurance.data.InsuranceRepository
import com.quavenor.insurance.data.InsuranceRepositoryImpl
import com.quavenor.insurance.data.InsuranceRequestsImpl

/**
 * The insurance graph as the call/put badge takes it: the application and the user's insurance
 * repository (the server's insurance state over the bus).
 */
class SimpleDialogContent(val application: Application, val insuranceRouter: InsuranceRepository) {

    companion object {
        /** A new graph on each call, like the insurance component it stands for. */
        fun create(context: Context): SimpleDialogContent =
            SimpleDialogContent(
                context.applicationContext as Application,
                InsuranceRepositoryImpl(InsuranceRequestsImpl(), SocketManager)
            )
    }
}
