package app.bootstrap;

/**
 * Created once in ShyeApplication.onCreate, before anything else is set up. The instance is not
 * kept; creating it has no other effect.
 */
public final class AppBootstrap {
    public AppBootstrap() {
    }
}
