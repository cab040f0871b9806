/*
 * Copies every entry of the given extras' map into its own map; the no-argument form starts from
 * Empty.INSTANCE.
 */
package app.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class MutableExtras extends Extras {

    public MutableExtras() {
        this(Empty.INSTANCE);
    }

    public MutableExtras(Extras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
