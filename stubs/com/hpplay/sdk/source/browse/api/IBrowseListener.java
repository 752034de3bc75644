// Stand-in for the casting SDK's browse listener.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int action, List<LelinkServiceInfo> infos);
}
