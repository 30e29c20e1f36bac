package weather;

/**
 * The stored weather entry: the rounded location key, when it was saved and the API answer.
 */
public final class WeatherCache {

    public final String location;
    public final long time;
    public final String data;

    public WeatherCache(String location, long time, String data) {
        this.location = location;
        this.time = time;
        this.data = data;
    }
}
