package links

import com.quavenor.core.CoreServices

/** The web links under the server's address. */
class LinksBuilderImpl : LinksBuilder {
    override fun build(): LinksBuilder.Links = LinksBuilder.Links(CoreServices.config().baseUrl())
}
