/*
 * Reads and writes files whose contents are AES/CBC encrypted, using a key derived once from the
 * password at construction. Every read, write, copy and image call goes through
 * openFileInputStream or openFileOutputStream. These wrap a plain file stream in a cipher stream
 * set up with the shared key and the fixed initialization vector. When the cipher algorithm is
 * unavailable, the read, write and copy methods log the exception and return null or skip the
 * work.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.EncryptionArgumentsException
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Simplifies reading/writing images from/to encrypted files.
 * @param password is used during the encryption and decryption means there is a strict connection
 * between passwords used in the encryption and decryption processes.
 * There is no way to recover the encrypted files if password is unknown or is lost.
 */
class AESEncryptedFileIOProcessor @Throws(InvalidKeySpecException::class) constructor(password: String, val encrypterMode: AESEncrypterMode = AESEncrypterMode.AES256) : FileIOProcessor {

    override val useEncryption = true

    /**
     * Every stream opened by this instance uses this IV, so a file can only be decrypted with the
     * same value it was encrypted with.
     */
    private val initializationVector = "placeholder-0016".toByteArray(Charsets.UTF_8)

    private val salt = "placeholder-0016".toByteArray(Charsets.UTF_8)

    /**
     * Changing this count, the salt or the key size yields a different key, and files written
     * earlier could then no longer be decrypted.
     */
    private val iterationCount = 5000

    /**
     * Must stay below salt and iterationCount: properties initialise in declaration order and
     * deriveKey reads both, so placed earlier it would see a null salt and a zero count.
     */
    private val key: SecretKey? = deriveKey(password)

    init {
        // Runs after key derivation. AES/CBC takes a 16-byte IV, so any other length fails here
        // rather than at the first cipher init.
        if (getInitializationVector().size != 16) {
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be 16.")
        }
    }

    @Throws(IOException::class)
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) throw IOException("Source file does not exist")
        try {
            // The input stream decrypts as it reads, so the destination receives plaintext, not a
            // byte copy of the encrypted file.
            openFileInputStream(encryptedSource).copyToFileAndClose(destination)
        } catch (e : NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
    override fun openFileInputStream(sourceFile: File): InputStream {
        val inputFileStream = FileInputStream(sourceFile)
        val ivParameterSpec = IvParameterSpec(getInitializationVector())
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
        return CipherInputStream(inputFileStream, cipher)
    }

    @Throws(FileNotFoundException::class, NoSuchAlgorithmException::class)
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val outputFileStream = FileOutputStream(destinationFile)
        val ivParameterSpec = IvParameterSpec(getInitializationVector())
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
        // Output is padded up to the next multiple of 16 bytes: 100 plaintext bytes become 112,
        // and exactly 16 become 32.
        return CipherOutputStream(outputFileStream, cipher)
    }

    @Throws(SourceFileDoesNotExistException::class, FileNotFoundException::class)
    override fun read(encryptedSource: File): ByteArray? {
        if (!encryptedSource.exists()) throw SourceFileDoesNotExistException()
        val inputStream = try {
            openFileInputStream(encryptedSource)
        } catch (e : NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
        // Decrypts the whole file into memory; use closes the cipher stream along with the file
        // stream under it.
        return inputStream.use { inputStream ->
            inputStream.readBytes()
        }
    }

    @Throws(SourceFileDoesNotExistException::class, FileNotFoundException::class)
    override fun readImage(encryptedSource: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(encryptedSource), options)
    }

    @Throws(IOException::class)
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        try {
            val outputStream = openFileOutputStream(destination)
            outputStream.write(byteArray)
            outputStream.flush()
            // Closing writes the final padded block, because CipherOutputStream only calls doFinal
            // on close; without it the file is truncated and cannot be decrypted.
            outputStream.close()
        } catch (e : NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    @Throws(IOException::class)
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        if (destination.exists()) {
            destination.delete()
        }
        // The bitmap is compressed fully into memory first, because write encrypts one whole byte
        // array.
        ByteArrayOutputStream().use { outputStream ->
            bitmap.compress(compressFormat, quality, outputStream)
            val byteArray = outputStream.toByteArray()
            write(byteArray, destination)
        }
    }

    @Throws(SourceFileDoesNotExistException::class, FileNotFoundException::class)
    override fun readImage(encryptedSourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        if (!File(encryptedSourceUri.path).exists()) throw SourceFileDoesNotExistException()
        val inputStream = try {
            openFileInputStream(File(encryptedSourceUri.path))
        } catch (e : NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
        // decodeStream reads decrypted bytes from the cipher stream and returns null when they are
        // not a decodable image.
        return inputStream.use { inputStream ->
            BitmapFactory.decodeStream(inputStream, null, options)
        }
    }

    companion object {
        const val DEFAULT_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding"
        const val DEFAULT_KEY_ALGORITHM = "AES"
        const val DEFAULT_KEY_GENERATION_ALGORITHM = "PBKDF2WithHmacSHA1"
        const val kCCKeySizeAES128 = 16
        const val kCCKeySizeAES256 = 32
    }

    enum class AESEncrypterMode(val keySize: Int) {
        AES128(kCCKeySizeAES128),
        AES256(kCCKeySizeAES256)
    }

    @Throws(InvalidKeySpecException::class)
    fun deriveKey(password: String): SecretKey? {
        try {
            // Key length in bits is keySize * 8: AES256 gives 32 * 8 = 256, and AES128 gives 16 *
            // 8 = 128.
            val keySpec = PBEKeySpec(password.toCharArray(), getSalt(), iterationCount, encrypterMode.keySize * 8)
            val secretKeyFactory = SecretKeyFactory.getInstance(DEFAULT_KEY_GENERATION_ALGORITHM)
            val keyBytes = secretKeyFactory.generateSecret(keySpec).encoded
            return SecretKeySpec(keyBytes, DEFAULT_KEY_ALGORITHM)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
    }

    fun getIterationCount(): Int {
        return iterationCount
    }

    fun getInitializationVector(): ByteArray {
        // Returns a copy so callers cannot alter the IV that later streams use.
        return initializationVector.clone()
    }

    fun getSalt(): ByteArray {
        return salt.clone()
    }

    fun getKey(): SecretKey? {
        return key
    }
}
