package unnamed

import moxy.MvpAppCompatActivity

/**
 * The base of the app's screens.
 */
abstract class BaseActivity : MvpAppCompatActivity()
