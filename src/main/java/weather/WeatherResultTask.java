package weather;

import app.home.WeatherCallback;

/**
 * Posted on the main thread when a weather request fails: the stale entry for the same rounded
 * location is shown through the callback; without one the callback shows its failure text.
 */
public final class WeatherResultTask implements Runnable {

    public final WeatherCache cached;
    public final String key;
    public final WeatherCallback callback;

    public WeatherResultTask(WeatherCache cached, String key, WeatherCallback callback) {
        this.cached = cached;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Without a stale entry for the same place the callback gets an empty answer, which it
        // shows as the failure.
        callback.onResult(cached != null && cached.location.equals(key) ? cached.data : "");
    }
}
