// Stand-in for the Google ad network's ad listener (its shortened name a_2): a() ad closed,
// a(errorCode) load failed, b() ad opened, c() ad loaded. Each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
