/*
 * Keeps an encrypted container at /container.scc and separate files under /files in a Dropbox
 * account, with the Cryptor turning container streams into objects and back. Most calls build a
 * new client from the access token in the state holder's params; revokeToken and getAccountId use
 * the token passed in. Transfers report byte counts through two PublishSubjects. Uploads first
 * check the account's space, then send files below 8 MiB in one request and larger ones as a
 * resumable session with retries. Each method translates Dropbox errors in its own way.
 */
package unnamed;

import com.dropbox.core.DbxDownloader;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.InvalidAccessTokenException;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RetryException;
import com.dropbox.core.util.IOUtil;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.DeleteErrorException;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionLookupErrorException;
import com.dropbox.core.v2.files.UploadUploader;
import com.dropbox.core.v2.files.WriteMode;
import com.dropbox.core.v2.users.SpaceAllocation;
import com.dropbox.core.v2.users.SpaceUsage;
import com.cysavio.secureapp.data.crypt.CryptoException;
import com.cysavio.secureapp.data.model.sync.SyncStorageAuthException;
import com.cysavio.secureapp.domain.models.exceptions.RemoteStorageSpaceExceed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class DropboxRemoteStorage implements RemoteContainerDataSource, RemoteFileStorage {
    /**
     * A PublishSubject passes each event only to observers subscribed at the moment it is emitted.
     */
    private final PublishSubject<FileLoadingInfo> uploadProgress = PublishSubject.create();
    private final PublishSubject<FileLoadingInfo> downloadProgress = PublishSubject.create();
    private final DbxRequestConfig config;
    private final StateHolder settingsStore;
    private final Cryptor cryptor;

    public DropboxRemoteStorage(
            DbxRequestConfig config,
            StateHolder settingsStore,
            Cryptor cryptor
    ) {
        this.config = config;
        this.settingsStore = settingsStore;
        this.cryptor = cryptor;
    }

    /**
     * Reads the whole container into memory before returning, so the caller parses it after the
     * request has ended. An invalid token becomes SyncStorageAuthException, a missing path
     * FileNotFoundException, and a network error its IOException cause. Any other Dropbox error,
     * or a network error with no cause, is wrapped in RuntimeException.
     */
    private InputStream downloadContainer() throws IOException, CryptoException {
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            createClient()
                    .files()
                    .download("/container.scc")
                    .download(outputStream);

            return new ByteArrayInputStream(outputStream.toByteArray());
        } catch (InvalidAccessTokenException e) {
            throw new SyncStorageAuthException();
        } catch (DbxException e) {
            if (e instanceof DownloadErrorException && ((DownloadErrorException) e).errorValue.isPath()
                    && ((DownloadErrorException) e).errorValue.getPathValue().isNotFound()) {
                throw new FileNotFoundException();
            }

            if (e instanceof NetworkIOException) {
                IOException cause = ((NetworkIOException) e).getCause();
                if (cause != null) {
                    throw cause;
                }
            }

            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the token on every call, so a token stored later is used by the next request.
     * SyncStorageAuthException is unchecked here, since this method declares no exceptions, so
     * callers' DbxException handlers don't catch it.
     */
    private DbxClientV2 createClient() {
        Map<String, String> metadata = settingsStore.getState().getParams();

        if (metadata == null) {
            throw new SyncStorageAuthException();
        }

        String accessToken = metadata.get("dropbox_access_token");
        if (accessToken == null) {
            throw new SyncStorageAuthException();
        }

        return new DbxClientV2(config, accessToken, RemoteStorageEndpoints.dropboxHost());
    }

    @Override
    public Container loadContainer(ContainerKeys keys) throws IOException, CryptoException {
        // The downloaded stream is closed once the cryptor has read the container with the given
        // keys.
        try(InputStream containerStream = downloadContainer()) {
            return cryptor.readContainer(containerStream, keys);
        }
    }

    @Override
    public void downloadFile(File targetFile) throws Exception {
        // The remote path uses the full local file name under /files, while progress events carry
        // the name returned by FileNameUtils.stripExtension.
        String fileName = FileNameUtils.stripExtension(targetFile.getName());

        // The target file is opened for writing, and so created or truncated, before any request
        // is sent.
        try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
            DbxDownloader<FileMetadata> downloader = createClient().files().download("/files/" + targetFile.getName());
            // The size from the response metadata is read before the body and serves as the total
            // in every progress event.
            long size = downloader.getResult().getSize();
            downloader.download(outputStream, progressListener(downloadProgress, fileName, size));
        } catch (InvalidAccessTokenException e) {
            throw new SyncStorageAuthException();
        } catch (DbxException e) {
            if (e instanceof DownloadErrorException && ((DownloadErrorException) e).errorValue.isPath()
                    && ((DownloadErrorException) e).errorValue.getPathValue().isNotFound()) {
                throw new FileNotFoundException();
            }

            if (e instanceof NetworkIOException) {
                IOException cause = ((NetworkIOException) e).getCause();
                if (cause != null) {
                    throw cause;
                }
            }

            throw new RuntimeException(e);
        }
    }

    /**
     * Applies the same stripExtension reduction the transfers use for progress names. Entries that
     * reduce to the same string count once in the returned set.
     */
    private static String getEntryName(Metadata entry) {
        return FileNameUtils.stripExtension(entry.getName());
    }

    @Override
    public Set<String> listFiles() {
        try {
            DbxClientV2 client = createClient();
            Set<String> names = new HashSet<>();
            // A folder answers in pages; each page says whether more follow.
            ListFolderResult page = client.files().listFolder("/files");
            while (true) {
                for (Metadata entry : page.getEntries()) {
                    names.add(getEntryName(entry));
                }
                if (!page.getHasMore()) {
                    return names;
                }
                page = client.files().listFolderContinue(page.getCursor());
            }
        } catch (DbxException e) {
            if (e instanceof ListFolderErrorException && ((ListFolderErrorException) e).errorValue.isPath()
                    && ((ListFolderErrorException) e).errorValue.getPathValue().isNotFound()) {
                return Collections.emptySet();
            }

            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteFile(String fileId) {
        try {
            // A delete of a path that is not there is swallowed. Every other error is rethrown
            // unchecked.
            createClient().files().deleteV2("/files/" + fileId);
        } catch (DeleteErrorException e) {
            // Only a path-lookup not-found counts as absent, so deleting the same id twice
            // succeeds.
            if (!(e.errorValue.isPathLookup() && e.errorValue.getPathLookupValue().isNotFound())) {
                throw new RuntimeException(e);
            }
        } catch (DbxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps the bytes transferred so far and the total size in a ByteRange for the named file's
     * event.
     */
    private static void emitProgress(
            PublishSubject<FileLoadingInfo> progressSubject,
            String fileName,
            long fileSize,
            long current
    ) {
        progressSubject.onNext(new FileLoadingInfo(fileName, new ByteRange(current, fileSize)));
    }

    /**
     * Binds subject, name and size, so the SDK listener only has to supply the running byte count.
     */
    private IOUtil.ProgressListener progressListener(PublishSubject<FileLoadingInfo> progressSubject, String fileName, long fileSize) {
        return current -> emitProgress(progressSubject, fileName, fileSize, current);
    }

    @Override
    public void uploadFile(String fileId, File targetFile) throws Exception {
        String fileName = FileNameUtils.stripExtension(fileId);
        String fileRemotePath = "/files/" + fileId;
        long fileSize = targetFile.length();

        // Rejects the file before sending anything when the used space plus its size exceeds the
        // allocation. For example, 2,000 + 100 > 2,048 (MiB) throws RemoteStorageSpaceExceed.
        SpaceUsage space = createClient().users().getSpaceUsage();
        SpaceAllocation allocation = space.getAllocation();
        // For a team allocation, both used and allocated come from the team totals. Otherwise the
        // account's own usage is compared with its individual allocation.
        long used = allocation.isTeam() ? allocation.getTeamValue().getUsed() : space.getUsed();
        long allocated = allocation.isTeam()
                ? allocation.getTeamValue().getAllocated()
                : allocation.getIndividualValue().getAllocated();
        if (used + fileSize > allocated) {
            throw new RemoteStorageSpaceExceed();
        }

        // files of 8 MiB and more are uploaded in chunks
        if (fileSize < 8388608L) {
            // A file of 8,388,607 bytes goes in one request; a file of exactly 8,388,608 bytes
            // takes the session path.
            uploadSmallFile(fileRemotePath, targetFile, fileName, fileSize);
        } else {
            uploadLargeFile(fileRemotePath, targetFile, fileName, fileSize);
        }
    }

    /**
     * Sends the whole file in one OVERWRITE request, replacing any file at the path. Only an
     * invalid token is translated; other errors reach the caller unchanged.
     */
    private void uploadSmallFile(
            String fileRemotePath,
            File targetFile,
            String fileName,
            long fileSize
    ) throws Exception {
        try (FileInputStream inputStream = new FileInputStream(targetFile)) {
            createClient().files()
                    .uploadBuilder(fileRemotePath)
                    .withMode(WriteMode.OVERWRITE)
                    .start()
                    .uploadAndFinish(inputStream, progressListener(uploadProgress, fileName, fileSize));
        } catch (InvalidAccessTokenException e) {
            throw new SyncStorageAuthException();
        }
    }

    /**
     * Needs at least 8 MiB, since the session starts with one 8 MiB chunk and uploaded is advanced
     * by that amount. Chunks are appended while more than 8 MiB remain, and the rest goes with the
     * finish call. A 20 MiB file sends 8 MiB at start, 8 MiB by append and 4 MiB at finish. A file
     * of exactly 8 MiB finishes with zero bytes.
     */
    private void uploadLargeFile(
            String fileRemotePath,
            File targetFile,
            String fileName,
            long fileSize
    ) throws Exception {
        DbxClientV2 client = createClient();

        // The SDK reports bytes sent within the current request, and offset adds the completed
        // full chunks. After the first chunk reports 8,388,608, a count of 1,000 in the next chunk
        // becomes 8,389,608.
        IOUtil.ProgressListener progressListener = new IOUtil.ProgressListener() {
            long offset = 0;
            @Override
            public void onProgress(long l) {
                uploadProgress.onNext(new FileLoadingInfo(fileName,(new ByteRange(offset + l, fileSize))));
                if (l == 8388608L) {
                    offset += 8388608L;
                }
            }
        };

        // Holds the latest retryable or lookup error, to be thrown once attempts stop.
        DbxException lastException = null;

        // A null session id makes the next attempt start a session. uploaded is the byte count the
        // server has confirmed, and each attempt resumes from it.
        String sessionId = null;
        long uploaded = 0;
        // up to 5 attempts, each resuming from the last confirmed offset
        for (int i = 0; i < 5; i++) {
            // Each attempt reopens the file and skips to uploaded, so the bytes sent line up with
            // the session offset in the cursor.
            try (FileInputStream inputStream = new FileInputStream(targetFile)) {
                inputStream.skip(uploaded);

                if (sessionId == null) {
                    sessionId = client.files()
                            .uploadSessionStart()
                            .uploadAndFinish(inputStream, 8388608L, progressListener)
                            .getSessionId();
                    uploaded += 8388608L;
                }

                UploadSessionCursor cursor = new UploadSessionCursor(sessionId, uploaded);

                // The strict comparison leaves the last part, at most 8 MiB, for the finish call.
                while (fileSize - uploaded > 8388608L) {
                    client.files()
                            .uploadSessionAppendV2(cursor)
                            .uploadAndFinish(inputStream, 8388608L, progressListener);

                    uploaded += 8388608L;
                    cursor = new UploadSessionCursor(sessionId, uploaded);
                }

                long remainingSize = fileSize - uploaded;


                CommitInfo.Builder commitInfoBuilder = CommitInfo.newBuilder(fileRemotePath)
                        .withMode(WriteMode.OVERWRITE);

                // Only this path sets the client-modified time. File.lastModified returns 0 when
                // the time can't be read, which gives the epoch date.
                long lastModifiedTimestamp = targetFile.lastModified();

                CommitInfo commitInfo = commitInfoBuilder
                        .withClientModified(new Date(lastModifiedTimestamp))
                        .build();

                client.files()
                        .uploadSessionFinish(cursor, commitInfo)
                        .uploadAndFinish(inputStream, remainingSize, progressListener);
                return;
            } catch (RetryException | NetworkIOException e) {
                lastException = e;
                continue;
            } catch (UploadSessionLookupErrorException e) {
                // On an incorrect offset, uploaded is reset to the offset carried in the error and
                // the attempt repeats. Otherwise retrying stops and this error is thrown.
                lastException = e;
                if (e.errorValue.isIncorrectOffset()) {
                    uploaded = e.errorValue.getIncorrectOffsetValue().getCorrectOffset();
                    continue;
                } else {
                    break;
                }
            } catch (UploadSessionFinishErrorException e) {
                lastException = e;
                if (e.errorValue.isLookupFailed() && e.errorValue.getLookupFailedValue().isIncorrectOffset()) {
                    uploaded = e.errorValue.getLookupFailedValue().getIncorrectOffsetValue().getCorrectOffset();
                    continue;
                } else {
                    break;
                }
            } catch (DbxException | IOException e) {
                throw e;
            }
        }

        // Reached only after five failed attempts or a break, each of which sets lastException, so
        // it is never null here. An offset correction also uses up one attempt.
        if (lastException != null) {
           throw lastException;
        }
    }

    @Override
    public Observable<FileLoadingInfo> getDownloadProgress() {
        return downloadProgress;
    }

    @Override
    public Observable<FileLoadingInfo> getUploadProgress() {
        return uploadProgress;
    }

    @Override
    public void revokeToken(String token) throws Exception{
        if (token == null) return;
        try {
            DbxClientV2 dropboxClient = new DbxClientV2(config, token, RemoteStorageEndpoints.dropboxHost());
            dropboxClient.auth().tokenRevoke();
        } catch (InvalidAccessTokenException e) {
            // token is already invalid
        } catch (NetworkIOException ioException) {
            // network failures are ignored
        }

    }

    @Override
    public void saveContainer(Container container) throws Exception {
        try {
            UploadUploader uploader =
                    createClient()
                            .files()
                            .uploadBuilder("/container.scc")
                            .withMode(WriteMode.OVERWRITE)
                            .start();
            try(OutputStream outputStream = uploader.getOutputStream()) {
                cryptor.writeContainer(outputStream, container);
            }
            uploader.finish();

        } catch (InvalidAccessTokenException e) {
            throw new SyncStorageAuthException();
        }
    }

    @Override
    public Container loadContainerWithKey(String key) throws IOException, CryptoException {
        try (InputStream containerStream = downloadContainer()) {
            return cryptor.readContainer(containerStream, key);
        }
    }

    @Override
    public String getAccountId(String token) throws DbxException {
        DbxClientV2 client = new DbxClientV2(config, token, RemoteStorageEndpoints.dropboxHost());
        return client.users().getCurrentAccount().getAccountId();
    }
}
