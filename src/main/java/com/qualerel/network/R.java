package com.qualerel.network;

/**
 * Auto-generated: Do not modify!
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f0f001c;

        private string() {
        }
    }
}
