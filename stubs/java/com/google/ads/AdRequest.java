// Stand-in for the ad service's request; nothing is fetched.
package com.google.ads;

public class AdRequest {
}
