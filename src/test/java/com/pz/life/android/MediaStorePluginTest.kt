package com.pz.life.android

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * The device's media store: the test gives it rows and files.
 */
@RunWith(RobolectricTestRunner::class)
class MediaStorePluginTest {

    /**
     * Android's media provider: one files table, images and videos as its views, a file per id.
     */
    class MediaProvider : ContentProvider() {
        val database: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, media_type INTEGER, duration INTEGER, width INTEGER, height INTEGER, date_added INTEGER)")
        }
        val folder: File get() = context!!.filesDir
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
            SQLiteQueryBuilder().run {
                tables = "files"
                when (uri.pathSegments[1]) {
                    "images" -> appendWhere("media_type = 1")
                    "video" -> appendWhere("media_type = 3")
                }
                query(database, projection, selection, selectionArgs, null, null, sortOrder)
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(folder, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0
    }

    private lateinit var media: MediaProvider

    private val videoBytes = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)

    private fun row(id: Long, bucketId: Long, bucketName: String?, dateTaken: Long, mediaType: Int, duration: Long?, width: Int, height: Int) =
        media.database.insert("files", null, ContentValues().apply {
            put("_id", id); put("bucket_id", bucketId); put("bucket_display_name", bucketName); put("datetaken", dateTaken)
            put("media_type", mediaType); put("duration", duration); put("width", width); put("height", height); put("date_added", dateTaken)
        })

    @Before
    fun setUp() {
        launchActivity()
        media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        row(1, 100, "Camera", 4000, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, 40, 20)
        row(2, 200, null, 3000, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 4500, 64, 48)
        row(3, 100, "Camera", 2000, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, 40, 20)
        row(4, 200, null, 1000, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO, 999, 64, 48)
        row(5, 300, "Documents", 500, MediaStore.Files.FileColumns.MEDIA_TYPE_NONE, null, 0, 0)
        File(media.folder, "1").outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(media.folder, "2").writeBytes(videoBytes)
        ShadowMediaMetadataRetriever.addFrame(media.context, Uri.parse("content://media/external/video/media/2"), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888))
    }

    /**
     * Calls the plug-in, waits for the background work and idles the main looper until the callback answers.
     */
    private fun awaitBytes(call: (BytesCallback) -> Unit): ByteArray? {
        var answer: Any? = Unit
        call(object : BytesCallback {
            override fun onBytes(bytes: ByteBuffer?) { answer = bytes?.let { ByteArray(it.remaining()).also { array -> it.get(array) } } }
        })
        val deadline = System.currentTimeMillis() + 10_000
        while (answer == Unit && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(5) }
        check(answer != Unit) { "no answer" }
        return answer as ByteArray?
    }

    private fun size(bytes: ByteArray?) = BitmapFactory.decodeByteArray(bytes, 0, bytes!!.size).let { listOf(it.width, it.height) }

    @Test
    fun albumsListTheirAssetsNewestFirst() {
        assertEquals("""[{"id":"100","name":"Camera","assetIds":["1","3"]},{"id":"200","name":"","assetIds":["2","4"]}]""",
            MediaStorePlugin.getAllMediaAlbumJson())
    }

    @Test
    fun assetsGiveDurationInSecondsForVideosOnly() {
        assertEquals("""[{"id":"1","width":40,"height":20},{"id":"2","width":64,"height":48,"duration":4},""" +
            """{"id":"3","width":40,"height":20},{"id":"4","width":64,"height":48,"duration":0}]""",
            MediaStorePlugin.getAllMediaAssetsJson())
    }

    @Test
    fun thumbnailIsTheCentreSquare() {
        val jpeg = awaitBytes { MediaStorePlugin.getMediaAssetThumbnailData("1", it) }
        assertEquals(listOf(0xFF, 0xD8), jpeg!!.take(2).map { it.toInt() and 0xFF })
        assertEquals(listOf(20, 20), size(jpeg))
        assertNull(awaitBytes { MediaStorePlugin.getMediaAssetThumbnailData("9", it) })
    }

    @Test
    fun imageIsFullSizeAndAVideoGivesItsFirstFrame() {
        assertEquals(listOf(40, 20), size(awaitBytes { MediaStorePlugin.getMediaAssetImageData("1", it) }))
        assertEquals(listOf(64, 48), size(awaitBytes { MediaStorePlugin.getMediaAssetImageData("2", it) }))
    }

    @Test
    fun videoDataIsTheFileOrNull() {
        assertArrayEquals(videoBytes, awaitBytes { MediaStorePlugin.getMediaAssetVideoData("2", it) })
        assertNull(awaitBytes { MediaStorePlugin.getMediaAssetVideoData("4", it) })
    }

    @Test
    fun assetPathIsACopyInTheCache() {
        val path = MediaStorePlugin.getMediaAssetPath("2")!!
        assertTrue(path.startsWith(media.context!!.cacheDir.path))
        assertArrayEquals(videoBytes, File(path).readBytes())
        assertNull(MediaStorePlugin.getMediaAssetPath("4"))
    }

}
