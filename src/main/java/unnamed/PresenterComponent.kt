/*
 * Dependency component that hands out the search, sync settings and move presenters. It also
 * builds a DetailPresenterProvider subcomponent from a given DetailModule.
 */
package unnamed

import com.cysavio.secureapp.ui.photos.move.MoveFilePresenter
import com.cysavio.secureapp.ui.photos.search.PhotoSearchPresenter
import com.cysavio.secureapp.ui.settings.photo_sync.FileSyncSettingsPresenter

interface PresenterComponent {

    fun providePhotoSearchPresenter(): PhotoSearchPresenter

    fun provideFileSyncSettingsPresenter(): FileSyncSettingsPresenter

    fun provideMoveFilePresenter(): MoveFilePresenter

    fun createSubcomponent(module: DetailModule): DetailPresenterProvider
}
