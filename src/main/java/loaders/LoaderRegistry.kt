package loaders

/** Handed to each LoaderFactory when it starts a loading session. */
class LoaderRegistry
