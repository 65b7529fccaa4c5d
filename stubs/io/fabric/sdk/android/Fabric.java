// Stand-in for Fabric's io.fabric.sdk.android.Fabric, which cannot be had here; it starts no kit.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    public static Fabric with(Context context, Kit... kits) {
        return INSTANCE;
    }
}
