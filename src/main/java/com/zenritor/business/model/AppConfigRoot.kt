/*
 * Holds a single AppConfig under the malayalam key.
 */
package com.zenritor.business.model

data class AppConfigRoot(val malayalam: AppConfig)
