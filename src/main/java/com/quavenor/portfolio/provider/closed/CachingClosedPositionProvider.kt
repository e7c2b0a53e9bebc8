package com.quavenor.portfolio.provider.closed

import com.quavenor.portfolio.position.Position
import ob.AppConfig
import app.common.core.streams.SharedStreams
import com.quavenor.core.Core
import io.reactivex.Flowable

internal class CachingClosedPositionProvider(delegate: ClosedPositionProvider) : ClosedPositionProvider {
    /**
     * Built on the first getClosedPositions() call; every later call returns the same shared stream. The
     * factory ignores its Long argument.
     */
    private val positionsStreamSupplier by lazy {
        val streamFactory = { _: Long -> delegate.getClosedPositions() }
        SharedStreams.create(AppConfig.current(), "Closed positions", streamFactory, Core.instance.streamConfig())
    }

    override fun getClosedPositions(): Flowable<out List<Position>> =

            positionsStreamSupplier.get()

}
