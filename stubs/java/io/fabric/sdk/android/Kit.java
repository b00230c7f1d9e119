// Stand-in for Fabric's kit type, which no registry here serves: what Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
