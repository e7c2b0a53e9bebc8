package com.quavenor.asset

import app.ApplicationProvider
import assetsfeature.AssetComponent
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.start.StandInSession
import io.reactivex.Completable
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import com.quavenor.app.IQApp
import java.util.concurrent.TimeUnit

/**
 * The favorite star's repository (the asset-info view model's, from [AssetComponent]): favorites kept
 * in the user's prefs, or with "watchlist-assets" in the server's FAVORITE_ASSETS user setting.
 */
@RunWith(RobolectricTestRunner::class)
class FavoriteAssetsTest {

    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * Null until signedIn runs, so teardown skips sign-out for a test that failed before any
     * server started.
     */
    private var server: StandInServer? = null

    /** Signed in, once the account (whose prefs keep the favorites) and the features have come. */
    private fun signedIn(state: ServerState = ServerState()) {
        server = StandInServer(state).start(tickMillis = 0).also { StandInSession.signIn(app, it) }
        val end = System.currentTimeMillis() + 10_000
        // Waits for the demo user id and for at least as many features as the server state
        // defines. After 10 seconds it stops waiting without failing, and later assertions report
        // whatever is missing.
        while ((CoreServices.account().userId != ServerState.DEMO_USER_ID ||
                CoreServices.features().observeFeatures().blockingFirst().size < state.features.size) &&
            System.currentTimeMillis() < end
        ) Thread.sleep(50)
    }

    @After
    fun signOut() {
        server?.let { StandInSession.signOutAndStop(app, it) }
    }

    /**
     * blockingFirst takes only the first emission, so a caller that could see an earlier stale
     * value filters the stream first.
     */
    private fun Flowable<Set<Int>>.next(): Set<Int> = timeout(10, TimeUnit.SECONDS).blockingFirst()

    /**
     * With a timeout, blockingAwait returns false when time runs out instead of throwing, and
     * assertTrue turns that into a failure.
     */
    private fun Completable.done() = assertTrue(blockingAwait(10, TimeUnit.SECONDS))

    @Test
    fun favoritesAreKeptInTheUsersPrefsAndBinaryIsTurbo() {
        signedIn()
        val favorites = AssetComponent.get(ApplicationProvider[app]).favoritesRepository()

        favorites.addFavorite(76, InstrumentType.BINARY_INSTRUMENT).done()
        favorites.addFavorite(1, InstrumentType.CFD_INSTRUMENT).done()

        // turbo and binary are one list; other types keep their own
        assertEquals(setOf(76), favorites.getFavoriteAssetIds(InstrumentType.TURBO_INSTRUMENT).next())
        assertEquals(setOf(1), favorites.getFavoriteAssetIds(InstrumentType.CFD_INSTRUMENT).next())
        // The id added as BINARY is removed through TURBO, and the check below reads the list back
        // as BINARY.
        favorites.removeFavorite(76, InstrumentType.TURBO_INSTRUMENT).done()
        assertEquals(emptySet<Int>(), favorites.getFavoriteAssetIds(InstrumentType.BINARY_INSTRUMENT).next())
    }

    @Test
    fun withWatchlistAssetsTheFavoritesAreTheServersUserSetting() {
        val state = ServerState().apply { features["watchlist-assets"] = "enabled" }
        signedIn(state)
        val favorites = AssetComponent.get(ApplicationProvider[app]).favoritesRepository()

        favorites.addFavorite(5, InstrumentType.FOREX_INSTRUMENT).done()

        // Reads the server state directly, where the setting is keyed by user id and setting name.
        // Its stored form is checked as text for the JSON field.
        val stored = state.settings[ServerState.DEMO_USER_ID to "traderoom_fav_assets"]
        assertTrue("$stored", stored.toString().contains("\"favoriteAssetId\":5"))
        val ids = favorites.getFavoriteAssetIds(InstrumentType.FOREX_INSTRUMENT)
            .filter { it.isNotEmpty() }.next()
        assertEquals(setOf(5), ids)
        favorites.removeFavorite(5, InstrumentType.FOREX_INSTRUMENT).done()
        assertEquals(emptySet<Int>(), favorites.getFavoriteAssetIds(InstrumentType.FOREX_INSTRUMENT).filter { it.isEmpty() }.next())
    }
}
