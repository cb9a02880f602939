package buffers

/** A buffer that receives texture frames. */
class TextureBuffer
