package ca.zennera.perijamini.presentation;

import android.app.Activity;

/** Hilt's builder, building this app's own component. */
public interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    @Override
    ActivityComponentBuilder activity(Activity activity);

    @Override
    AppActivityComponent build();
}
