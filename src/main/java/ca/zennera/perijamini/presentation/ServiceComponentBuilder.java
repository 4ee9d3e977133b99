package ca.zennera.perijamini.presentation;

import android.app.Service;

/** Hilt's builder, building this app's own component. */
public interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    @Override
    ServiceComponentBuilder service(Service service);

    @Override
    AppServiceComponent build();
}
