package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import i7.g_2;

public final class InitializerFactory implements ViewModelProvider.Factory {
    public final Initializer<?>[] initializers;

    public InitializerFactory(Initializer<?>... initializers) {
        g_2.e(initializers, "initializers");
        this.initializers = initializers;
    }

    @Override
    public ViewModel b(Class modelClass, MutableExtras extras) {
        ViewModel tmpModel = null;
        // Checks every initializer, so the last one that passes the g_2.a check against modelClass
        // wins.
        for (Initializer value : initializers) {
            Class clazz = value.clazz;
            if (g_2.a(clazz, modelClass)) {
                Object invoke = value.factory.e(extras);
                // A result that is not a ViewModel becomes null and replaces any earlier match.
                ViewModel model = invoke instanceof ViewModel ? (ViewModel) invoke : null;
                tmpModel = model;
            }
        }
        if (tmpModel != null) {
            return tmpModel;
        } else {
            // Thrown when nothing matches or when the last match produced null.
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
    }

}
