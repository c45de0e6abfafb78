// Stand-in for the ad network's SDK, which is not rebuilt here: an empty view where a banner
// would be; loading does nothing, so no ad is ever there.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener listener) {
    }

    public void a() {
    }
}
