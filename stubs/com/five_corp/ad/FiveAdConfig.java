/* Stand-in for the Five ad SDK, which the game ships: the app ID and formats it starts with. */
package com.five_corp.ad;

import java.util.Set;

public class FiveAdConfig {
    public final String appId;
    public Set<FiveAdFormat> formats;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
