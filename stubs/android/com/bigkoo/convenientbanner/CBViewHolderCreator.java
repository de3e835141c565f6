// Stand-in for com.bigkoo:convenientbanner (CBViewHolderCreator), written from the app's calls.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
