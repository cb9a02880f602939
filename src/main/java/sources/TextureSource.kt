package sources

/** Something that draws into an external GL texture. */
interface TextureSource
