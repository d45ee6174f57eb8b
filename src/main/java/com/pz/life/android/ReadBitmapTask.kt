package com.pz.life.android

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.provider.MediaStore
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.nio.ByteBuffer

/**
 * Reads a Bitmap from disk asynchronously.
 *
 * @param context context used to access the contentResolver
 */
internal class ReadBitmapTask(context: Context, private val onBitmapDecoded: (Bitmap) -> ByteArray, private val onBytes: (ByteBuffer?) -> Unit) : AsyncTask<String, Void, ByteBuffer>() {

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

        // Compress the bitmap with the OnBitmapDecoded delegate
        val bytes = decodeBitmap(params.first())?.let { bitmap -> onBitmapDecoded(bitmap) }

        // Wrap the bitmap in a ByteBuffer if it was compressed
        // If the data to be stored at the given identifier doesn't exist or doesn't have a type, null will be returned
        return when (bytes) {

            // Return nothing if no bytes were produced
            null -> null

            // Otherwise, return the bytes wrapped in a ByteBuffer
            else -> ByteBuffer.wrap(bytes)

        }

    }

    /**
     * Runs on the main thread. Null means the id was not found, or the image or frame could not be
     * read.
     */
    override fun onPostExecute(result: ByteBuffer?) {
        onBytes(result)
    }

    /**
     * The id must parse as a Long. A non-numeric id throws NumberFormatException, which is not
     * caught here.
     */
    private fun decodeBitmap(id: String): Bitmap? {

        // Decode depending on the media type
        return when (getMediaTypeById(id.toLong())) {

            // Query for an image
            MediaType.Image -> {

                // Build the content URI of the image
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong())

                // openInputStream may return null and decodeStream returns null for undecodable
                // data. Both give a null bitmap.
                try {

                    // Decode the bitmap from an input stream opened from the content resolver at the bitmap's URI
                    context.contentResolver.openInputStream(uri)?.use { stream ->

                        // Decode the bytes of the bitmap and return
                        BitmapFactory.decodeStream(stream)

                    }

                    // Ignore errors
                } catch (exception: FileNotFoundException) {
                    // Only a missing file is handled here. Other exceptions propagate out of the
                    // task.
                    null
                }

            }

            // Query for a video
            MediaType.Video -> {

                // Build the content URI of the video
                val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id.toLong())

                // Create a MediaMetadataRetriever to load a frame from the video (the first frame)
                val mediaMetadataRetriever = MediaMetadataRetriever()

                // setDataSource throws IllegalArgumentException, a RuntimeException, for an
                // unusable URI, so that case falls into the catch.
                try {

                    // Attempt to set the data source
                    mediaMetadataRetriever.setDataSource(context, uri)

                    // Attempt to create a bitmap from the first frame
                    val bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)

                    // Release the media meta data and return the bitmap
                    mediaMetadataRetriever.release()
                    // Time 0 with OPTION_CLOSEST picks the frame nearest the start. It may be null
                    // if no frame could be extracted.
                    bitmap

                    // Ignore errors
                } catch (exception: RuntimeException) {
                    // Any RuntimeException from the retriever releases it and yields null instead of
                    // crashing the background thread.
                    mediaMetadataRetriever.release()
                    null
                }

            }

            // Return nothing if the media was not found
            MediaType.NotFound -> null

        }

    }

    /**
     * Images are checked first, so an id present in both tables is treated as an image. A null
     * cursor counts as not found.
     */
    private fun getMediaTypeById(mediaId: Long): MediaType {

        // Find the MediaType of the id. Return the NotFound value if one was not found
        // First, check to see if the id is an image
        context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), "${MediaStore.Images.Media._ID}=?", arrayOf(mediaId.toString()), null)?.use { cursor -> if (cursor.moveToFirst()) return MediaType.Image }

        // Next, check to see if the id is an video
        context.contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Video.Media._ID), "${MediaStore.Video.Media._ID}=?", arrayOf(mediaId.toString()), null)?.use { cursor -> if (cursor.moveToFirst()) return MediaType.Video }

        // Return the NotFound value if one was not found
        return MediaType.NotFound

    }

}
