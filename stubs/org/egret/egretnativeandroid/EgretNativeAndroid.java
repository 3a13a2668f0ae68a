/*
 * Stand-in for the game engine's Android host, which this project does not ship. There is no
 * script engine: gameCall delivers a call of the game's script to the interface registered under
 * its name, and what the activity sends back to the game is kept in order for the game side
 * (a test, the start) to read.
 */
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS = true;
        public int fpsLogTime = 30;
        public boolean disableNativeRender = false;
        public boolean clearCache = false;
        public long loadingTimeout = 0;
    }

    public final Config config = new Config();
    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new LinkedHashMap<>();
    private final List<String[]> sentToGame = new ArrayList<>();
    private String gameUrl;

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
    }

    /** The engine needs OpenGL ES 2.0; the stand-in draws nothing, so it runs anywhere. */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        gameUrl = url;
        return url != null && !url.isEmpty();
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String value) {
        sentToGame.add(new String[]{name, value});
    }

    /** The game's script calls the interface registered under name; false when none is. */
    public boolean gameCall(String name, String message) {
        INativePlayer.INativeInterface target = interfaces.get(name);
        if (target == null) return false;
        target.callback(message);
        return true;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public List<String> getInterfaceNames() {
        return new ArrayList<>(interfaces.keySet());
    }

    /** Every (name, value) the activity sent to the game, oldest first. */
    public List<String[]> getSentToGame() {
        return sentToGame;
    }
}
