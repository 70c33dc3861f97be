/*
 * Enumerates two outcome states, SUCCESS and ERROR, with no data.
 */
package com.zenritor.business.model

enum class Status {
    SUCCESS,
    ERROR
}
