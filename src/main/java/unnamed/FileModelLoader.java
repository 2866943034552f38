/*
 * Turns a File into opened data of one type, an InputStream or a read-only ParcelFileDescriptor,
 * through a pluggable FileOpener. A FileLoaderFactory subclass supplies the opener, and its b
 * method builds a FileModelLoader around it. The loader's b method pairs the file, wrapped in r52,
 * with a FileFetcher. The fetcher opens the file when its c method runs and keeps the opened
 * object so its b method can close it.
 */
package unnamed;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileModelLoader<Data> implements h02<File, Data> {
    private final FileOpener<Data> opener;

    /**
     * Opens files as FileInputStream and closes the stream when done.
     */
    public static class StreamFactory extends FileLoaderFactory<InputStream> {
        public StreamFactory() {
            super(new FileOpener<InputStream>() {
                @Override
                public void close(InputStream data) throws IOException {
                    data.close();
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream open(File file) throws FileNotFoundException {
                    return new FileInputStream(file);
                }
            });
        }
    }

    public static class FileLoaderFactory<Data> implements i02<File, Data> {
        private final FileOpener<Data> opener;

        public FileLoaderFactory(FileOpener<Data> opener) {
            this.opener = opener;
        }

        @Override
        public final h02<File, Data> b(w12 factory) {
            return new FileModelLoader<>(this.opener);
        }
    }

    /**
     * Opens files read-only, so no writes are possible through the returned descriptor.
     */
    public static class FileDescriptorFactory extends FileLoaderFactory<ParcelFileDescriptor> {
        public FileDescriptorFactory() {
            super(new FileOpener<ParcelFileDescriptor>() {
                @Override
                public void close(ParcelFileDescriptor data) throws IOException {
                    data.close();
                }

                @Override
                public Class<ParcelFileDescriptor> getDataClass() {
                    return ParcelFileDescriptor.class;
                }

                @Override
                public ParcelFileDescriptor open(File file) throws FileNotFoundException {
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                }
            });
        }
    }

    public interface FileOpener<Data> {
        void close(Data data) throws IOException;

        Class<Data> getDataClass();

        Data open(File file) throws FileNotFoundException;
    }

    /**
     * Keeps the opened data between c and b, so the object that was opened is the same one that is
     * closed.
     */
    private static final class FileFetcher<Data> implements e50<Data> {
        private Data data;
        private final File file;
        private final FileOpener<Data> opener;

        @Override
        public void cancel() {
        }

        FileFetcher(File file, FileOpener<Data> opener) {
            this.file = file;
            this.opener = opener;
        }

        /**
         * Opens the file directly on the calling thread. On success the data is stored and handed
         * to callback.f. If FileNotFoundException is thrown, the exception goes to callback.d and
         * data stays null.
         */
        @Override
        public void c(xg2 priority, e50.a<? super Data> callback) {
            try {
                Data open = this.opener.open(this.file);
                this.data = open;
                callback.f(open);
            } catch (FileNotFoundException e) {
                if (Log.isLoggable("FileLoader", 3)) {
                    Log.d("FileLoader", "Failed to open file", e);
                }
                callback.d(e);
            }
        }

        /**
         * Does nothing if opening failed or never ran; an IOException while closing is swallowed.
         */
        @Override
        public void b() {
            Data current = this.data;
            if (current != null) {
                try {
                    this.opener.close(current);
                } catch (IOException ignored) {
                }
            }
        }

        @Override
        public Class<Data> a() {
            return this.opener.getDataClass();
        }

        @Override
        public l50 e() {
            return l50.LOCAL;
        }
    }

    public FileModelLoader(FileOpener<Data> opener) {
        this.opener = opener;
    }

    /**
     * Width, height and options are ignored; a new fetcher is built on every call.
     */
    @Override
    public h02.a<Data> b(File model, int width, int height, y92 options) {
        return new h02.a<>(new r52(model), new FileFetcher<>(model, this.opener));
    }

    /**
     * Accepts every File, so whether it exists is only found out when the fetcher opens it.
     */
    @Override
    public boolean a(File model) {
        return true;
    }
}
