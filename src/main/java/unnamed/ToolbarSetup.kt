package unnamed

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * Makes the screen's toolbar its action bar, then lets the caller configure that action bar.
 */
fun AppCompatActivity.setToolbar(toolbar: Toolbar, configure: ActionBar.() -> Unit) {
    setSupportActionBar(toolbar)
    supportActionBar?.configure()
}
