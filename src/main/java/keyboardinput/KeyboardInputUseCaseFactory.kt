package keyboardinput

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Maybe
import javax.inject.Provider

/**
 * Makes the keypad's text editing for the quantity field. The use case takes the field's precision with each key,
 * so the asset and instrument type the graph hands over are not read here. [index] told the compiled factories
 * sharing this class apart.
 */
class KeyboardInputUseCaseFactory(
    @Suppress("unused") private val instrumentType: Provider<InstrumentType>,
    @Suppress("unused") private val asset: Provider<Maybe<Asset>>,
    @Suppress("unused") private val index: Int
) : Provider<KeyboardInputUseCase> {
    override fun get(): KeyboardInputUseCase = KeyboardInputUseCase()
}
