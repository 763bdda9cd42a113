/*
 * Groups eighteen mutable properties, each nullable and defaulting to null, so an instance can be
 * built with any subset of them set.
 */
package com.drabetro.cloud.entities

/**
 * Unlike RollEntityItem this class is not Serializable; the generated equals and copy cover all
 * eighteen fields.
 */
data class TrsOrigin(var appid: Int? = null, var channel: Channel? = null, var clickType: Int? = null, var digg: Int? = null, var docContent: String? = null, var docId: Int? = null, var docImages: List<String>? = null, var docJsonUrl: String? = null, var docSource: String? = null, var docTag: String? = null, var docTime: String? = null, var docTitle: String? = null, var docUrl: String? = null, var showType: String? = null, var trsurl: String? = null, var url: String? = null, var linkStyle: Int? = null, var ltime: String? = null)
