package com.caltemex.le.mesh.meshcore;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755046;

        private string() {
        }
    }
}
