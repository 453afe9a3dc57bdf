// Stand-in for the Facebook ad network's ad (its shortened name a_2): what listeners are told about.
package com.facebook.ads;

public interface a_2 {
}
