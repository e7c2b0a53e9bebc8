/*
 * Deletes and saves indicator scripts through tech-instrument requests, picking the request
 * language from the device locale, and publishes each success as a ScriptEvent. A lazily built
 * ScriptsStream is handed the repository itself. The companion object exposes one shared
 * repository and its script-list stream.
 */
package com.quavenor.charttools.scripts

import localization.ApiLocale
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.techinstruments.TechInstrumentsRequests
import com.quavenor.core.microservices.techinstruments.response.Script
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import features.FeaturesProvider
import io.reactivex.processors.PublishProcessor
import java.util.Locale
import nc.ScriptsIndicatorRepository

class ScriptsIndicatorRepositoryImpl(
	val features: FeaturesProvider,
	val requests: TechInstrumentsRequests,
) : ScriptsIndicatorRepository {
	
	/**
	 * Hot and unbuffered, so events emitted while nothing subscribes are lost.
	 */
	val scriptEvents = PublishProcessor.create<ScriptEvent>()
	/**
	 * Fired by reset with no payload; only subscribers present at that moment see it.
	 */
	val resetSignal = PublishProcessor.create<Unit>()
	
	// Supplier of the scripts stream, created on first access
	val lazyScripts = lazy { ScriptsStream.create(this) }
	
	override fun deleteScriptIndicator(id: Long): io.reactivex.Completable {
		// Arabic is only requested when the platform localization feature is enabled
		var language: String = Locale.getDefault().language
		// With a device language of "ar" and the feature off, the request is sent as "en"; any
		// other language is sent unchanged.
		if (language == "ar") {
			language = if (features.isEnabled("arabic-platform-localization")) "ar" else "en"
		}
		val requestLanguage = ApiLocale.of(language)
		// The event is published only after the request succeeds; a failure reaches the caller and
		// emits nothing.
		return requests.deleteScript(id, requestLanguage)
			.doOnSuccess { scriptEvents.onNext(ScriptEvent.ScriptDeleted(id)) }
			.ignoreElement()
	}
	
	override fun saveScriptIndicator(script: String): io.reactivex.Completable {
		// Arabic is only requested when the platform localization feature is enabled
		var language: String = Locale.getDefault().language
		if (language == "ar") {
			language = if (features.isEnabled("arabic-platform-localization")) "ar" else "en"
		}
		val requestLanguage = ApiLocale.of(language)
		return requests.saveScript(script, requestLanguage)
			.doOnSuccess { scriptEvents.onNext(ScriptEvent.ScriptSaved(it)) }
			.ignoreElement()
	}
	
	override fun reset() = resetSignal.onNext(Unit)
	
	sealed class ScriptEvent {
		class ScriptSaved(val script: Script) : ScriptEvent()
		
		class ScriptDeleted(val id: Long) : ScriptEvent()
	}
	
	/**
	 * Every call delegates to one shared repository, created when the companion is first used.
	 */
	companion object : ScriptsIndicatorRepository {
		val repository = ScriptsIndicatorRepositoryImpl(
			CoreServices.features(),
			TechInstrumentsRequests,
		)
		
		override fun deleteScriptIndicator(id: Long) = repository.deleteScriptIndicator(id)
		
		/**
		 * Only the RxLiveStreamSupplier type is checked at runtime, not its list types;
		 * distinctUntilChanged drops repeated equal lists.
		 */
		@Suppress("UNCHECKED_CAST")
		fun getScriptIndicators() =
			(repository.lazyScripts.value as RxLiveStreamSupplier<List<Script>, List<Script>>).stream().distinctUntilChanged()
		
		override fun reset() = repository.reset()
		
		override fun saveScriptIndicator(script: String) = repository.saveScriptIndicator(script)
	}
}
