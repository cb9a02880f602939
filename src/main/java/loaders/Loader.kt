package loaders

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

/** Gives the fetcher that loads a Uri's data. */
interface Loader {
    fun load(uri: Uri): DataFetcher<*>
}
