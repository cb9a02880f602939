package loaders

interface LoaderFactory {
    fun newSession(registry: LoaderRegistry): Loader
}
