package securityitems

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import com.quavenor.security.SecurityItemType

/** One row of the security settings. */
data class SecurityListItem(val type: SecurityItemType) : Identifiable<SecurityItemType> {
    override val id: SecurityItemType get() = type
}
