/*
 * Checks the package's top-level digest command, MDSha and AESCrypt against the JDK's own
 * MessageDigest, Cipher and Base64, so the expected values are computed independently of the code
 * under test.
 */
package com.selritra.moveapp.utils

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Test

class UtilsTest {
    private fun hex(algorithm: String, text: String) =
        MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun digestCommandPrintsEachDigestAndItsLength() {
        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            main(arrayOf())
        } finally {
            // Restored in finally, so a throwing main cannot leave later output captured in the
            // buffer.
            System.setOut(old)
        }
        val text = "你好不开心"
        // Each digest line is followed by its hex length: 16 MD5 bytes give 32 digits, 20 SHA-1
        // bytes give 40 and 32 SHA-256 bytes give 64.
        assertEquals(
            listOf(hex("MD5", text), "32", hex("SHA-1", text), "40", hex("SHA-256", text), "64"),
            out.toString("UTF-8").trim().lines()
        )
        assertEquals(hex("SHA-1", hex("MD5", text)), MDSha(text))
    }

    @Test
    fun aesDecryptsWhatItEncryptsAndWhatJavaxEncrypts() {
        val key = "Selritra2MoveApp"
        assertEquals("{\"a\":1}", AESCrypt().decrypt(AESCrypt().encrypt("{\"a\":1}", key), key))
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        val made = Base64.getEncoder().encodeToString(cipher.doFinal("电影".toByteArray()))
        assertEquals("电影", AESCrypt().decrypt(made, key))
    }
}
