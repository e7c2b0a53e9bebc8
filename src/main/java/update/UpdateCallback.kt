package update

import com.quavenor.version.VersionCheckViewModel

/** Tells the version check whether an update is available. */
internal class UpdateCallback(private val model: VersionCheckViewModel) : (Boolean) -> Unit {
    override fun invoke(available: Boolean) = model.setUpdateAvailable(available)
}
