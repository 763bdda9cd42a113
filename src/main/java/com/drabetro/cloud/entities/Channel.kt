/*
 * Mutable holder for a channel's icon, id, title and URL.
 */
package com.drabetro.cloud.entities

/**
 * Every field may be null and defaults to null.
 */
data class Channel(
        var channelIcon: String? = null,
        var channelId: Int? = null,
        var channelTitle: String? = null,
        var channelUrl: String? = null
)
