/*
 * Process-wide singleton that forwards disk work, main-thread posting and the main-thread check to
 * its delegate, which starts as a DefaultTaskExecutor. The static executors look up the singleton
 * each time a task is submitted rather than holding an instance.
 */
package unnamed;

import java.util.concurrent.Executor;

public class TaskExecutor extends BaseTaskExecutor {

    private static final Executor mainThreadExecutor =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    getInstance().postToMainThread(command);
                }
            };

    private static final Executor diskIoExecutor =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    getInstance().executeOnDiskIO(command);
                }
            };

    private BaseTaskExecutor mDefaultTaskExecutor = new DefaultTaskExecutor();

    private BaseTaskExecutor mDelegate = mDefaultTaskExecutor;

    private volatile static TaskExecutor sInstance;

    private TaskExecutor() {}

    /**
     * Double-checked locking: the volatile read skips the lock once the field is set, and the
     * second null check under the lock stops racing first callers from creating two instances.
     */
    public static TaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (TaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new TaskExecutor();
            }
        }
        return sInstance;
    }

    public static Executor getIOThreadExecutor() {
        return diskIoExecutor;
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }
}
