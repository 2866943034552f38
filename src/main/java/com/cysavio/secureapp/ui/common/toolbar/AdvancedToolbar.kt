package com.cysavio.secureapp.ui.common.toolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItem
import androidx.appcompat.widget.Toolbar
import com.cysavio.secureapp.R
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The app's toolbar with a search mode: a search field takes the title's place, its text goes to
 * the text listener on every change and to the confirm listener on the keyboard's search action.
 * Leaving search mode clears the text.
 */
class AdvancedToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    /** Receives the search text. */
    fun interface TextListener {
        fun onText(text: String)
    }

    private val searchModeSubject = BehaviorSubject.createDefault(false)
    private var searchField: EditText? = null
    private var textChangeListener: TextListener? = null
    private var searchTextConfirmListener: TextListener? = null
    private var activity: AppCompatActivity? = null
    private var savedTitle: CharSequence? = null

    /** The search mode, current value first, on every change. */
    val searchModeObservable: Observable<Boolean>
        get() = searchModeSubject.distinctUntilChanged()

    var isSearchModeEnabled: Boolean
        get() = searchModeSubject.value == true
        set(enabled) {
            if (enabled == isSearchModeEnabled) return
            val field = searchField ?: return
            val inputMethods = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (enabled) {
                savedTitle = title
                title = null
                field.visibility = VISIBLE
                field.requestFocus()
                inputMethods.showSoftInput(field, 0)
            } else {
                field.setText("")
                field.visibility = GONE
                title = savedTitle
            }
            searchModeSubject.onNext(enabled)
        }

    /** Finds the layout's search field, or adds one. Call once, before the toolbar is used. */
    fun init() {
        val field = findViewById(R.id.search_field) ?: EditText(context).also {
            it.id = R.id.search_field
            it.setSingleLine()
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        field.visibility = GONE
        field.imeOptions = EditorInfo.IME_ACTION_SEARCH
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                textChangeListener?.onText(s?.toString().orEmpty())
            }
        })
        field.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchTextConfirmListener?.onText(view.text.toString())
                true
            } else {
                false
            }
        }
        searchField = field
    }

    /** Makes this the activity's action bar, with the home button shown. */
    fun setupWithActivity(activity: AppCompatActivity) {
        this.activity = activity
        activity.setSupportActionBar(this)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Shows [drawable] as the navigation button. A click goes to [onClick] first; when it returns
     * false, the activity gets it as the home item.
     */
    fun setNavigationDrawable(drawable: Drawable, onClick: () -> Boolean) {
        navigationIcon = drawable
        setNavigationOnClickListener {
            if (!onClick()) {
                activity?.onOptionsItemSelected(ActionMenuItem(context, 0, android.R.id.home, 0, 0, title))
            }
        }
    }

    fun setTextChangeListener(listener: TextListener?) {
        textChangeListener = listener
    }

    fun setSearchTextConfirmListener(listener: TextListener?) {
        searchTextConfirmListener = listener
    }
}
