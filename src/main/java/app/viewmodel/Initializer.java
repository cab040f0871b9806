package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.a0_2;

import kotlin.jvm.functions.Function1;

/**
 * Pairs a ViewModel class with the factory that InitializerFactory calls for it.
 */
public final class Initializer<T extends ViewModel> {
    public final Class<T> clazz;
    public final Function1<Extras, T> factory;

    public Initializer(Class clazz) {
        this.clazz = clazz;
        // always uses the shared factory instance from the lifecycle library
        factory = (Function1<Extras, T>) (Function1) a0_2.h;
    }

}
