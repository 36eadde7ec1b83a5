/*
 * Stand-in for the device's Android keystore (the JCA provider "AndroidKeyStore"), which
 * Robolectric lacks: androidx security-crypto's MasterKey and EncryptedFile (through Tink) keep
 * their master key there. This provider makes AES keys in software from a KeyGenParameterSpec and
 * keeps them by alias for the test run; it offers only what those callers use: the KeyStore
 * "AndroidKeyStore" (load, containsAlias, getKey, deleteEntry) and the KeyGenerator "AES".
 * AndroidKeyStoreInstaller registers it at the start of every Robolectric test
 * (src/test/resources/META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin).
 */
package io.gallero.shadows

import android.security.keystore.KeyGenParameterSpec
import org.robolectric.annotation.internal.DoNotInstrument
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "Software stand-in for the Android keystore") {

    /** The keys made so far, by alias. */
    private val madeKeys = ConcurrentHashMap<String, SecretKey>()

    init {
        putService(SpiService("KeyStore", NAME, KeyStoreSpiImpl::class.java.name) { KeyStoreSpiImpl(madeKeys) })
        putService(SpiService("KeyGenerator", "AES", AesKeyGenerator::class.java.name) { AesKeyGenerator(madeKeys) })
    }

    private inner class SpiService(type: String, algorithm: String, className: String, private val create: () -> Any) :
        Service(this, type, algorithm, className, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = create()
    }

    /** A key store that holds secret keys only; nothing is loaded from or stored to a stream. */
    private class KeyStoreSpiImpl(private val keys: MutableMap<String, SecretKey>) : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Keys are made by the AES KeyGenerator only")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Keys are made by the AES KeyGenerator only")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("No certificates are kept")
        override fun engineStore(stream: OutputStream?, password: CharArray?) =
            throw UnsupportedOperationException("The keys stay in the key store")
    }

    /** Makes a random AES key of the spec's size and keeps it under the spec's alias. */
    private class AesKeyGenerator(private val keys: MutableMap<String, SecretKey>) : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private var random = SecureRandom()

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec
                ?: throw InvalidAlgorithmParameterException("A KeyGenParameterSpec is needed")
            if (random != null) this.random = random
        }

        override fun engineInit(random: SecureRandom?) =
            throw UnsupportedOperationException("A KeyGenParameterSpec is needed")

        override fun engineInit(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("A KeyGenParameterSpec is needed")

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("Not initialised")
            // The key bytes stay readable through getEncoded, and the spec's purposes and block
            // modes are not enforced, unlike the Android keystore, whose keys return null there
            // and refuse other uses.
            val key = SecretKeySpec(ByteArray(spec.keySize / 8).also { random.nextBytes(it) }, "AES")
            keys[spec.keystoreAlias] = key
            return key
        }
    }

    companion object {
        const val NAME = "AndroidKeyStore"
    }
}

/**
 * Registers a new, empty [AndroidKeyStoreProvider] before each Robolectric test sets up its
 * application. Robolectric makes it before its class handler is ready, so it is not instrumented.
 */
@DoNotInstrument
class AndroidKeyStoreInstaller : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // A fresh provider per test forgets every key, unlike a device, where keystore keys
        // outlive the process.
        Security.removeProvider(AndroidKeyStoreProvider.NAME)
        Security.addProvider(AndroidKeyStoreProvider())
    }
}
