/*
 * Loads the currency list once, when the first view attaches, keeps it in memory, and answers
 * search and selection events from the activity. Every list sent to the view is the cached list,
 * filtered by the query, with the recently chosen codes from the interactor placed ahead of it.
 * Picking a currency records its code as recent before the view is told to return it. The
 * subscription lives in one CompositeDisposable, which is disposed in onDestroy.
 */
package com.cysavio.secureapp.ui.card.currency

import moxy.InjectViewState
import moxy.MvpPresenter
import unnamed.BaseViewModel
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import unnamed.CurrencyListItem
import unnamed.Currency
import unnamed.EmptyViewModel
import unnamed.ErrorParser
import unnamed.MvpScreenView
import unnamed.SelectCurrencyInteractor
import unnamed.StringUtil

@InjectViewState
class SelectCurrencyPresenter(
    private val selectCurrencyInteractor: SelectCurrencyInteractor,
    private val uiScheduler: Scheduler,
    private val errorParser: ErrorParser
) : MvpPresenter<MvpScreenView>() {

    private val disposables = CompositeDisposable()
    /**
     * Stays null until the first load succeeds; after a load error it stays null, so searches are
     * ignored.
     */
    private var currencies: List<Currency>? = null
    private var searchQuery: String? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadCurrencies()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    fun onSearchQueryChanged(searchQuery: String?) {
        // A query that arrives before the list has loaded is dropped and not stored.
        val currencies = this.currencies ?: return
        this.searchQuery = searchQuery
        viewState.showItems(buildListItems(filter(currencies, searchQuery)))
    }

    internal fun onCurrencySelected(selectedCurrency: Currency) {
        val newCurrency = selectedCurrency.code
        val codes = selectCurrencyInteractor.loadLastCurrenciesCodes().toMutableList()
        // A new code is put first; a code already present keeps its place and nothing is saved.
        // For example, with [USD, EUR], picking GBP saves [GBP, USD, EUR], and picking EUR saves
        // nothing.
        if (!codes.contains(newCurrency)) {
            codes.add(0, newCurrency)
            selectCurrencyInteractor.saveLastCurrenciesCodes(codes)
        }
        viewState.showAlert(selectedCurrency)
    }

    private fun loadCurrencies() {
        // Results come back on uiScheduler so that viewState is called on it; a failure goes to
        // showError instead of being thrown.
        disposables.add(selectCurrencyInteractor.getCurrencies()
            .observeOn(uiScheduler)
            .subscribe(this::showCurrencies, this::showError))
    }

    private fun showCurrencies(currencies: List<Currency>) {
        this.currencies = currencies
        viewState.showItems(buildListItems(currencies))
    }

    private fun filter(currencies: List<Currency>, query: String?): List<Currency> {
        // An empty query returns the same list unchanged; otherwise a currency is kept when
        // StringUtil.contains matches the query in its code or its name.
        if (StringUtil.isEmpty(query)) {
            return currencies
        }
        val result = mutableListOf<Currency>()
        for (currency in currencies) {
            if (StringUtil.contains(currency.code, query) || StringUtil.contains(currency.name, query)) {
                result.add(currency)
            }
        }
        return result
    }

    // Recently used currencies come first, followed by a separator and the full list
    private fun buildListItems(currencies: List<Currency>): List<BaseViewModel> {
        // Recent codes are looked up only in the list passed in, so during a search only matching
        // recent codes appear. For example, recent [EUR, USD] with currencies [USD, EUR, GBP]
        // gives EUR, USD, separator, USD, EUR, GBP.
        val currenciesStrete = selectCurrencyInteractor.loadLastCurrenciesCodes()
        val items = mutableListOf<BaseViewModel>()
        var lastItems = 0
        currenciesStrete.forEach { code ->
            currencies.firstOrNull { it.code == code }?.let {
                lastItems++
                items.add(CurrencyListItem(it))
            }
        }
        // The separator is added only when at least one recent code matched, so an empty recent
        // section leaves no gap.
        if (lastItems > 0) {
            items.add(EmptyViewModel())
        }
        items.addAll(currencies.map(::CurrencyListItem))
        return items
    }

    private fun showError(error: Throwable) {
        viewState.showMessage(errorParser.parseError(error))
    }

}
