package loaders

import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

interface FetcherFactory {
    fun createFetcher(uri: Uri): DataFetcher<*>
}
