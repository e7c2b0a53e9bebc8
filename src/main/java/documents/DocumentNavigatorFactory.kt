package documents

import javax.inject.Provider

/** Makes a document step's [DocumentNavigator]. */
class DocumentNavigatorFactory : Provider<DocumentNavigator> {
    override fun get(): DocumentNavigator = DocumentNavigator()
}
