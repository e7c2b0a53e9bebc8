package com.quavenor.core.connect.http

import network.HasErrorCode

/** An HTTP answer outside 2xx: its status code and body text. */
class HttpException(override val code: Int, val body: String) : RuntimeException("HTTP $code: $body"), HasErrorCode
