/*
 * Hands tasks to one executor with two threads and returns their AsyncResult.
 */
package task;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/** Runs background work (road and trail pixmaps) on a shared pair of threads. */
public class BackgroundTasks {
    /**
     * At most two tasks run at once; the rest wait in the executor's queue.
     */
    public static final AsyncExecutor executor = new AsyncExecutor(2);

    public static <T> AsyncResult<T> submit(AsyncTask<T> task) {
        return executor.submit(task);
    }
}
