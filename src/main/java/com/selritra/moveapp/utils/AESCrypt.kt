/*
 * Encrypts and decrypts strings with AES, using the password's bytes directly as the key and
 * Base64 as the text form of the ciphertext. Output from encrypt therefore feeds back into decrypt
 * with the same password.
 */
package com.selritra.moveapp.utils

import android.annotation.SuppressLint
import android.os.Build

import androidx.annotation.RequiresApi

import java.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AESCrypt {
    @SuppressLint("NewApi")
    fun decrypt(input: String, password: String): String {
        val cipher = Cipher.getInstance("AES")
        // Cipher.init rejects the key unless it is 16, 24 or 32 bytes long, so the password's
        // UTF-8 byte length must be one of those.
        val passwordBytes: ByteArray = password.toByteArray()
        val keySpec = SecretKeySpec(passwordBytes, "AES")
        cipher.init(Cipher.DECRYPT_MODE, keySpec)

        val result = Base64.getDecoder().decode(input.toByteArray())
        return String(cipher.doFinal(result))
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun encrypt(input: String, password: String): String {
        val cipher = Cipher.getInstance("AES")
        val passwordBytes: ByteArray = password.toByteArray()
        val keySpec = SecretKeySpec(passwordBytes, "AES")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec)

        val inputBytes: ByteArray = input.toByteArray()
        val cipherText = Base64.getEncoder().encode(cipher.doFinal(inputBytes))
        return String(cipherText)
    }
}
