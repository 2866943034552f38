/*
 * Static provider that asks the module for a DropboxLoginPresenter built from the three
 * dependencies and returns it passed through ig2.d.
 */
package unnamed;

import com.cysavio.secureapp.ui.sync.dropbox.login_dialog.DropboxLoginPresenter;

public final class DropboxLoginPresenterFactory implements uw0<DropboxLoginPresenter> {
  public static DropboxLoginPresenter provideDropboxLoginPresenter(DropboxLoginModule instance,
      LoginDependency loginDependency, PinSettings pinSettings, PinAnalytics pinAnalytics) {
    return ig2.d(instance.provideDropboxLoginPresenter(loginDependency, pinSettings, pinAnalytics));
  }

}
