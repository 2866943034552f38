/*
 * Builds the objects behind PIN entry and unlock, one factory method per object, each passing its
 * arguments unchanged and in order to a single constructor. The factory keeps no state, so every
 * call returns a new instance and nothing is shared unless the caller passes the same object
 * twice. Several products feed others: the card manager goes into the PIN interactor, and both go
 * into the unlock flow. The unlock flow and the security records interactor go into the PIN
 * presenter. Callers must therefore build the card manager first and the presenter last.
 */
package unnamed;

import android.content.Context;

import io.reactivex.Scheduler;

import com.cysavio.secureapp.ui.common.lock.pinpad.InputPinPresenter;

public class ComponentFactory {
    Navigator createNavigator(FingerprintAuthenticator config, Context appContext) {
        return new Navigator(config, appContext);
    }

    /**
     * The presenter holds whatever flow and interactors it is given, so passing instances from
     * earlier calls is what makes the presenter and the flow share state.
     */
    InputPinPresenter createPinPresenter(
            PinUnlockFlow viewModel, PinInteractor interactor, SecurityRecordsInteractor authHelper, Scheduler pinConfig,
            ErrorParser pinAnalytics) {
        return new InputPinPresenter(viewModel, interactor, authHelper, pinConfig, pinAnalytics);
    }

    PinUnlockFlow createPinViewModel(
            CardManager cardManager, PinInteractor pinInteractor,
            SubscriptionViewModel passwordsRepository, NotificationRepository2 cipherProvider,
            KeyHolder keyHolder, SecureElementRepository securityGate, CloudStorageRepository cryptoMigrator,
            AttemptCounter attemptCounter, UnlockController unlockController,
            BiometricUnlock biometricUnlock, FileSyncController<String> passwordHolder,
            SecurityRecordsInteractor authHelper) {
        // Twelve dependencies go through in declared order; because several types differ only by
        // name, check each position against the constructor when adding one.
        return new PinUnlockFlow(
                cardManager, pinInteractor, passwordsRepository, cipherProvider, keyHolder, securityGate,
                cryptoMigrator, attemptCounter, unlockController, biometricUnlock, passwordHolder, authHelper);
    }

    SecurityRecordsInteractor createAuthHelper(
            BurglarRepository pinRepository, AttemptCounter attemptCounter,
            PromptPresenter promptPresenter) {
        // The same AttemptCounter given to the unlock flow should be passed here if both are to
        // see one attempt count.
        return new SecurityRecordsInteractor(pinRepository, attemptCounter, promptPresenter);
    }

    PreferenceStore createPreferenceStore(Context context) {
        return new PreferenceStore(context);
    }

    /**
     * Callers receive the BurglarRecordsStore only through the BurglarRepository type.
     */
    BurglarRepository createPinRepository(BurglarRecordRepository burglarRecordRepository, FileDataSource2 fileDataSource,
                                      Scheduler pinConfig) {
        return new BurglarRecordsStore(
                burglarRecordRepository, fileDataSource, pinConfig);
    }

    CardManager createCardManager(KeyStore2 keyStore, Scheduler pinConfig, AnalyticsLogger storageConfig) {
        // The CardManager returned is a PinApiImpl built on the given key store, scheduler and
        // logger.
        return new PinApiImpl(keyStore, pinConfig, storageConfig);
    }

    PinInteractor createPinInteractor(
            CardManager cardManager, FieldStateHolder fieldStateHolder,
            SettingsRepository settingsRepository, BiometricUnlock biometricUnlock,
            OnboardingStateManager onboardingStateManager) {
        // PinInteractor takes the CardManager as a dependency, so it must come from
        // createCardManager before this call.
        return new PinInteractor(
                cardManager, fieldStateHolder, settingsRepository, biometricUnlock, onboardingStateManager);
    }
}
