package com.pz.life.android

import java.nio.ByteBuffer

/**
 * Used for asynchronously returning raw bytes to Unity.
 */
interface BytesCallback {
    /**
     * Called when bytes are available.
     *
     * @param bytes Bytes that were returned, or null if the operation failed.
     */
    fun onBytes(bytes: ByteBuffer?)
}
