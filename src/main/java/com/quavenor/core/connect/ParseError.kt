package com.quavenor.core.connect

import network.ConnectError

/**
 * Класс, обозначающий ошибку парсинга.
 */
object ParseError : ConnectError()
