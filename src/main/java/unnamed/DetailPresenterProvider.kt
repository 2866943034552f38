/*
 * Supplies the presenters for the document, photo, video and file-properties detail screens. build
 * returns the document presenter, and each getter returns one of the others.
 */
package unnamed

import com.cysavio.secureapp.ui.photos.detail.DetailPhotoPresenter
import com.cysavio.secureapp.ui.photos.document.DetailDocumentPresenter
import com.cysavio.secureapp.ui.photos.properties.FilePropertiesPresenter
import com.cysavio.secureapp.ui.photos.video.DetailVideoPresenter

interface DetailPresenterProvider {

    fun build(): DetailDocumentPresenter

    fun getPhotoPresenter(): DetailPhotoPresenter

    fun getVideoPresenter(): DetailVideoPresenter

    fun getPropertiesPresenter(): FilePropertiesPresenter

}
