// Stand-in for the Kuaishou ad SDK, which no registry here serves: an ad request's slot.
package com.kwad.sdk.api;

public class KsScene {

    final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        // The stand-in shows no view, so the orientation shapes nothing.
        public Builder screenOrientation(int screenOrientation) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
