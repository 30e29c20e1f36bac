package app.launch.guard;

/**
 * The welcome screen's own loading: DelayedTaskRunnable kind 3 runs it on a worker thread and calls
 * callback.onLoaded() 800 ms later.
 */
public final class DelayedLoader {

    public interface Callback {
        void onLoaded();
    }

    public final Callback callback;

    public DelayedLoader(Callback callback) {
        this.callback = callback;
    }
}
