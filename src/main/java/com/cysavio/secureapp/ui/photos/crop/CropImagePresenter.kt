/*
 * Remembers only the most recent rotation step and tells the view to rotate, undo it or reset the
 * crop rectangle, toggling the undo button so one step at a time can be reverted.
 */
package com.cysavio.secureapp.ui.photos.crop

import moxy.InjectViewState
import moxy.MvpPresenter
import unnamed.ViewStateActions

@InjectViewState
class CropImagePresenter : MvpPresenter<ViewStateActions>() {

    private var verticalRotation: Int = 0

    fun resetCrop() {
        viewState.reset()
        viewState.setUndoEnabled(false)
    }

    fun rotate(degrees: Int) {
        // After rotate(90) then rotate(-90), undo sends 90 and reverts only the second turn.
        verticalRotation = degrees
        viewState.showCount(degrees)
        viewState.setUndoEnabled(true)
    }

    fun undoRotation() {
        viewState.showCount(-verticalRotation)
        viewState.setUndoEnabled(false)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.setUndoEnabled(false)
    }
}
