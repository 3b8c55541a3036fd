package com.nordetix.optimize;

public final class R {

    public R() {
    }
}
