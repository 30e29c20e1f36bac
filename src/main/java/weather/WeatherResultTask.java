package weather;

import app.home.HomeFragment;
import app.home.WeatherCallback;

/**
 * Posted on the main thread when a weather request fails: the stale entry for the same rounded
 * location is shown through the callback; without one a failure text is shown.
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
        if (cached != null && cached.location.equals(key) && !cached.data.isEmpty()) {
            callback.onResult(cached.data);
            return;
        }
        HomeFragment fragment = callback.fragment;
        fragment.weatherLoading = false;
        if (fragment.isAdded()) {
            fragment.locationText.setText("天气加载失败");
        }
    }
}
