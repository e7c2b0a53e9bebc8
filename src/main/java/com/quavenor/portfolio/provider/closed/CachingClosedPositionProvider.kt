package com.quavenor.portfolio.provider.closed

import b00.e_2
import com.quavenor.portfolio.position.Position
import config.AppConfig
import core.Core
import positions.PositionProvider
import streams.SharedStreams

internal class CachingClosedPositionProvider(delegate: PositionProvider) : PositionProvider {
    /**
     * Built on the first stream() call; every later call returns the same shared stream. The
     * factory ignores its Long argument.
     */
    private val positionsStreamSupplier by lazy {
        val streamFactory = { _: Long -> delegate.stream() }
        SharedStreams.create(AppConfig.current(), "Closed positions", streamFactory, Core.instance.streamConfig())
    }

    override fun stream(): e_2<out List<Position>> =

            positionsStreamSupplier.get()

}
