// Stand-in for AndroidX AppCompat's AppCompatActivity: the screens here use only the plain Activity part.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
