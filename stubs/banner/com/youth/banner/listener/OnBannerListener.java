// Stand-in for banner 1.x listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
