// Stand-in for the ads SDK's client singleton, whose c reads a flag's value.
package j3;

import com.google.android.gms.internal.ads.mm;

public final class r_2 {
    public static final r_2 d = new r_2();
    public final a_2 c = new a_2();

    public static final class a_2 {
        public Boolean a(mm flag) {
            return flag.d();
        }
    }
}
