/*
 * Declares a suspending form-encoded POST to group_artist whose response arrives as a String
 * through the continuation.
 */
package app.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GroupArtistApi {

	@FormUrlEncoded
	@POST("group_artist")
	Object getGroupArtist(@Field("locale") String locale, @Field("group_no") Integer groupNo, @Field("subscription_yn") String subscriptionYn, @Field("use_yn") String useYn, Continuation<? super String> continuation);
}
