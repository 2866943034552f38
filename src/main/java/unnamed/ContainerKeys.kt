package unnamed

import com.cysavio.secureapp.data.crypt.CryptoException

import java.security.SecureRandom

/**
 * Ключи доступа к контейнеру
 */
class ContainerKeys(
  val secure: SecureKeys,
  val public: PublicKeys
) {
  /**
   * очистить данные из памяти
   */
  fun wipe() {
    // Both halves are cleared, so this object must not be used afterwards.
    this.secure.clear()
    this.public.wipe()
  }

  override fun equals(other: Any?): Boolean {
    when {
      this === other -> return true
      other !is ContainerKeys -> return false
      this.secure != other.secure -> return false
      this.public != other.public -> return false
      else -> return true
    }
  }

  override fun hashCode(): Int {
    // Combines the same two fields that equals compares.
    return this.secure.hashCode() * 31 + this.public.hashCode()
  }

  override fun toString(): String {
    return "ContainerKeys(secure=${this.secure}, public=${this.public})"
  }

  companion object {
    /**
     * Создать ключи доступа к контейнеру с открытым паролем или с автоматически сгенерированным паролем,  если [masterPassword] == null.
     * @param masterPassword Если null, то будет сгенерирован пароль и для анлока потребуется использовать сгенерированный пароль
     */
    @JvmStatic
    fun create(masterPassword: String?, crypto: CryptoEngine): ContainerKeys {
      val secureRandom = SecureRandom()
      // A null masterPassword gets a generated password. isPasswordGenerated records this so
      // unlock knows which password to expect.
      val password = masterPassword ?: PasswordGenerator.generate(secureRandom, 32)
      val salt = Salt.generate(secureRandom)
      val iv = InitVector.generate(secureRandom)
      val rounds = RoundCount.generate(secureRandom)
      // Fresh salt, IV and round count go through the same derivation path as a later restore.
      return restore(password, salt.value, rounds.value, iv.bytes, masterPassword == null, crypto)
    }

    /**
     * Восстановить ключи доступа к контейнеру по паролю и публичным ключам
     * @param password пароль
     * @param masterSalt публичный salt. [PublicKeys.masterSalt]
     * @param masterRounds публичное значение количество. [PublicKeys.masterRounds]
     * @param masterIV публичное значение IV. [PublicKeys.masterIV]
     * @param isPasswordGenerated следует ли трактовать [password] как автоматически сгенерированный(с помощью отпечатка пальца), или введенный вручную. [PublicKeys.isPasswordGenerated]
     */
    @JvmStatic
    fun restore(
      password: String,
      masterSalt: ByteArray,
      masterRounds: Int,
      masterIV: ByteArray,
      isPasswordGenerated: Boolean,
      crypto: CryptoEngine,
    ): ContainerKeys {
      val keyBytes = crypto.deriveKey(password, masterSalt, masterRounds)
      // Exactly 64 bytes are needed to fill two 32-byte keys. Any other length throws.
      if (keyBytes.size != 64) {
        throw CryptoException("Invalid PBKDF2-HMAC-SHA512 key size (" + keyBytes.size)
      }
      // Bytes 0..31 become the encryption key and bytes 32..63 the MAC key. Swapping them would
      // break every existing container.
      val encryptionKeyBytes = ByteArray(32)
      System.arraycopy(keyBytes, 0, encryptionKeyBytes, 0, 32)
      val signKeyBytes = ByteArray(32)
      System.arraycopy(keyBytes, 32, signKeyBytes, 0, 32)

      // the same IV instance is shared by the secure and the public keys
      val iv = InitVector(masterIV)
      return ContainerKeys(
        SecureKeys(
          EncryptionKey(encryptionKeyBytes),
          MacKey(signKeyBytes),
          iv
        ),
        PublicKeys(iv, Salt(masterSalt), RoundCount(masterRounds), isPasswordGenerated)
      )
    }
  }
}
