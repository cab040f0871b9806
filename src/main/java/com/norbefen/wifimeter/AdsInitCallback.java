package com.norbefen.wifimeter;

/**
 * Its callback body is empty, so finishing initialization triggers nothing here.
 */
public class AdsInitCallback implements h3.b_2 {

    @Override
    public void a() {

    }
}
