package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter

/**
 * Reads and writes the remote container file (`/container.scc`): JSON holding the public keys, the
 * info, the items (each already encrypted and signed) and a check value, the MAC of the info under
 * the container's MAC key, that tells whether given keys or a password open it.
 */
class Cryptor(private val gson: Gson, private val crypto: CryptoEngine) {

    private class ContainerFile(
        @SerializedName("public_keys") val publicKeys: String,
        @SerializedName("info") val info: ContainerInfo,
        @SerializedName("items") val items: List<ContainerItem>,
        @SerializedName("file_items") val fileItems: List<FileContainerItem>,
        @SerializedName("check") val check: String
    )

    fun writeContainer(output: OutputStream, container: Container) {
        val file = ContainerFile(
            crypto.encodeBase64String(CryptoWrapper.wrapPublicKeys(container.keys.public)),
            container.info, container.items, container.fileItems,
            check(container.info, container.keys.secure)
        )
        val writer = OutputStreamWriter(output, Charsets.UTF_8)
        gson.toJson(file, writer)
        writer.flush()
    }

    /**
     * Opens the container with keys that are already known (the local ones): CryptoException when
     * they are not its keys.
     */
    fun readContainer(input: InputStream, keys: ContainerKeys): Container {
        val file = read(input)
        if (check(file.info, keys.secure) != file.check) {
            throw CryptoException("The keys do not open the remote container")
        }
        return Container(keys, file.info, file.items, file.fileItems)
    }

    /**
     * Opens the container with its master password: InvalidPasswordException-like CryptoException
     * when the password is wrong.
     */
    fun readContainer(input: InputStream, password: String): Container {
        val file = read(input)
        val public = CryptoWrapper.unwrapPublicKeys(crypto.decodeBase64(file.publicKeys))
        val keys = ContainerKeys.restore(
            password, public.salt.value, public.rounds.value, public.iv.bytes, false, crypto
        )
        if (check(file.info, keys.secure) != file.check) {
            keys.wipe()
            throw CryptoException("Wrong master password for the remote container")
        }
        return Container(keys, file.info, file.items, file.fileItems)
    }

    private fun read(input: InputStream): ContainerFile =
        gson.fromJson(InputStreamReader(input, Charsets.UTF_8), ContainerFile::class.java)
            ?: throw CryptoException("Empty remote container")

    private fun check(info: ContainerInfo, keys: SecureKeys): String =
        crypto.encodeBase64String(crypto.wrapKey(gson.toJson(info).toByteArray(Charsets.UTF_8), keys.macKey.bytes))
}
