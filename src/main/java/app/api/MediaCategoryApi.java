/*
 * Declares the media category POST and the media report GET, both suspending and returning the
 * String body. MediaCategoryApiDefaults replaces omitted optional arguments with null before it
 * delegates.
 */
package app.api;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MediaCategoryApi {

	@FormUrlEncoded
	@POST("media_category")
	Object getMediaCategory(@Field("locale") String locale, @Field("media_report_yn") String mediaReportYn, @Field("full_cateno") Integer fullCateNo, Continuation<? super String> continuation);

	@GET("media_report/{Id}")
	Object getMediaReport(@Path("Id") Integer id, Continuation<? super String> continuation);

	static abstract class MediaCategoryApiDefaults {
		/**
		 * Bits in mask mark omitted arguments: 2 clears mediaReportYn, 4 clears fullCateNo, and
		 * locale is always passed. For example, mask 6 sends both as null. A non-null marker
		 * throws.
		 */
		public static Object getMediaCategoryWithDefaults(MediaCategoryApi api, String locale, String mediaReportYn, Integer fullCateNo, Continuation continuation, int mask, Object marker) {
			if (marker != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetCategorys");
			}
			return api.getMediaCategory(locale, (mask & 2) != 0 ? null : mediaReportYn, (mask & 4) != 0 ? null : fullCateNo, continuation);
		}
	}
}
