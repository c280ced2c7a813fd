package e3;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncResult;
import com.badlogic.gdx.utils.async.AsyncTask;

/** Runs background work (road and trail pixmaps) on a shared pair of threads. */
public class z0_2 {
    public static final AsyncExecutor executor = new AsyncExecutor(2);

    public static <T> AsyncResult<T> a(AsyncTask<T> task) {
        return executor.submit(task);
    }
}
