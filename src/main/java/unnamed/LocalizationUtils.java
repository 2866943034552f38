/*
 * Gives static access to one string store, shared by the whole process, that is keyed by StringKey
 * and starts from DefaultLocale. Translations and the language taken from an intent all go through
 * that store, so changing the language affects every later call.
 */
package unnamed;

import android.content.Intent;

public final class LocalizationUtils {
  private static final LocalStringStore<StringKey> localeStore = new LocalStringStore<>(StringKey.class,
      DefaultLocale.INSTANCE);

  public static String translate(StringKey key) {
    return localeStore.getString(key);
  }

  public static String translateWithArg(StringKey key, String argument) {
    LocalStringStore<StringKey> store = localeStore;
    return store.getFormattedString(key, store.formatArgument(argument));
  }

  public static void applyIntentLanguage(Intent intent) {
    // Reads the intent extra "io.card.payment.languageOrLocale"; when the extra is absent, null is
    // passed to setLanguage.
    localeStore.setLanguage(intent.getStringExtra("io.card.payment.languageOrLocale"));
  }
}
