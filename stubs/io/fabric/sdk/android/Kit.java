// Stand-in for Fabric's io.fabric.sdk.android.Kit, which cannot be had here.
package io.fabric.sdk.android;

public abstract class Kit {
}
