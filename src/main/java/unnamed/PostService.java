/*
 * Retrofit endpoint that POSTs a raw body to a full URL supplied per call, with a marker that
 * turns off the standard headers.
 */
package unnamed;

import ir.tapsell.mediation.core.network.NoStandardHeaders;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PostService {

    @NoStandardHeaders
    @POST
    Object postBody(@Url String url, @Body RequestBody body, SuspendCallback<? super Response<UnitValue>> continuation);
}
