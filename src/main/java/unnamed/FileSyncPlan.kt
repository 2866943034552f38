/*
 * For one container, holds the photo elements and the string-keyed discount entries to delete
 * locally or remotely, to upload, or to download.
 */
package unnamed

class FileSyncPlan(
  val container: Container,
  val localFilesToDelete: List<PhotoElement>,
  val remoteFilesToDelete: List<PhotoElement>,
  val localFilesToUpload: List<PhotoElement>,
  val remoteFileToDownload: List<PhotoElement>,
  val discountLocalFilesToDelete: List<String>,
  val discountRemoteFilesToDelete: List<String>,
  val discountLocalFilesToUpload: List<String>,
  val discountRemoteFileToDownload: List<String>
)
