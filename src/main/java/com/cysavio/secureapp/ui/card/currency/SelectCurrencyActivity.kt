/*
 * Shows a searchable list of currencies and returns the one the user picks to the caller as the
 * "currency_arg" extra of a RESULT_OK result. Callers launch it with the intent from createIntent,
 * which carries the current code. onCreate passes that code to the adapter together with the
 * presenter's onCurrencySelected callback. Text from the toolbar SearchView goes to the presenter,
 * which sends filtered lists back through showItems. A selection ends in showAlert, which sets the
 * result and closes the screen.
 */
package com.cysavio.secureapp.ui.card.currency

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.cysavio.secureapp.R
import moxy.MvpAppCompatActivity
import moxy.ktx.moxyPresenter
import unnamed.ActivitySelectCurrencyBinding
import unnamed.AppComponentHolder
import unnamed.BaseViewModel
import unnamed.CurrencyListAdapter
import unnamed.Currency
import unnamed.ErrorCommand
import unnamed.MvpScreenView

class SelectCurrencyActivity : MvpAppCompatActivity(), MvpScreenView {

    companion object {
        @JvmStatic
        fun createIntent(context: Context, selectedCurrency: String?): Intent {
            val intent = Intent(context, SelectCurrencyActivity::class.java)
            // The same "currency_arg" key is read in onCreate and written back in showAlert, so
            // all three must match; a null code is allowed and is passed to the adapter as it is.
            intent.putExtra("currency_arg", selectedCurrency)
            return intent
        }
    }

    private lateinit var viewBinding: ActivitySelectCurrencyBinding
    private lateinit var adapter: CurrencyListAdapter

    /**
     * Created through the app component on first access and kept by Moxy across configuration
     * changes, so the currency list is loaded only once.
     */
    private val presenter: SelectCurrencyPresenter by moxyPresenter {
        AppComponentHolder.getAppComponent().provideSelectCurrencyPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySelectCurrencyBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Set as the default so that leaving by back or the up arrow reports a cancel; only
        // showAlert replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED)

        setSupportActionBar(viewBinding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val selectedCurrencyCode = intent.getStringExtra("currency_arg")
        // The adapter must be assigned here, before the presenter can call showItems, because
        // showItems uses it without a check.
        adapter = CurrencyListAdapter(selectedCurrencyCode, presenter::onCurrencySelected)

        viewBinding.recyclerView.setHasFixedSize(true)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val searchItem = menu?.findItem(R.id.menu_search)
        val searchView = searchItem?.actionView as SearchView?
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                presenter.onSearchQueryChanged(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                presenter.onSearchQueryChanged(newText)
                return true
            }
        })
        return true
    }

    override fun showItems(currencyModelList: List<BaseViewModel>) {
        adapter.submitCurrencies(currencyModelList)
    }

    override fun showMessage(errorCommand: ErrorCommand) {
        Toast.makeText(this, errorCommand.message, Toast.LENGTH_LONG).show()
    }

    /**
     * Despite its name, this shows no dialog: it puts the chosen code into the result intent under
     * the key createIntent uses and finishes the activity.
     */
    override fun showAlert(selectedCurrency: Currency) {
        val intent = Intent()
        intent.putExtra("currency_arg", selectedCurrency.code)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The up arrow goes through normal back handling, so the RESULT_CANCELED set in onCreate is
     * kept.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
