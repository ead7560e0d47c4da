package com.belvanex.aciertalaspreguntas;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
