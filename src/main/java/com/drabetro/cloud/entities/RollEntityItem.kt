/*
 * Groups an optional NewItem list, a URL string and a title; every field is nullable, and the
 * class is Java-serializable.
 */
package com.drabetro.cloud.entities

data class RollEntityItem(var list: List<NewItem>? = null, var trs_url: String? = null, var title: String? = null) : java.io.Serializable
