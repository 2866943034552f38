package unnamed;

import android.content.Context;

import com.cysavio.secureapp.ui.common.lock.pinpad.InputPinPresenter;

/**
 * Builds the pin-lock and navigation objects. Every call returns a new instance, so callers decide
 * what is shared.
 */
public class ComponentFactory {
    Navigator createNavigator(RouterConfig config, Context appContext) {
        return new Navigator(config, appContext);
    }

    InputPinPresenter createPinPresenter(
            PinViewModel viewModel, PinInteractor interactor, AuthHelper authHelper, PinConfig pinConfig,
            PinAnalytics pinAnalytics) {
        return new InputPinPresenter(viewModel, interactor, authHelper, pinConfig, pinAnalytics);
    }

    PinViewModel createPinViewModel(
            CardManager cardManager, PinInteractor pinInteractor,
            CardRepository passwordsRepository, CipherProvider cipherProvider,
            KeyHolder keyHolder, SecurityGate securityGate, CryptoMigrator cryptoMigrator,
            AttemptCounter attemptCounter, UnlockController unlockController,
            BiometricUnlock biometricUnlock, PasswordHolder<String> passwordHolder,
            AuthHelper authHelper) {
        // Arguments are passed in constructor order; keep both lists aligned when adding a
        // dependency.
        return new PinViewModel(
                cardManager, pinInteractor, passwordsRepository, cipherProvider, keyHolder, securityGate,
                cryptoMigrator, attemptCounter, unlockController, biometricUnlock, passwordHolder, authHelper);
    }

    AuthHelper createAuthHelper(
            PinRepository pinRepository, AttemptCounter attemptCounter,
            PromptPresenter promptPresenter) {
        return new AuthHelper(pinRepository, attemptCounter, promptPresenter);
    }

    PreferenceStore createPreferenceStore(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * Callers receive the PinRepositoryImpl only through the PinRepository type.
     */
    PinRepository createPinRepository(BurglarRecordRepository burglarRecordRepository, FileDataSource2 fileDataSource,
                                      PinConfig pinConfig) {
        return new PinRepositoryImpl(
                burglarRecordRepository, fileDataSource, pinConfig);
    }

    CardManager createCardManager(KeyStore2 keyStore, PinConfig pinConfig, StorageConfig storageConfig) {
        // The CardManager handed out here is a PinApiImpl built from the key store and both
        // configs.
        return new PinApiImpl(keyStore, pinConfig, storageConfig);
    }

    PinInteractor createPinInteractor(
            CardManager cardManager, FieldStateHolder fieldStateHolder,
            SettingsRepository settingsRepository, BiometricUnlock biometricUnlock,
            OnboardingStateManager onboardingStateManager) {
        return new PinInteractor(
                cardManager, fieldStateHolder, settingsRepository, biometricUnlock, onboardingStateManager);
    }
}
