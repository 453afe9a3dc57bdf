// Stand-in for the Google ad network's ad listener (plain name): the same as a_2.
package com.google.android.gms.ads;

public abstract class AdListener extends a_2 {
}
