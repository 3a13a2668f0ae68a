/*
 * Stand-in for the game engine's player interface: the bridge a game's script calls.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
