// Stand-in for the Kuaishou ad SDK, which no registry here serves: play settings, of which none is used.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
