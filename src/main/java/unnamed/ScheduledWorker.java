/*
 * Runs Runnables on a ScheduledExecutorService made by SchedulerPoolFactory. Each Runnable is
 * first passed through RxJavaPlugins.wrapRunnable, then wrapped in a task object that receives its
 * Future and is returned as the handle. A delay of zero or less submits the task at once; a
 * positive delay schedules it. A RejectedExecutionException is reported to RxJavaPlugins.onError
 * instead of being thrown. Once disposed is set, only schedule returns early; the other methods
 * still call the executor.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ScheduledWorker extends Scheduler.Worker {
    private final ScheduledExecutorService executor;

    /**
     * This field is volatile so that a dispose or shutdown on one thread is seen by schedule calls
     * on others.
     */
    volatile boolean disposed;

    public ScheduledWorker(ThreadFactory factory) {
        executor = SchedulerPoolFactory.create(factory);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        // After disposal no task reaches the executor; the caller gets EmptyDisposable.INSTANCE.
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleActual(run, delay, unit, null);
    }

    /**
     * When parent.add returns false, the task is returned without being scheduled. The casts to
     * Callable select the submit and schedule overloads that take a Callable.
     */
    public ScheduledRunnable scheduleActual(Runnable run, long delayTime, TimeUnit unit, DisposableContainer parent) {
        Runnable decoratedRun = RxJavaPlugins.wrapRunnable(run);
        ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, parent);
        if (parent != null) {
            if (!parent.add(sr)) {
                return sr;
            }
        }

        Future<?> f;
        try {
            if (delayTime <= 0) {
                f = executor.submit((Callable<Object>)sr);
            } else {
                f = executor.schedule((Callable<Object>)sr, delayTime, unit);
            }
            sr.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // On rejection the task is removed from the parent so the container does not hold a
            // task that will never run; the task itself is still returned.
            if (parent != null) {
                parent.remove(sr);
            }
            RxJavaPlugins.onError(ex);
        }

        return sr;
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    /**
     * There is no parent container here, so a rejected task gives EmptyDisposable.INSTANCE instead
     * of the task.
     */
    public Disposable scheduleDirect(Runnable run, long delayTime, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.wrapRunnable(run);
        ScheduledDirectTask task = new ScheduledDirectTask(decoratedRun);

        Future<?> f;
        try {
            if (delayTime <= 0) {
                f = executor.submit(task);
            } else {
                f = executor.schedule(task, delayTime, unit);
            }
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    public Disposable schedulePeriodicallyDirect(Runnable run,
                                                 long initialDelay, long period, TimeUnit unit) {
        Runnable decoratedRun = RxJavaPlugins.wrapRunnable(run);

        // A period of zero or less is never passed to scheduleAtFixedRate, which rejects
        // non-positive periods with IllegalArgumentException. Instead a ScheduledPeriodicTask that
        // holds the executor is submitted or delayed once.
        if (period <= 0) {
            ScheduledPeriodicTask task = new ScheduledPeriodicTask(
                    decoratedRun, executor);

            Future<?> f;
            try {
                if (initialDelay <= 0) {
                    f = executor.submit(task);
                } else {
                    f = executor.schedule(task, initialDelay, unit);
                }
                task.setFuture(f);
            } catch (RejectedExecutionException ex) {
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
            return task;
        }

        ScheduledPeriodicDirectTask task = new ScheduledPeriodicDirectTask(decoratedRun);
        try {
            // With initialDelay 0 and period 100 ms, runs start at about 0, 100 and 200 ms; a run
            // that overlaps the next start delays it rather than running concurrently.
            Future<?> f = executor.scheduleAtFixedRate(task, initialDelay, period, unit);
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }

        return task;
    }

    /**
     * Unlike dispose, shutdown lets tasks already submitted still run. Both methods set disposed,
     * so whichever is called second does nothing.
     */
    public void shutdown() {
        if (!disposed) {
            disposed = true;
            executor.shutdown();
        }
    }

    /**
     * A delay of 0 leads to the submit path, so the null unit is never read.
     */
    @Override
    public Disposable schedule(Runnable run) {
        return schedule(run, 0, null);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
