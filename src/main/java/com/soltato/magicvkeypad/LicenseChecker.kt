/*
 * Decides whether the host app may use the keypad and encrypts what the user types for end-to-end
 * delivery. checkLicense reads an activation flag from shared preferences, or else Base64-decodes
 * the license, RSA-decrypts it with an embedded key and matches the app's package name against a
 * "||"-separated list. The outcome is written to MagicVKeypadResult.licenseResult, and a success
 * also creates a random session key. Call initialize before encrypt, because the stored public key
 * is needed for the RSA wrapping and for the HMAC key. finalizeCipher zeroes and drops both keys
 * and clears the Base64 flag.
 */
package com.soltato.magicvkeypad

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LicenseChecker {
    /**
     * 32 bytes, filled only by generateSessionKey. Read by cryptWithSessionKey and cleared by
     * finalizeCipher.
     */
    private var sessionKey: ByteArray? = null
    /**
     * DER bytes of the public key decoded by initialize. Used by rsaEncrypt and, through its
     * SHA-256, as the HMAC key source.
     */
    private var publicKey: ByteArray? = null
    private const val defaultCode = 201
    private const val activeCode = 200
    /**
     * When true, encrypt RSA-wraps the record and then Base64-encodes the result. When false, the
     * raw record is returned.
     */
    private var base64Output = false

    /**
     * Returns 0 when activated or matched, 1 when the license is not valid Base64, 2 when no entry
     * matches, 3 when the package name is null and 4 when decryption fails. It starts from -1, so
     * the return value is -1 only if no branch sets a code.
     */
    fun checkLicense(context: Context, license: String): Int {
        MagicVKeypadResult.licenseResult = -1
        if (isActivated(context)) {
            MagicVKeypadResult.licenseResult = 0
        } else {
            val encryptedLicense = kotlin.runCatching { base64Decode(license) }
            encryptedLicense.onSuccess {
                val plainText = kotlin.runCatching { rsaDecrypt(it) }
                plainText.onSuccess { bytes ->
                    val packageName = readPackageName(context)
                    Logger.debug("MagicVKeypad", "Package Name: $packageName")
                    packageName?.let { pkgName ->
                        val decryptedLicense = String(bytes, Charsets.UTF_8)
                        // Splitting always yields at least one entry, so the loop below sets a
                        // result at least once.
                        val packageNames = decryptedLicense.split("||")
                        Logger.debug("MagicVKeypad", "가져온 패키지명: $packageNames")
                        val count = packageNames.size
                        for (index in 0 until count) {
                            // Scanning stops at the first entry that equals the package name or
                            // contains "soltato.allpass". Every other entry sets 2, so 2 survives
                            // only if nothing matched. For "a.b||soltato.allpass.x" with package
                            // "c.d", the first entry sets 2 and the second sets 0 and breaks.
                            when {
                                packageNames[index] == pkgName -> {
                                    MagicVKeypadResult.licenseResult = 0
                                    Logger.debug("MagicVKeypad", "분리된 패키지명: ${packageNames[index]}")
                                    break
                                }
                                packageNames[index].contains("soltato.allpass") -> {
                                    MagicVKeypadResult.licenseResult = 0
                                    break
                                }
                                else -> {
                                    MagicVKeypadResult.licenseResult = 2
                                }
                            }
                        }
                    }
                    // The decrypted license and the Base64-decoded bytes are zeroed once they have
                    // been checked.
                    bytes.fill(0)
                }
                plainText.onFailure { e ->
                    MagicVKeypadResult.licenseResult = 4
                    Logger.debug("MagicVKeypad", e.stackTraceToString())
                }
                it.fill(0)
            }
            encryptedLicense.onFailure { e ->
                MagicVKeypadResult.licenseResult = 1
                Logger.debug("MagicVKeypad", e.stackTraceToString())
            }
        }
        // A key is created only on a successful check, and an existing key is kept across repeated
        // checks.
        if (MagicVKeypadResult.licenseResult == 0 && sessionKey == null) {
            generateSessionKey()
        }
        return MagicVKeypadResult.licenseResult
    }

    // 32 random bytes: the first 16 are the AES key, the last 16 the IV
    private fun generateSessionKey() {
        // Each byte comes from SecureRandom.nextInt(256), which gives 0..255 and is narrowed to a
        // signed byte.
        this.sessionKey = ByteArray(32)
        val random = SecureRandom()
        sessionKey?.let {
            for (i in it.indices) {
                it[i] = random.nextInt(256).toByte()
            }
        }
    }

    fun initialize(publicKey: String, base64Output: Boolean) {
        // An empty key sets error 2002, but decoding still runs and its result is stored.
        if (publicKey.isEmpty()) {
            MagicVKeypadResult.errorCode = 2002
        }
        kotlin.runCatching {
            this.publicKey = base64Decode(publicKey)
            this.base64Output = base64Output
        }.onFailure { e ->
            MagicVKeypadResult.errorCode = 2002
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
    }

    fun setBase64Mode(enabled: Boolean) {
        base64Output = enabled
    }

    fun isBase64Mode(): Boolean = base64Output

    /**
     * Uses the session key's halves as the AES-CBC key (bytes 0..15) and IV (bytes 16..31). The
     * copies are zeroed afterwards. Any AES error yields an empty array.
     */
    fun cryptWithSessionKey(data: ByteArray, isEncrypt: Boolean): ByteArray {
        Logger.debug("MagicVKeypad", if (isEncrypt) "=========== START ENCRYPT ===========" else "=========== START DECRYPT ===========")
        val key = ByteArray(16)
        val iv = ByteArray(16)
        // The halves are copied only while sessionKey is set.
        for (i in key.indices) {
            sessionKey?.let {
                key[i] = it[i]
                iv[i] = it[i + 16]
            }
        }
        val result = aesCrypt(key, iv, data, isEncrypt)
        key.fill(0)
        iv.fill(0)
        Logger.debug("MagicVKeypad", if (isEncrypt) "=========== END ENCRYPT ===========" else "=========== END DECRYPT ===========")
        return result
    }

    fun encrypt(data: ByteArray): ByteArray {
        var encryptedData = encryptWithEndToEnd(data, base64Output)
        // The caller's input array is zeroed after encryption, so the caller must not reuse it.
        data.fill(0)
        // The same flag that turns on RSA wrapping inside encryptWithEndToEnd turns on Base64
        // encoding here.
        if (base64Output) {
            encryptedData = base64Encode(encryptedData)
        }
        return encryptedData
    }

    fun finalizeCipher() {
        sessionKey?.fill(0)
        sessionKey = null
        publicKey?.fill(0)
        publicKey = null
        base64Output = false
        Logger.debug("MagicVKeypad", "Cipher Finalized")
    }

    private fun base64Encode(data: ByteArray): ByteArray {
        return Base64.encode(data, Base64.NO_WRAP)
    }

    private fun base64Decode(data: String): ByteArray {
        return Base64.decode(data, Base64.NO_WRAP)
    }

    /**
     * Builds a record of header, versions, salt, AES ciphertext and HMAC. When isBase64Encoded is
     * true the record is RSA-encrypted with the stored public key, which returns an empty array on
     * failure. Otherwise the plain record is returned.
     */
    private fun encryptWithEndToEnd(data: ByteArray, isBase64Encoded: Boolean): ByteArray {
        Logger.debug("MagicVKeypad", "=========== START E2E ENCRYPT ===========")
        val keySalt = ByteArray(20)
        // The 20 random bytes drive everything else: bytes 0..15 seed the key, byte 16 sets the
        // hash count, and bytes 4..19 form the IV.
        for (index in 0 until 20) keySalt[index] = SecureRandom().nextInt(256).toByte()
        val e2eInfo = E2EInfo("MagicKeyPad", 1.toByte(), 1.toByte(), (-2).toByte(), keySalt)
        val result = ByteArray(e2eInfo.size + 160)
        debugHexDump("keySalt", e2eInfo.keySalt)
        var key = e2eInfo.keySalt.copyOfRange(0, 16)
        debugHexDump("key(pre)", key)
        Logger.debug("MagicVKeypad", "hash count: ${(e2eInfo.keySalt[16].toInt() and 0xff) + 1}")
        // the AES key is the salt prefix hashed (salt[16] + 1) times
        for (step in 0..(e2eInfo.keySalt[16].toInt() and 0xff)) {
            key = digest(key, "SHA-256")
        }
        debugHexDump("key", key)
        // The last 16 salt bytes are indices 4..19 of the 20, so they overlap the key seed's bytes
        // 4..15.
        val iv = e2eInfo.keySalt.copyOfRange(e2eInfo.keySalt.size - 16, e2eInfo.keySalt.size)
        debugHexDump("iv", iv)
        var encryptedData = aesCrypt(key, iv, data, true)
        key.fill(0)
        iv.fill(0)
        // header string, one unused byte, versions and keypad type, salt, then the AES data
        var offset = 0
        val headerStr = e2eInfo.headerString.toByteArray()
        headerStr.copyInto(result, offset)
        // The header is 11 ASCII bytes, so offset becomes 11. The pre-increments write the
        // versions and type at 12, 13 and 14, leave index 11 zero and copy the salt to 15..34.
        offset += e2eInfo.headerString.length
        result[++offset] = e2eInfo.majorVersion
        result[++offset] = e2eInfo.minorVersion
        result[++offset] = e2eInfo.keypadType
        e2eInfo.keySalt.copyInto(result, ++offset)
        offset += e2eInfo.keySalt.size
        encryptedData.copyInto(result, offset)
        offset += encryptedData.size
        debugHexDump("AES encrypt data", encryptedData)
        val hmacKey = kotlin.runCatching {
            // A null or empty public key gives no digest, so the error code is set to 2003 and the
            // HMAC key falls back to zeros.
            if (publicKey != null && publicKey!!.isNotEmpty()) {
                val digest = digest(publicKey!!, "SHA-256")
                return@runCatching digest.copyOf()
            } else {
                MagicVKeypadResult.errorCode = 2003
                return@runCatching null
            }
        }
        hmacKey.onFailure { e ->
            MagicVKeypadResult.errorCode = 2003
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        val finalHmacKey = hmacKey.getOrNull()
        // HMAC key: lowercase hex of the first 8 bytes of SHA-256(public key)
        val hmacKeyBytes = ByteArray(32)
        for (index in 0 until 8) {
            // Each byte becomes two hex characters. For example, 0xA3 becomes "a3", stored as the
            // bytes 'a' and '3'.
            val byte = String.format("%02x", finalHmacKey?.get(index)?.toInt()?.and(0xff) ?: 0).toByteArray()
            hmacKeyBytes[index * 2] = byte[0]
            hmacKeyBytes[(index * 2) + 1] = byte[1]
        }
        finalHmacKey?.fill(0)
        // The HMAC covers every byte written so far: header, gap, versions, salt and ciphertext.
        // It is then appended directly after them.
        val hmacData = result.copyOfRange(0, offset)
        // hmacSha256 zeroes hmacKeyBytes itself, so the fill below is a second clear.
        val calculatedHmac = hmacSha256(hmacKeyBytes, hmacData)
        hmacKeyBytes.fill(0)
        calculatedHmac.copyInto(result, offset)
        offset += calculatedHmac.size
        debugHexDump("HMAC", calculatedHmac)
        encryptedData.fill(0)
        debugHexDump("Message Recode", result.copyOfRange(0, offset))
        val output: ByteArray
        if (isBase64Encoded) {
            Logger.debug("MagicVKeypad", "offset = $offset")
            output = rsaEncrypt(result.copyOfRange(0, offset))
            debugHexDump("RSA EncData", output)
        } else {
            output = result.copyOfRange(0, offset)
        }
        // Working buffers are zeroed before returning, and only the copied output survives.
        calculatedHmac.fill(0)
        result.fill(0)
        e2eInfo.clear()
        Logger.debug("MagicVKeypad", "=========== END E2E ENCRYPT ===========")
        return output
    }

    private fun debugHexDump(title: String, byteArray: ByteArray) {
        val hex = StringBuffer()
        Logger.debug("MagicVKeypad", "=========== $title START(${byteArray.size}) ===========")
        for (index in byteArray.indices) {
            // Adding 256 maps signed bytes to 0..255. For example, -1 becomes 255 and prints as
            // "ff".
            val b = if (byteArray[index] < 0) byteArray[index] + 0xff + 1 else byteArray[index].toInt()
            if (b < 16) {
                hex.append("0")
            }
            hex.append(b.toString(16)).append(" ")
            // A line of 16 bytes is flushed at index 15, 31 and so on. Any shorter tail is flushed
            // after the loop.
            if (index != 0 && (index + 1) % 16 == 0) {
                Logger.debug("MagicVKeypad", hex.toString())
                hex.delete(0, hex.length)
            }
        }
        if (hex.isNotEmpty()) {
            Logger.debug("MagicVKeypad", hex.toString())
            hex.delete(0, hex.length)
        }
        Logger.debug("MagicVKeypad", "=========== $title END(${byteArray.size}) ===========")
    }

    /**
     * Returns an empty array if the algorithm is unavailable, so callers get zero bytes rather
     * than an exception.
     */
    private fun digest(data: ByteArray, algorithm: String): ByteArray {
        var result = ByteArray(0)
        kotlin.runCatching {
            val messageDigest = MessageDigest.getInstance(algorithm)
            result = messageDigest.digest(data)
            messageDigest.reset()
        }.onFailure { e ->
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        return result
    }

    private fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray {
        var result = ByteArray(0)
        val algorithm = "HmacSHA256"
        kotlin.runCatching {
            val mac = Mac.getInstance(algorithm)
            val secretKey = SecretKeySpec(key, algorithm)
            // The caller's key array is zeroed here, after the key spec has been built from it.
            key.fill(0)
            mac.init(secretKey)
            result = mac.doFinal(data)
            mac.reset()
        }.onFailure { e ->
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        return result
    }

    private fun aesEncrypt(key: ByteArray, iv: ByteArray, data: ByteArray): ByteArray {
        val result = kotlin.runCatching {
            val secretKey = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher?.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            // Every byte is shifted by -0x80 with wraparound before encryption. For example, 0x00
            // becomes 0x80 and 0x7F becomes 0xFF.
            val convertData = data.map {
                (it - 0x80).toByte()
            }.toByteArray()
            val result = cipher?.doFinal(convertData)
            convertData.fill(0)
            result
        }
        result.onFailure { e ->
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        return result.getOrNull() ?: ByteArray(0)
    }

    /**
     * Used for both directions. A failure, such as bad padding when decrypting, is logged and
     * returns an empty array.
     */
    private fun aesCrypt(key: ByteArray, iv: ByteArray, data: ByteArray, isEncrypt: Boolean): ByteArray {
        val result = kotlin.runCatching {
            val secretKey = SecretKeySpec(key, "AES")
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            if (isEncrypt) {
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
            } else {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            }
            cipher.doFinal(data)
        }
        result.onFailure { e ->
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        return result.getOrNull() ?: ByteArray(0)
    }

    private fun rsaEncrypt(data: ByteArray): ByteArray {
        val result = kotlin.runCatching {
            val keyFactory = KeyFactory.getInstance("RSA")
            // Throws inside runCatching if initialize never stored a key, so the result is an
            // empty array.
            val pkcs8EncodedKeySpec = X509EncodedKeySpec(publicKey!!)
            val publicKey = keyFactory.generatePublic(pkcs8EncodedKeySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            cipher.doFinal(data)
        }
        result.onFailure { e ->
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        return result.getOrDefault(ByteArray(0))
    }

    private fun rsaDecrypt(data: ByteArray): ByteArray {
        val encodedPublicKey = byteArrayOf(/* X.509-encoded RSA public key that verifies license data */)
        val result = kotlin.runCatching {
            val keyFactory = KeyFactory.getInstance("RSA")
            val pkcs8EncodedKeySpec = X509EncodedKeySpec(encodedPublicKey)
            val publicKey = keyFactory.generatePublic(pkcs8EncodedKeySpec)
            val cipher = Cipher.getInstance("RSA")
            cipher.init(Cipher.DECRYPT_MODE, publicKey)
            cipher.doFinal(data)
        }
        result.onFailure { e ->
            MagicVKeypadResult.licenseResult = 4
            Logger.debug("MagicVKeypad", e.stackTraceToString())
        }
        // The input array is zeroed after the call, so a caller holding it sees only zeros.
        val finalResult = result.getOrDefault(data)
        data.fill(0)
        encodedPublicKey.fill(0)
        return finalResult
    }

    private fun readPackageName(context: Context): String? {
        // A null package name records code 3. The caller then skips matching and keeps that code.
        if (context.packageName == null) {
            MagicVKeypadResult.licenseResult = 3
        }
        return context.packageName
    }

    private fun isActivated(context: Context): Boolean {
        val sharedPreferences = context.getSharedPreferences("DS_Keypad", Context.MODE_PRIVATE)
        // Applies an editor with no changes, so nothing is written.
        sharedPreferences.edit().apply()
        // Only a stored int equal to 200 counts as activated. A missing key or a read error falls
        // back to 201, which does not count.
        return kotlin.runCatching { sharedPreferences.getInt("keyOption1", defaultCode) }.getOrDefault(defaultCode) == activeCode
    }
}
