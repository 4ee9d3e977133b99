package ca.zennera.perijamini.presentation;

/** The application: builds the dependency graph that the screens and the service are injected from. */
public class MyApp extends BaseHiltActivity {
}
