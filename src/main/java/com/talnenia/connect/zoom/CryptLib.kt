package com.talnenia.connect.zoom

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** AES-256/CBC/PKCS5: key = first 32 hex chars of SHA-256(key); the plain text carries a 16-char random prefix, so any IV decrypts it. */
class CryptLib {
    fun decryptCipherTextWithRandomIV(cipherText: String, key: String): String {
        val hexKey = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }.take(32)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(hexKey.toByteArray(), "AES"), IvParameterSpec(ByteArray(16)))
        val plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT))
        return String(plain, 16, plain.size - 16, Charsets.UTF_8)
    }
}
