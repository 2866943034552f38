package unnamed

/**
 * The main screen's state that its list tabs share: whether a list item is being dragged.
 */
class MainScreenInteractor {

    var isDragging: Boolean = false
}
