package ck

/** The language a request asks its texts in: [localization.ApiLocale]. */
typealias RequestLanguage = localization.ApiLocale
