package di;

/** The application module that the graph's providers are handed. */
public final class AppModule {
}
