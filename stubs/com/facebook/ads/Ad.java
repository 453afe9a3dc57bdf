// Stand-in for the Facebook ad network's ad (plain name): the same as a_2.
package com.facebook.ads;

public interface Ad extends a_2 {
}
