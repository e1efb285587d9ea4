// Stand-in for Chromium's mojo system library: the system core that bindings hand around. The
// in-process transport of this replacement needs nothing from it, so callers may pass null.
package org.chromium.mojo.system;

/**
 * Nothing is declared here, unlike Chromium's Core, which creates pipes.
 */
public interface Core {
}
