// Stand-in for the ads SDK's remote ad manager.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import j3.j2_2;

public interface r00 {
    void Y0(j2_2 request, b10 callback) throws RemoteException;
}
