package linkstorage

import com.quavenor.core.company.model.AgreementLinks

/** The agreement links the server sent at app start; [AgreementLinks.EMPTY] until then. */
object LinksStorage {
    @Volatile
    var links: AgreementLinks = AgreementLinks.EMPTY
}
