package com.studio.game.roblox;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
