package bitmap.cache;

import java.io.IOException;

import k7.x_2;
import k7.z_2;

/**
 * Single-method hook; implementations may throw IOException from intercept.
 */
public interface Interceptor {
  z_2 intercept(x_2 request) throws IOException;
}
