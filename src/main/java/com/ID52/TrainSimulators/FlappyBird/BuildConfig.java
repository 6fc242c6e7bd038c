package com.ID52.TrainSimulators.FlappyBird;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
