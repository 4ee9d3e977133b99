/*
 * Declares one hook that turns an OkHttp request into a response.
 */
package bitmap.cache;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {
  Response intercept(Request request) throws IOException;
}
