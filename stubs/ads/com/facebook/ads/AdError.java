// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: the members the app calls.
package com.facebook.ads;

public class AdError {
}
