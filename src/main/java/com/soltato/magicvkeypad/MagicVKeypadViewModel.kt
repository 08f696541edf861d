/*
 * Keeps typed input only as a session-key encrypted byte array in encryptedData and derives the
 * on-screen text from it. appendByte and deleteLastByte each decrypt the current array, change it,
 * re-encrypt it and publish it through postEncData, which also copies the encrypted bytes and the
 * mask into result. maskedData follows each new value through switchMap into buildMasking, whose
 * output depends on inputMode. Most operations run only while the shared
 * MagicVKeypadResult.errorCode is null, and reset with releaseClickListener set makes it non-null.
 * Button presses reach the caller through dispatchButtonType.
 */
package com.soltato.magicvkeypad

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MagicVKeypadViewModel : ViewModel() {
    /**
     * Chooses the masking in buildMasking: 1000 shows the plain text, 1001 shows only bullets,
     * 1002 shows bullets plus the last character, and 1003 shows the same as 1002 while also
     * launching runWith.
     */
    var inputMode: Int = 1002

    internal val encryptedData: MutableLiveData<ByteArray?> = MutableLiveData()
    /**
     * Assigned only by buildMasking in mode 1003 and cancelled by reset in that mode.
     */
    private var job: Job? = null
    var clickListener: MagicVKeypadClickListener? = null
    var resultCallback: ((MagicVKeypadResult) -> Unit)? = null
    var result: MagicVKeypadResult = MagicVKeypadResult()

    fun resolveKeyId(context: Context, keyId: String): Int {
        return LicenseChecker.checkLicense(context, keyId)
    }

    /**
     * Returns a new LiveData on every call; when errorCode is set, the LiveData is returned with
     * no value. A null array yields a null mask and a null dummyData.
     */
    private fun buildMasking(inputMode: Int, encryptedData: ByteArray?): LiveData<String?> {
        val maskedData: MutableLiveData<String?> = MutableLiveData()

        if (MagicVKeypadResult.errorCode == null) {
            var maskedValue: String? = ""

            if (encryptedData != null) {
                when(inputMode) {
                    // The decrypted copy is unmasked in place, turned into a UTF-8 string and then
                    // zero-filled.
                    1000 -> {
                        val convertedData: ByteArray = LicenseChecker.cryptWithSessionKey(data = encryptedData, isEncrypt = false)
                        val unmaskedData: ByteArray = unmaskBytes(convertedData)
                        maskedValue = unmaskedData.toString(charset = Charsets.UTF_8)
                        convertedData.fill(element = 0x00)
                    }
                    1001 -> {
                        for (i in 0 until LicenseChecker.cryptWithSessionKey(data = encryptedData, isEncrypt = false).size) {
                            maskedValue += "\u25cf"
                        }
                    }
                    // A three-byte text, for example, becomes two bullets followed by its decoded
                    // last byte.
                    1002, 1003 -> {
                        // 마지막 입력 문자만 보이고 나머지는 마스킹한다
                        val text: ByteArray = LicenseChecker.cryptWithSessionKey(data = encryptedData, isEncrypt = false)
                        if (text.size > 1) {
                            val indicesInStringKeypad: IntRange = text.indices
                            for (i in indicesInStringKeypad.take(indicesInStringKeypad.count() - 1)) {
                                maskedValue += "\u25cf"
                            }
                        }
                        // An empty result from the isEncrypt = false call makes this index -1 and
                        // throws.
                        maskedValue += (text[text.size - 1] - 128).toByte().toInt().toChar()
                        text.fill(element = 0x00)
                    }
                }

                if (inputMode == 1003) {
                    job = CoroutineScope(Dispatchers.Main).launch {
                        runWith(encryptedData, maskedData, this@MagicVKeypadViewModel)
                    }
                }
            } else {
                maskedValue = null
            }

            // dummyData is a random string as long as the mask, so a three-character mask yields
            // three random characters.
            maskedData.value = maskedValue
            result.dummyData = maskString(str = maskedValue)
        }

        return maskedData
    }

    // 각 바이트에서 128을 빼서 원래 값으로 되돌린다
    private fun unmaskBytes(data: ByteArray): ByteArray {
        // result refers to data itself, so the caller's array is changed in place and returned; a
        // caller that zero-fills it afterwards wipes these same bytes.
        var result: ByteArray = data
        val indicesInStringKeypad: IntRange = result.indices
        for (i in indicesInStringKeypad) {
            result[i] = (result[i] - 128).toByte()
        }
        return result
    }

    // 입력 길이만큼 임의의 문자로 더미 데이터를 만든다
    private fun maskString(str: String?): String? {
        // Returns null for null or empty input, or when errorCode is set.
        if (str != null && str.isNotEmpty() && MagicVKeypadResult.errorCode == null) {
            var result: String = ""
            val pattern: StringBuilder = StringBuilder()

            val random: SecureRandom = SecureRandom()

            val indicesInStringKeypad: IntRange = 0..9
            for (i in indicesInStringKeypad.take(indicesInStringKeypad.count() - 0)) {
                pattern.append(i)
            }

            val charsInStringKeypad: CharRange = 'a'..'z'
            for (character in charsInStringKeypad.take(charsInStringKeypad.count())) {
                pattern.append(character)
            }

            val indicesInStringKeypad2: CharRange = 'A'..'Z'
            for (i in indicesInStringKeypad2.take(indicesInStringKeypad2.count())) {
                pattern.append(i)
            }

            pattern.append("+=/")

            // The pool holds 10 digits, 26 lowercase letters, 26 uppercase letters and three
            // symbols, 65 characters in all; each input character is replaced by one drawn
            // uniformly from the pool.
            for (i in str.indices) {
                val index: Int = random.nextInt(pattern.length - 0)
                result += pattern[index]
            }

            // 패턴 초기화
            pattern.delete(0, pattern.length)
            return result
        } else {
            return null
        }
    }

    /**
     * buttonType changes only when there is no error, but the result is delivered in every case;
     * when clickListener is set it alone receives the result and resultCallback is not called.
     */
    fun dispatchButtonType(type: Int) {
        if (MagicVKeypadResult.errorCode == null) {
            result.buttonType = type
        }

        if (clickListener != null) {
            clickListener?.onMagicVKeypadClick(result)
        } else {
            resultCallback?.invoke(result)
        }
    }

    /**
     * Marks how the full-mode screen ended: 10 (OK) when confirmed, otherwise 11 (cancel). The
     * result keeps its data until onDestroy has delivered it.
     */
    fun setConfirmed(confirmed: Boolean) {
        if (MagicVKeypadResult.errorCode == null) {
            result.buttonType = if (confirmed) 10 else 11
        }
    }

    /**
     * setValue must run on the main thread, and it updates an actively observed maskedData
     * synchronously, so storeResultData then reads the mask built from this same data.
     */
    private fun postEncData(data: ByteArray) {
        if (MagicVKeypadResult.errorCode == null) {
            encryptedData.value = data
            storeResultData(encryptedData = encryptedData, maskedData = maskedData)
        }
    }

    internal fun storeResultData(encryptedData: MutableLiveData<ByteArray?>, maskedData: LiveData<String?>) {
        if (MagicVKeypadResult.errorCode == null) {
            result.encData = encryptedData.value
            result.maskingData = maskedData.value
        }
    }

    /**
     * With no data yet, the first byte becomes a one-byte array; otherwise the decrypted array is
     * copied into one a byte longer, so two stored bytes become three with the new byte at index
     * 2. Both plaintext arrays are zero-filled after use.
     */
    fun appendByte(byte: Byte) {
        if (MagicVKeypadResult.errorCode == null) {
            var extendedData: ByteArray = byteArrayOf(0x00)

            encryptedData.value?.let { value ->
                val currentData: ByteArray = LicenseChecker.cryptWithSessionKey(data = value, isEncrypt = false)
                extendedData = ByteArray(currentData.size + 1) { 0x00 }

                currentData.indices.forEach {
                    extendedData[it] = currentData[it]
                }

                currentData.fill(element = 0x00)
            }

            extendedData[extendedData.size - 1] = byte
            postEncData(
                LicenseChecker.cryptWithSessionKey(
                    data = extendedData,
                    isEncrypt = true
                )
            )

            extendedData.fill(element = 0x00)
        }
    }

    /**
     * Passes the key to LicenseChecker.initialize with isReverseData as base64Output;
     * isSecureReady and encryptedBytes later read that mode back.
     */
    fun setKeyData(key: String, isReverseData: Boolean) {
        if (MagicVKeypadResult.errorCode == null) {
            LicenseChecker.initialize(publicKey = key, base64Output = isReverseData)
        }
    }

    /**
     * The stored array is zero-filled in place before postValue, because postValue applies null
     * only later on the main thread. buttonType 11 marks a cancel.
     */
    fun reset(releaseClickListener: Boolean) {
        if (MagicVKeypadResult.errorCode == null) {
            if (inputMode == 1003) {
                job?.cancel()
            }

            encryptedData.value?.fill(element = 0x00)
            encryptedData.postValue(null)
            result.encData?.let {
                if (it.isNotEmpty()) {
                    it.fill(element = 0x00)
                }
            }
            result.encData = null
            result.maskingData = null
            result.dummyData = null
            result.buttonType = 11

            // errorCode lives on MagicVKeypadResult itself, so setting it here blocks the gated
            // calls in every instance.
            if (releaseClickListener) {
                MagicVKeypadResult.errorCode = MagicVKeypadType.MAGICVKEYPAD_TYPE_UNINITIALIZED

                result.fieldName = null

                clickListener = null
                resultCallback = null
                LicenseChecker.finalizeCipher()
            }
        }
    }

    /**
     * Decrypts, then removes the 128 offset from the decrypted copy in place; returns null when
     * errorCode is set.
     */
    fun decodeValue(data: ByteArray): ByteArray? {
        return if (MagicVKeypadResult.errorCode == null) {
            unmaskBytes(data = LicenseChecker.cryptWithSessionKey(data = data, isEncrypt = false)) }
        else
        { null }
    }

    val isSecureReady: Boolean get() = LicenseChecker.isBase64Mode()

    /**
     * When encryptedData holds no value, the result.encData stored earlier is returned unchanged.
     */
    val encryptedBytes: ByteArray? get() {
        return if (MagicVKeypadResult.errorCode == null) {
            encryptedData.value?.let {
                // Only when base64Output is set is encData replaced with the LicenseChecker.encrypt
                // output.
                // Otherwise the value stored earlier is returned.
                if (LicenseChecker.isBase64Mode()) {
                    val sessionResult: ByteArray = LicenseChecker.cryptWithSessionKey(data = it, isEncrypt = false)
                    val encResult: ByteArray = LicenseChecker.encrypt(data = sessionResult)
                    sessionResult.fill(element = 0x00)
                    result.encData = encResult
                }
            }

            result.encData
        }
        else { null }
    }

    /**
     * OK: fixes the result's encData as the caller receives it (the E2E record when base64 output
     * is on), before code 10 is dispatched.
     */
    fun confirmInput(): ByteArray? = encryptedBytes

    /**
     * Switches inputMode to 1001 around postEncData, so the mask rebuilt for the shorter data
     * shows bullets only and launches no 1003 job, and then restores it. Three bytes become two,
     * for example; nothing happens when there is no data.
     */
    fun deleteLastByte() {
        if (MagicVKeypadResult.errorCode == null) {
            val currentData: ByteArray? = encryptedData.value
            currentData?.let { data ->
                val storedInputMode: Int = inputMode
                inputMode = 1001

                val decryptedData: ByteArray = LicenseChecker.cryptWithSessionKey(data = data, isEncrypt = false)
                // If the isEncrypt = false result is empty, toIndex stays 0 and the data stays empty.
                val deletedLastByteData: ByteArray = decryptedData.copyOfRange(fromIndex = 0, toIndex = (decryptedData.size - 1).coerceAtLeast(0))

                decryptedData.fill(element = 0x00)

                val reCryptedData: ByteArray = LicenseChecker.cryptWithSessionKey(
                    data = deletedLastByteData,
                    isEncrypt = true
                )

                postEncData(reCryptedData)

                deletedLastByteData.fill(element = 0x00)

                inputMode = storedInputMode
            }
        }
    }

    /**
     * Each new encryptedData value swaps in a fresh buildMasking LiveData, built with inputMode as
     * it stands at that moment.
     */
    val maskedData: LiveData<String?> = Transformations.switchMap(encryptedData) { encData ->
        buildMasking(inputMode = inputMode, encryptedData = encData)
    }

    /**
     * Starts from result.fieldName at construction, and every assignment is copied into result.
     */
    var fieldName: String? = result.fieldName
        set (value) {
            field = value
            result.fieldName = value
        }

    var fieldStateData: MutableLiveData<Int> = MutableLiveData(0)
}
