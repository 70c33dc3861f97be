/*
 * Wraps the config root under a configData field for JSON parsing.
 */
package com.zenritor.business.model

data class AppConfigResponse(val configData: AppConfigRoot)
