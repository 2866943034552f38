/*
 * Feeds a fixed list of stages to the view, one per continue tap. When none are left, it calls
 * hideLoading, and also showLoading when no subscription is active.
 */
package com.cysavio.secureapp.ui.start.promote

import moxy.MvpPresenter
import unnamed.ActionMessage
import unnamed.BiometricUnlock
import unnamed.LoadingView
import java.util.Stack

class PromoteScreenPresenter(
    stagesList: List<ActionMessage>,
    private val subscriptionInteractor: BiometricUnlock,
) : MvpPresenter<LoadingView>() {

    /**
     * A Stack pops its last element first, so stages show in reverse list order: [A, B, C] shows
     * C, then B, then A.
     */
    private val remainingStages = Stack<ActionMessage>().apply {
        addAll(stagesList)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // pop throws EmptyStackException on an empty stack, so stagesList must hold at least one
        // stage.
        viewState.showItems(remainingStages.pop())
    }

    fun onContinueClicked() {
        when {
            remainingStages.empty() -> {
                viewState.hideLoading()

                if (!subscriptionInteractor.isSubscriptionActive())
                    viewState.showLoading()
            }
            else -> viewState.showItems(remainingStages.pop())
        }
    }
}
