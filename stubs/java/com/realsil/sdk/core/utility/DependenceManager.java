// Stand-in for the Realtek SDK library registry (com.realsil.sdk.core.utility.DependenceManager).
package com.realsil.sdk.core.utility;

import java.util.LinkedHashMap;
import java.util.Map;

public class DependenceManager {
    private static final DependenceManager INSTANCE = new DependenceManager();

    private final Map<String, DependenceLib> libMap = new LinkedHashMap<>();

    public static DependenceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(DependenceLib lib) {
        libMap.put(lib.groupId + ":" + lib.artifactId, lib);
    }

    public synchronized Map<String, DependenceLib> getLibMap() {
        return new LinkedHashMap<>(libMap);
    }

    public static class DependenceLib {
        public String groupId;
        public String artifactId;
        public String version;

        public DependenceLib(String groupId, String artifactId, String version) {
            this.groupId = groupId;
            this.artifactId = artifactId;
            this.version = version;
        }
    }
}
