// Stand-in for the Facebook ad network's ad: what listeners are told about.
package com.facebook.ads;

public interface Ad {
}
