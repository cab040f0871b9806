/*
 * Builds view models on request by finding the initializer registered for the requested class and
 * invoking its factory with the extras.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class InitializerFactory implements ViewModelProvider.Factory {
    public final Initializer<?>[] initializers;

    public InitializerFactory(Initializer<?>... initializers) {
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass, MutableExtras extras) {
        ViewModel model = null;
        // Checks every initializer, so the last one that passes the areEqual check against modelClass
        // wins.
        for (Initializer value : initializers) {
            if (Intrinsics.areEqual(value.clazz, modelClass)) {
                Object invoke = value.factory.invoke(extras);
                model = invoke instanceof ViewModel ? (ViewModel) invoke : null;
            }
        }
        // model stays null when no initializer's class equals modelClass, or when the last match's
        // factory returned a non-ViewModel. In that case the call throws instead of returning
        // null.
        if (model != null) {
            return model;
        } else {
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
    }

}
