/*
 * Builds agreement page URLs that carry the user's context as query parameters. buildLinks and
 * buildLink both go through buildUnauthorizedLink, which makes a relative link absolute, appends
 * parameters, logs the result and returns it. buildLinks passes the account's balanceId as the
 * company id.
 */
package com.quavenor.core.company.builder

import android.net.Uri
import com.quavenor.config.Config
import com.quavenor.core.IQAccount
import com.quavenor.core.data.config.ApiConfig
import logging.Logger
import link.LinkUrl
import linkstorage.LinksStorage
import java.util.Locale
import network.UrlResolver

class AgreementLinksBuilderImpl(
    private val config: Config,
    val account: IQAccount,
    private val apiConfig: ApiConfig,
) : AgreementLinksProvider {

    override fun buildLinks(): LinkUrl {
        return buildUnauthorizedLink("amlUrl", LinksStorage.links.amlUrl, account.countryId, account.balanceId)
    }

    /** The [type] page for the user of [countryId] and [userId]. */
    fun buildLink(name: String, type: com.quavenor.core.company.model.AgreementLinks.Type, countryId: Long?, userId: Long?): LinkUrl =
        buildUnauthorizedLink(name, type.link(LinksStorage.links), countryId, userId)

    private fun buildUnauthorizedLink(
        name: String,
        link: LinkUrl,
        countryId: Long?,
        companyId: Long?,
    ): LinkUrl {
        var linkStr = link.url

        // Links starting with http, in any case, are used as is; any other, such as a bare path,
        // is resolved against apiConfig.apiHost().
        if (!linkStr.startsWith("https", true) && !linkStr.startsWith("http", true)) {
            linkStr = UrlResolver.resolve(apiConfig.apiHost(), linkStr)
        }

        var linkUrl = LinkUrl(linkStr)

        // mutableMapOf keeps insertion order, so parameters are appended as country_id,
        // company_id, locale, platform; null ids are left out.
        val args: MutableMap<String, String> = mutableMapOf()
        countryId?.let {
            args["country_id"] = countryId.toString()
        }
        companyId?.let {
            args["company_id"] = companyId.toString()
        }
        args["locale"] = Locale.getDefault().language
        args.put("platform", config.platform().id.toString())
        if (args.isNotEmpty()) {
            // appendQueryParameter encodes each value and keeps any query already in the link,
            // e.g. countryId 5 and no companyId give ?country_id=5&locale=en&platform=<id>.
            val argsUri: Uri.Builder = Uri.parse(linkStr).buildUpon()
            args.entries.forEach {
                argsUri.appendQueryParameter(it.key, it.value)
            }
            linkUrl = LinkUrl(argsUri.build().toString())
        }
        Logger.log(TAG, "buildForUnauthorizedUser $name: $linkUrl", null)
        return linkUrl
    }

    companion object {
        private val TAG = AgreementLinksProvider::class.java.name
    }

}
