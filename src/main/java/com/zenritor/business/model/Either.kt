package com.zenritor.business.model

/**
 * The answer of a repository call: SUCCESS with its data (which may be null), or ERROR with the
 * kind of request that failed.
 */
data class Either<out T>(val status: Status, val data: T?, val error: ApiError?) {
    companion object {
        fun <T> success(data: T?): Either<T> = Either(Status.SUCCESS, data, null)

        fun <T> error(error: ApiError, data: T?): Either<T> = Either(Status.ERROR, data, error)
    }
}
