package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit.
 */
public abstract class Kit {
}
