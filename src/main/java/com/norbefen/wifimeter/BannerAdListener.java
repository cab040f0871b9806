package com.norbefen.wifimeter;

import c3.c_2;
import c3.j_2;

public class BannerAdListener extends c_2 {
    /**
     * Empty body, so the adError passed in is dropped and nothing is retried.
     */
    @Override
    public void b(j_2 adError) {
    }
}
