/*
 * Reads the device's external MediaStore for images and videos and hands the results to Unity-side
 * callers, either as JSON strings or as bytes or file paths for a single asset. Album and asset
 * listings run a content-resolver query, build serializable data classes and encode them with the
 * default Json instance. Per-asset data goes through ReadBitmapTask or ReadVideoTask, given a
 * transform lambda and a lambda that forwards the bytes to the caller's BytesCallback. Asset ids
 * are MediaStore _ID values as strings, and getMediaAssetPath appends the same id to the external
 * Files content URI.
 */
package com.pz.life.android

import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.min
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object MediaStorePlugin : UnityPlugin() {
    private const val BUFFER_SIZE = 4096
    private const val MEDIA_ASSET_PREFIX = "media_asset_"
    /**
     * Default Json settings leave encodeDefaults off, so any property still equal to its default
     * is omitted from the output.
     */
    private val json = Json

    /**
     * assetIds is a var because albums are collected first and their id lists are attached only
     * after the whole cursor has been read.
     */
    @Serializable
    data class MediaAlbum(
        val id: String,
        val name: String,
        var assetIds: List<String> = emptyList()
    )

    @Serializable
    data class MediaAsset(
        val id: String,
        val width: Long,
        val height: Long,
        val duration: Long? = null
    )

    /**
     * Rows come newest first by DATE_TAKEN, so each album's id list is newest first. mutableSetOf
     * keeps insertion order, so albums appear in the order of their newest item. Equal MediaAlbum
     * values collapse in the set, so repeated rows of one bucket add one album.
     */
    fun getAllMediaAlbumJson() =
        run {
            val imageMap = mutableMapOf<String, MutableList<String>>()
            val albums = mutableSetOf<MediaAlbum>()

            val projection =
                arrayOf(
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_TAKEN
                )

            val cursor =
                context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?",
                    arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(), MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()),
                    "${MediaStore.Images.Media.DATE_TAKEN} DESC"
                )

            cursor?.use { c ->
                val bucketIdColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val bucketDisplayNameColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                val imageIdColumn = c.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                while (c.moveToNext()) {
                    val bucketId = c.getLong(bucketIdColumn)
                    // A null display name becomes an empty string. If rows of one bucket report
                    // different names, each distinct name yields its own album, and all of them
                    // share the same id and asset list.
                    val bucketDisplayName = c.getString(bucketDisplayNameColumn) ?: ""
                    val imageId = c.getLong(imageIdColumn)

                    imageMap[bucketId.toString()]?.let { imageIds ->
                        imageIds.add(imageId.toString())
                        imageMap[bucketId.toString()] = imageIds
                    } ?: run {
                        imageMap[bucketId.toString()] = mutableListOf(imageId.toString())
                    }

                    albums.add(MediaAlbum(bucketId.toString(), bucketDisplayName))
                }
            }
            /**
             * Every album id was put into imageMap in the same loop iteration, so the empty-list
             * fallback is not reached by rows read here.
             */
            albums.forEach {
                it.assetIds = imageMap[it.id] ?: listOf()
            }
            json.encodeToString(albums)
        }

    /**
     * Lists every image and video, newest first by DATE_ADDED. The media-type constants are
     * written straight into the selection, so no selection arguments are passed.
     */
    fun getAllMediaAssetsJson() =
        run {
            val mediaAssets = mutableListOf<MediaAsset>()
            val projection =
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Files.FileColumns.WIDTH,
                    MediaStore.Files.FileColumns.HEIGHT,
                    MediaStore.Files.FileColumns.DATE_ADDED
                )
            val cursor =
                context.contentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE} OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}",
                    null,
                    "${MediaStore.Files.FileColumns.DATE_ADDED} DESC"
                )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID))
                    val width = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.WIDTH))
                    val height = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.HEIGHT))
                    // Duration is stored in milliseconds; reported in seconds
                    val duration = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION).let { index -> if (cursor.isNull(index)) null else cursor.getLong(index) }?.let { it / 1000 }
                    // Integer division truncates, so a 2500 ms video reports 2. Rows with a null
                    // DURATION keep the null default, so the duration key is left out of their
                    // JSON.
                    mediaAssets.add(MediaAsset(id.toString(), width, height, duration))
                }
                cursor.close()
            }
            json.encodeToString(mediaAssets)
        }

    /**
     * Produces a center-cropped square thumbnail encoded as JPEG and passes those bytes to the
     * callback.
     */
    fun getMediaAssetThumbnailData(
        id: String,
        callback: BytesCallback
    ) {
        ReadBitmapTask(context, { bitmap -> bitmap.cropToSquare().toJpeg() }, { bytes -> callback.onBytes(bytes) }).execute(id)
    }

    fun getMediaAssetImageData(
        id: String,
        callback: BytesCallback
    ) {
        ReadBitmapTask(context, { bitmap -> bitmap.toJpeg() }, { bytes -> callback.onBytes(bytes) }).execute(id)
    }

    /**
     * Copies the asset into a cache temp file named with the media_asset_ prefix and ending in _
     * plus the id, and returns its absolute path. It returns null when the provider throws
     * FileNotFoundException or returns no descriptor, because tempFile is then never assigned.
     */
    fun getMediaAssetPath(id: String): String? {
        val imageUriExternal = Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), id)
        var imageFileDescriptor: ParcelFileDescriptor? = null
        var tempFileStream: FileOutputStream? = null
        var tempFile: File? = null
        try {
            imageFileDescriptor = context.contentResolver.openFileDescriptor(imageUriExternal, "r")
            if (imageFileDescriptor != null) {
                val imageFileStream = FileInputStream(imageFileDescriptor.fileDescriptor)
                tempFile = File.createTempFile(MEDIA_ASSET_PREFIX, "_" + id, context.cacheDir)
                tempFile?.deleteOnExit()
                tempFileStream = FileOutputStream(tempFile)
                imageFileStream.copyTo(tempFileStream)
            }
        } catch (e: FileNotFoundException) {
            return null
        } finally {
            tempFileStream?.close()
            imageFileDescriptor?.close()
        }
        return tempFile?.absolutePath
    }

    /**
     * Keeps the centered square of the shorter side. For example, 4000x3000 gives dimension 3000,
     * x offset (4000-3000)/2 = 500 and y offset 0.
     */
    private fun Bitmap.cropToSquare(): Bitmap {
        val dimension = min(width, height)
        return Bitmap.createBitmap(
            this,
            (width - dimension) / 2,
            (height - dimension) / 2,
            dimension,
            dimension
        )
    }

    /**
     * Compresses at JPEG quality 90 into an in-memory stream, so the whole encoded image is held
     * as one array.
     */
    private fun Bitmap.toJpeg(): ByteArray =
        ByteArrayOutputStream().also { stream -> compress(Bitmap.CompressFormat.JPEG, 90, stream) }.toByteArray()

    fun getMediaAssetVideoData(
        id: String,
        callback: BytesCallback
    ) {
        // Unlike the image paths, no transform is supplied, and the task's bytes go straight to
        // the callback.
        ReadVideoTask(context, { bytes -> callback.onBytes(bytes) }).execute(id)
    }
}
