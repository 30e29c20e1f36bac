package json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures the type argument of a subclass (for example ArrayList<BrowserTab>) so Gson can parse
 * generic lists.
 */
public abstract class TypeReference<T> {
    public final Type type;

    protected TypeReference() {
        // The subclass names the full type in its extends clause, which survives erasure there.
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        this.type = superclass.getActualTypeArguments()[0];
    }
}
