package com.garvafen.tools;

/**
 * Told when no ad network could fill a placement, so the caller can fold it away.
 */
public interface AdInternalListener {
    void onFail();
}
