/*
 * Fills the home weather header from one weather answer. onResult clears frag.weatherLoading
 * before anything else, so the flag drops even when the fragment is gone or the answer does not
 * parse.
 */
package app.home;

import org.json.JSONObject;

import com.ysjfr.dmfllq.R;

/**
 * Shows a weather answer (showapi_res_body.now and cityInfo): the temperature, the place and an
 * icon for the weather text. Every answer clears weatherLoading.
 */
public final class WeatherCallback {

    public final HomeFragment fragment;

    public WeatherCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onResult(String json) {
        HomeFragment frag = fragment;
        frag.weatherLoading = false;
        if (!frag.isAdded()) {
            return;
        }
        try {
            JSONObject body = new JSONObject(json).getJSONObject("showapi_res_body");
            JSONObject now = body.getJSONObject("now");
            JSONObject cityInfo = body.optJSONObject("cityInfo");
            String weather = now.optString("weather");
            frag.temperatureText.setText(now.getString("temperature") + "°");
            // Without cityInfo only the weather text shows; with it, c3 and the text are joined by
            // a space.
            frag.locationText.setText(cityInfo == null ? weather : cityInfo.optString("c3") + " " + weather);
            // Rain or snow is checked first, so a text holding both 晴 and 雨 gets the rain icon;
            // anything else falls to cloudy.
            frag.weatherIcon.setImageResource(weather.contains("雨") || weather.contains("雪") ? R.mipmap.ic_weather_rain
                    : weather.contains("晴") ? R.mipmap.ic_weather_sunny : R.mipmap.ic_weather_cloudy);
        } catch (Exception exception) {
            // A missing now or temperature field ends up here before any view is set, so only this
            // text changes.
            frag.locationText.setText("天气加载失败");
        }
    }
}
