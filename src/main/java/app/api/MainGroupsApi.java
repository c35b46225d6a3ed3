/*
 * Declares a suspending form-encoded POST to main_groups that sends only the locale and returns
 * the String body.
 */
package app.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MainGroupsApi {

	@FormUrlEncoded
	@POST("main_groups")
	Object getMainGroups(@Field("locale") String locale, Continuation<? super String> continuation);
}
