/*
 * Runs a Task and returns its result, and is marked for worker-thread callers.
 */
package app.task;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface WorkerTaskRunner {
    <T> T runTask(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
