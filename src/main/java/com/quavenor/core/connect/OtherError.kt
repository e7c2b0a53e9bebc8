/*
 * A stateless singleton ConnectError: every reference is the same instance and carries no data.
 */
package com.quavenor.core.connect

import network.ConnectError

object OtherError : ConnectError()
