/*
 * Abstract Hilt service component with no body, combining ServiceInjector with the
 * service-component marker.
 */
package ca.zennera.perijamini.presentation;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppServiceComponent implements ServiceInjector, ServiceComponent, GeneratedComponent {
}
