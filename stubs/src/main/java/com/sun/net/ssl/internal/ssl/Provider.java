/*
 * Stand-in for the old JSSE provider class (outside code no registry serves; current JDKs no
 * longer have it). The 004 test clients add it with Security.addProvider(new Provider()); the
 * running JDK's own JSSE already serves TLS, so this provider only carries the same name and
 * offers no services of its own: adding it where that name is installed changes nothing.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE", 1.0, "Stand-in: TLS is served by the JDK's own JSSE provider");
    }
}
