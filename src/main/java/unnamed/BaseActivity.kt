package unnamed

import com.cysavio.secureapp.ui.common.lock.PinActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import moxy.MvpAppCompatActivity

/**
 * The base of the app's screens. While the app is locked (a PIN guards the keys and none was
 * entered yet) a visible screen is covered by the lock screen. Before a first start has made the
 * keys there is no PIN.
 */
abstract class BaseActivity : MvpAppCompatActivity() {

    private var lockWatch: Disposable? = null

    override fun onStart() {
        super.onStart()
        val lockInteractor = AppComponentHolder.getAppComponent().lockInteractor()
        lockWatch = lockInteractor.observeAuthorizationNeeded()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { locked -> if (locked && lockInteractor.isKeyPresent()) startActivity(PinActivity.createIntent(this)) }
    }

    override fun onStop() {
        lockWatch?.dispose()
        super.onStop()
    }
}
