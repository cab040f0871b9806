// Stand-in for AndroidX lifecycle's ViewModelProvider: only its Factory, as InitializerFactory overrides it.
package androidx.lifecycle;

import app.viewmodel.MutableExtras;

public class ViewModelProvider {
    public interface Factory {
        /** Creates a ViewModel of modelClass from extras. */
        ViewModel create(Class modelClass, MutableExtras extras);
    }
}
