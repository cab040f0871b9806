// Stand-in for AndroidX lifecycle's shared initializer (obfuscated a0_2.h): the factory function Initializer takes.
package androidx.lifecycle;

import app.viewmodel.Extras;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class a0_2 {
    /** Creates a HandlesViewModel holding a copy of the extras it is given. */
    public static final Function1<Extras, ViewModel> h = extras -> new HandlesViewModel(extras.map);

    /** A ViewModel keeping the extras it was created with. */
    public static final class HandlesViewModel extends ViewModel {
        public final Map<Object, Object> handles;

        public HandlesViewModel(Map<Object, Object> handles) {
            this.handles = new LinkedHashMap<>(handles);
        }
    }
}
