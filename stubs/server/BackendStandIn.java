package server;

/** Placeholder until the stand-in server lands. */
public final class BackendStandIn {
    public static synchronized BackendStandIn start() {
        return null;
    }
}
