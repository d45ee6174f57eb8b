package com.pz.life.android

import android.content.ContentUris
import android.content.Context
import android.os.AsyncTask
import android.provider.MediaStore
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

/**
 * Reads a Video from disk asynchronously.
 *
 * @param context context used to access the contentResolver
 */
internal class ReadVideoTask(context: Context, private val onBytes: (ByteBuffer?) -> Unit) : AsyncTask<String, Void, ByteBuffer>() {

    /* Properties */

    /**
     * Reference to the application context used for accessing.
     * Stored as a weak reference so the garbage collector can collect both this instance
     *   and the activity that was used to construct it.
     */
    private val contextReference = WeakReference(context)

    /**
     * The context that is currently stored in the weak reference.
     * This property will crash if the weak reference was nullified,
     *   but it is unlikely for the activity to be terminated at the same time that this task is still running.
     */
    private val context: Context get() = checkNotNull(contextReference.get())

    /* Methods */

    override fun doInBackground(vararg params: String): ByteBuffer? {

        // Read the bytes of the video
        val bytes = readVideoBytes(params.first())

        // Wrap the bytes in a ByteBuffer if they were read
        // If the data to be stored at the given identifier doesn't exist, null will be returned
        return when (bytes) {

            // Return nothing if no bytes were read
            null -> null

            // Otherwise, return the bytes wrapped in a ByteBuffer
            else -> ByteBuffer.wrap(bytes)

        }

    }

    /**
     * Called on the main thread. A null result means the video could not be opened.
     */
    override fun onPostExecute(result: ByteBuffer?) {
        onBytes(result)
    }

    /**
     * Reads the whole video into one byte array in memory. A non-numeric id throws from toLong.
     */
    private fun readVideoBytes(id: String): ByteArray? {

        // Build the content URI of the video
        val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toLong())
        // A missing file yields a null stream, so the callback receives null.
        val inputStream = try {
            context.contentResolver.openInputStream(uri)
                // Ignore errors
        } catch (exception: FileNotFoundException) {
            null
        }

        // Read the bytes of the video and return
        return inputStream?.use { stream ->
            stream.readBytes()

        }

    }



}
