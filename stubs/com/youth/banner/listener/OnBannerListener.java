// Stand-in for the youth Banner library's click listener (com.youth.banner:banner 1.4.x, not served by Maven Central).
package com.youth.banner.listener;

/** A tap on the banner picture at position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
