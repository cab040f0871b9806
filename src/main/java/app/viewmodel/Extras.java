package app.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creation extras handed to a ViewModel factory: a key to value map.
 */
public abstract class Extras {
    public final Map<Object, Object> map = new LinkedHashMap<>();

    /** Extras without entries. */
    public static final class Empty extends Extras {
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }
}
