package com.zenritor.business.model

import android.util.Base64

import com.google.gson.Gson

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The body of every backend answer: data holds the payload's JSON, encrypted with AES under KEY,
 * as Base64 of the 16-byte IV followed by the cipher text.
 */
class DataResponse<T>(val data: String?) {

    companion object {
        const val KEY = "zenritor-tv-2020"
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }

    /**
     * Hands the payload parsed into type to onData, or null when it is absent or can't be read.
     */
    fun decryptData(type: Class<T>, onData: (T?) -> Unit) {
        val payload = try {
            val bytes = Base64.decode(data, Base64.DEFAULT)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(KEY.toByteArray(), "AES"), IvParameterSpec(bytes, 0, 16))
            Gson().fromJson(String(cipher.doFinal(bytes, 16, bytes.size - 16)), type)
        } catch (e: Exception) {
            null
        }
        onData(payload)
    }
}
