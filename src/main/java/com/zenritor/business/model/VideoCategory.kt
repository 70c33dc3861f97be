/*
 * Holds a category's display name and its search key, both strings.
 */
package com.zenritor.business.model

data class VideoCategory(val displayName: String, val searchKey: String)
