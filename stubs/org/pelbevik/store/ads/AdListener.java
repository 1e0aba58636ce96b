/*
 * Stand-in for the maker's ad service, which is not rebuilt here: the callbacks a banner reports.
 */
package org.pelbevik.store.ads;

public interface AdListener {

    void onAdLoaded();

    void onAdFailedToLoad(String adError);

    void onAdClicked();
}
