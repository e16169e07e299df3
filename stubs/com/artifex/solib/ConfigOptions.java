package com.artifex.solib;

/**
 * Stand-in for the document engine's options (the engine is not rebuilt): one instance keeping
 * the flags it is given.
 */
public class ConfigOptions {
    private static final ConfigOptions instance = new ConfigOptions();
    private final boolean[] flags = new boolean[5];

    public static ConfigOptions a() {
        return instance;
    }

    public void t(boolean value) {
        flags[0] = value;
    }

    public void u(boolean value) {
        flags[1] = value;
    }

    public void v(boolean value) {
        flags[2] = value;
    }

    public void w(boolean value) {
        flags[3] = value;
    }

    public void x(boolean value) {
        flags[4] = value;
    }
}
