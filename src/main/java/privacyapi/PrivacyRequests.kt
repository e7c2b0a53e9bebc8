package privacyapi

import com.quavenor.core.CoreServices
import connection.CancelErrorHandler
import io.reactivex.Completable
import privacymodel.PrivacySettings

/** Saves the privacy choices on the server (`update-privacy-settings`: the tree names no command). */
object PrivacyRequests {
    fun update(settings: PrivacySettings): Completable =
        CoreServices.connection()
            .request("update-privacy-settings", CancelErrorHandler.instance)
            .version("1.0")
            .param(settings.receivePartnersNotifications, "receive_partners_notifications")
            .exec()
            .ignoreElement()
}
