package settings;

import c3.c_2;
import c3.j_2;

/**
 * Overrides only b; every other callback keeps c_2's behavior.
 */
public final class BannerAdListener extends c_2 {

    // Load failures are ignored.
    @Override
    public final void b(j_2 error) {
    }
}
