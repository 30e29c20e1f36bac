package app.launch.guard;

/**
 * Posted by ProgressTicker. Kind 0 shows the progress captured at stop; kind 1 starts the ticker
 * again with value as its duration.
 */
public final class DelayedPostTask implements Runnable {
    public final ProgressTicker ticker;
    public final int value;
    public final int kind;

    public DelayedPostTask(ProgressTicker ticker, int value, int kind) {
        this.ticker = ticker;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ticker.activity.currentProgress = value;
            ticker.activity.uiHandler.obtainMessage(0).sendToTarget();
        } else {
            ticker.start(value);
        }
    }
}
