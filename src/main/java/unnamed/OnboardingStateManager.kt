/*
 * Keeps the onboarding step stored in AttemptCounter and allows only fixed transitions. Each
 * advance method moves forward only from a specific earlier step, so repeated or out-of-order
 * calls change nothing. observeState maps each stored step through a remote value that decides
 * whether it is passed through or replaced by 0.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Single

class OnboardingStateManager(
    private val uiStateRepository: AttemptCounter,
    private val remoteSettingsInteractor: RemoteSettingsSync,
    private val onboardEnabled: Boolean
) {

    fun observeState(): Observable<Int?> {
        if (!onboardEnabled) {
            // When onboarding is disabled, the stream is a single 0, and neither the stored step
            // nor the remote value is read.
            return Observable.just(0)
        }
        return uiStateRepository.onboardState()
            .flatMapSingle { integer -> mapRemoteStatus(integer) }
    }

    fun resetOnboarding() {
        // Only the last two steps, 8 and 9, reset to 0; any earlier step is left unchanged.
        if (uiStateRepository.getOnboardStep() == 9 || uiStateRepository.getOnboardStep() == 8) {
            uiStateRepository.setOnboardStep(0)
        }
    }

    fun advanceToStep2() {
        if (uiStateRepository.getOnboardStep() == 1) {
            uiStateRepository.setOnboardStep(2)
        }
    }

    fun advanceToStep3() {
        if (uiStateRepository.getOnboardStep() == 2) {
            uiStateRepository.setOnboardStep(3)
        }
    }

    fun advanceToStep4() {
        // Both this method and advanceToStep3 leave step 2, so whichever runs first wins and the
        // other then does nothing. advanceToStep5 accepts 3 or 4, which joins the two branches
        // again.
        if (uiStateRepository.getOnboardStep() == 2) {
            uiStateRepository.setOnboardStep(4)
        }
    }

    fun advanceToStep5() {
        if (uiStateRepository.getOnboardStep() == 3 || uiStateRepository.getOnboardStep() == 4) {
            uiStateRepository.setOnboardStep(5)
        }
    }

    fun advanceToStep6() {
        if (uiStateRepository.getOnboardStep() == 5) {
            uiStateRepository.setOnboardStep(6)
        }
    }

    fun advanceToStep7() {
        if (uiStateRepository.getOnboardStep() == 6) {
            uiStateRepository.setOnboardStep(7)
        }
    }

    fun advanceToStep8() {
        if (uiStateRepository.getOnboardStep() == 7) {
            uiStateRepository.setOnboardStep(8)
        }
    }

    fun advanceToStep9() {
        if (uiStateRepository.getOnboardStep() == 8) {
            uiStateRepository.setOnboardStep(9)
        }
    }

    fun getOnboardStatus(): Int {
        return uiStateRepository.getOnboardStep()
    }

    // Private

    private fun mapRemoteStatus(integer: Int?): Single<Int?> {
        return remoteSettingsInteractor.getAppVersion().map { i ->
            selectOnboardStatus(
                integer,
                i
            )
        }
    }

    companion object {

        private fun selectOnboardStatus(integer: Int?, remoteOnboardStep2enabled: Int?): Int? {
            // Only a remote value of exactly 2 keeps the local step. For example, local 5 with
            // remote 2 gives 5, but local 5 with remote 1 or null gives 0.
            return if (remoteOnboardStep2enabled != null && remoteOnboardStep2enabled == 2) {
                integer
            } else {
                0
            }
        }
    }
}
