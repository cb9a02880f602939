package loaders

import android.net.Uri

class UriModelLoader(private val factory: FetcherFactory) : Loader {
    override fun load(uri: Uri) = factory.createFetcher(uri)
}
