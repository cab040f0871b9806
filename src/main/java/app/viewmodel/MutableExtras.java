package app.viewmodel;

import i7.g_2;

public final class MutableExtras extends Extras {

    public MutableExtras() {
        this(Empty.INSTANCE);
    }

    /**
     * Starts with the entries of initialExtras, copied into this map.
     */
    public MutableExtras(Extras initialExtras) {
        g_2.e(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
