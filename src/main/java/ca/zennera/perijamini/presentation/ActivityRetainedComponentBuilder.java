package ca.zennera.perijamini.presentation;

/** Hilt's builder, building this app's own component. */
public interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    @Override
    AppActivityRetainedComponent build();
}
