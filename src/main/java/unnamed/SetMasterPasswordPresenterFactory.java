/*
 * Static provider: builds the presenter through SetMasterPasswordModule with the given arguments
 * and returns the result of Preconditions.d on it.
 */
package unnamed;

import com.cysavio.secureapp.ui.sync.password.SetMasterPasswordPresenter;

public final class SetMasterPasswordPresenterFactory implements Factory<SetMasterPasswordPresenter> {
    public static SetMasterPasswordPresenter providePresenter(SetMasterPasswordModule module, SubscriptionViewModel mainThreadScheduler, Scheduler io, ErrorParser errorParser) {
        return Preconditions.d(module.providePresenter(mainThreadScheduler, io, errorParser));
    }
}
