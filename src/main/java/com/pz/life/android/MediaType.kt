package com.pz.life.android

/**
 * Used for determining the media type of a media item.
 */
internal enum class MediaType {

    /* Enumeration Values */

    /**
     * The item is an image.
     */
    Image,

    /**
     * The item is a video.
     */
    Video,

    /**
     * The item was not found.
     */
    NotFound

}
