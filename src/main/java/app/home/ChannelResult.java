package app.home;

/**
 * A cached hot-word answer: when it was saved and the answer text.
 */
public final class ChannelResult {

    public final long time;
    public final Object data;

    public ChannelResult(long time, Object data) {
        this.time = time;
        this.data = data;
    }
}
