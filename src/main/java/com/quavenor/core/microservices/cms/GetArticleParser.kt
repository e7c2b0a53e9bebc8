/*
 * Parses a JSON string into a nullable Article via JsonUtils.parse, with ARTICLE_PARSER as one
 * shared instance.
 */
package com.quavenor.core.microservices.cms

import com.quavenor.core.microservices.cms.model.Article
import json.JsonUtils

class GetArticleParser : (String) -> Article? {
    companion object {
        @JvmField
        val ARTICLE_PARSER = GetArticleParser()
    }

    override fun invoke(json: String): Article? = JsonUtils.parse(json, Article::class.java)
}
