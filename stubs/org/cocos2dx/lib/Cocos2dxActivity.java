// Stand-in for the cocos2d-x engine's Cocos2dxActivity, with only what the plug-ins call: the game's
// activity extends it, and its onCreate makes it the context that getContext() hands out.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only records the context; the engine's onCreate also sets up its GL view.
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
