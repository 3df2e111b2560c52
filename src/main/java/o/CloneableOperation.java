/*
 * Combines a Retrofit Call with Cloneable and declares request() for its OkHttp Request.
 */
package o;

import okhttp3.Request;
import retrofit2.Call;

public interface CloneableOperation extends Cloneable, Call {
    Request request();
}
