/*
 * Keeps one locale string for the whole process, builds a JSON snapshot of the device's active
 * network, and declares the Retrofit endpoints the app calls, one nested interface per feature
 * area. Each interface method maps its arguments onto query keys, form fields, path segments or
 * multipart parts, and most return a Call<String> whose raw text body the caller parses. Methods
 * ending in a Continuation parameter are suspend-style and hand the body to the coroutine instead
 * of returning a Call. The nested Defaults classes are static helpers that take a service, the
 * full argument list, a bitmask and a trailing object: each set bit swaps the matching argument
 * for a default before calling through, and a non-null trailing object throws.
 */
package app.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.bratalia.pocketdols.LanguageBroadcastReceiver;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;

/**
 * Only INSTANCE can exist because the constructor is private. The locale is held in a static
 * field, so every caller in the process reads and writes the same value.
 */
public final class ApiConfig {

    /**
     * Created eagerly when the class is initialized, so it is never null once ApiConfig is loaded.
     */
    public static final ApiConfig INSTANCE = new ApiConfig();

    // locale 설정
    private static String locale = null;

    private ApiConfig() {}

    // locale 얻기
    public final String getLocale() {
        // Returns null until setLocale has run; nothing here validates the value or supplies a
        // fallback. The Defaults helpers further down never read this field and take their default
        // locale from LanguageBroadcastReceiver.companion instead.
        return locale;
    }

     // 현재 locale 설정
    public final void setLocale(String locale) {
        // Writes the shared static field, so the new value is seen by every later getLocale call;
        // passing null puts the field back in its unset state.
        ApiConfig.locale = locale;
    }

    // 현재 네트워크 상태 json 생성
    public final JSONObject getNetworkStatus(Context context) throws JSONException {
        // The result has one of three shapes: fourteen boolean keys when running on API 28 or
        // later with capabilities for the active network, an empty object on API 28 or later when
        // no capabilities are returned, or a single sdk_version key on earlier releases.
        JSONObject json = new JSONObject();
        // NET_CAPABILITY_FOREGROUND, NOT_CONGESTED, NOT_SUSPENDED and NOT_ROAMING were added in
        // API 28, so the capability block can only run behind this check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getActiveNetwork needs the ACCESS_NETWORK_STATE permission; without it the platform
            // throws SecurityException, which leaves this method uncaught because only
            // JSONException is declared.
            ConnectivityManager connMgr = context.getSystemService(ConnectivityManager.class);
            // getNetworkCapabilities may return null, for example when no network is active; that
            // case falls through to an empty JSON object rather than an error.
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            if(capabilities != null) {
                json.put("Internet", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
                // Metered and Roaming invert the platform's NOT_ capabilities so that true means
                // the network is metered or roaming. For example, an unmetered validated home
                // Wi-Fi gives Internet true, Validated true, Metered false and Trans_Wifi true.
                json.put("Metered", !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
                json.put("Validated", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
                json.put("Captive_Portal", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL));
                json.put("Roaming", !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING));
                json.put("Foreground", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND));
                json.put("Not_Congested", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED));
                json.put("Not_Suspended", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED));
                // The Not_ keys keep the platform's negative sense: Not_VPN true means the network
                // is not a VPN, which is the opposite reading of Trans_VPN below.
                json.put("Not_VPN", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
                json.put("Trusted", capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED));
                // The Trans_ keys report transports rather than capabilities, and more than one
                // can be true at once; a VPN carried over Wi-Fi sets Trans_VPN and can also set
                // Trans_Wifi.
                json.put("Trans_Cellular", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
                json.put("Trans_Ethernet", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
                json.put("Trans_VPN", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                json.put("Trans_Wifi", capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
            }
        }else{
            // On releases before API 28 no capability is read at all; the caller gets only the
            // numeric level, for example 26 on Android 8.0.
            json.put("sdk_version", Build.VERSION.SDK_INT);
        }
        // The same JSONObject is returned in all three cases, so callers must check for missing
        // keys rather than assume the capability set is present.
        return json;
    }

    /*
     * API service definitions. Use these to define endpoints for Retrofit.
     */

    public interface AiVoiceService {

        /**
         * Suspend-style: Retrofit treats the trailing Continuation as a Kotlin coroutine, so the
         * Object return is the coroutine result and the String body arrives through c. type and
         * content_no are primitives and always appear in the query, even as 0; locale is dropped
         * from the URL when null.
         */
        @GET("ai_voice")
        Object getAiVoice(
                @Query("locale") String localeParam,
                @Query("type") int typeParam,
                @Query("content_no") int contentNoParam,
                Continuation<? super String> c
        );

        /**
         * Form-encoded POST carrying the same three keys as getAiVoice, but returned as a Call;
         * the two int fields are always written to the body.
         */
        @FormUrlEncoded
        @POST("ai_voice/purchase")
        Call<String> purchaseAiVoice(
                @Field("locale") String localeParam,
                @Field("type") int typeParam,
                @Field("content_no") int contentNoParam
        );
    }

    /** One-to-one video calls: a call room's caller and its order, and the signed-in artist's ongoing call event. */
    public interface VideoCallService {
        /**
         * Every argument goes into the query string; a null locale or room is left out of the URL
         * instead of being sent empty.
         */
        @GET("videocall")
        Call<String> getCallInfo(@Query("locale") String locale, @Query("room") String room);

        /**
         * The event number is taken as a String and sent exactly as given; a null value drops
         * event_no from the query.
         */
        @GET("videocall_event")
        Call<String> getEventInfo(@Query("locale") String locale, @Query("event_no") String eventNo);
    }

    /**
     * Artist lookups: two overloads of the artists list, told apart by argument count, and one
     * artist by date, which ArtistServiceDefaults can call with default arguments.
     */
    public interface ArtistService {

        /**
         * The artists endpoint: "artists", each with use_yn, group_no, detail_imgs and profile_info
         * (the artist profile and its edit screen read the first). Null values are left out.
         */
        @GET("artists")
        Call<String> getArtists(
                @Query("locale") String localeParam,
                @Query("group_no") Integer groupNoParam,
                @Query("artist_mb_no") Integer artistMbNoParam
        );

        /**
         * The same list with a fourth flag that the feed's artist tag list (ArtistTagRv) sends as "Y"; no caller says
         * what the server does with it, and the stand-in lists the same artists with or without it.
         */
        @GET("artists")
        Call<String> getArtists(
                @Query("locale") String localeParam,
                @Query("group_no") Integer groupNoParam,
                @Query("artist_mb_no") Integer artistMbNoParam,
                @Query("tag_yn") String tagYnParam
        );

        /**
         * The leading slash makes Retrofit resolve this path against the host root, replacing any
         * path the base URL carries. ymd is URL-encoded into a single segment, so a slash inside
         * it would be sent as %2F.
         */
        @GET("/main/v2/artist/{ymd}")
        Call<String> getArtistByDate(
                @Path("ymd") String ymdParam,
                @Query("locale") String localeParam,
                @Query("real_artist_mb_no") Integer realArtistMbNoParam
        );

        /**
         * Default-argument helper for getArtistByDate; bit value 2 stands for the locale and 4 for
         * real_artist_mb_no, while bit 1 (ymd) is not read because ymd has no default.
         */
        abstract class ArtistServiceDefaults {
            /**
             * With mask 6, for example, the call becomes getArtistByDate(ymd, receiver locale,
             * null), and Retrofit leaves the null real_artist_mb_no out of the query. With mask 0
             * all three arguments pass through as given.
             */
            public static Call getArtistByDate(
                ArtistService $this,
                String ymdParam,
                String localeParam,
                Integer realArtistMbNoParam,
                int mask,
                Object obj
            ) {
                // Callers must pass null as obj; any other value throws
                // UnsupportedOperationException before a request is built.
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Main");
                }
                // The default locale is read at call time, so it reflects
                // LanguageBroadcastReceiver's value at that moment, not the locale field of
                // ApiConfig.
                return $this.getArtistByDate(
                    ymdParam,
                    (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    (mask & 4) != 0 ? null : realArtistMbNoParam
                );
            }
        }
    }

    /** An artist's mail to all their fans and their birthday mail (group/mail/SendMailView); served by GroupMailPart. */
    public interface MailService {
        /**
         * Despite its name this is a form POST whose only field is the locale; a null locale
         * leaves an empty form body.
         */
        @FormUrlEncoded
        @POST("birth_mail")
        Call<String> getBirthMail(@Field("locale") String localeParam);

        @Multipart
        @POST("mail_send")
        Call<String> sendMail(@PartMap Map<String, RequestBody> fieldsParam, @Part MultipartBody.Part fileParam, @Part MultipartBody.Part thumbnailParam);

        /**
         * Same shape as sendMail without the thumbnail part, posted to birth_mail_send; a null
         * file part is skipped.
         */
        @Multipart
        @POST("birth_mail_send")
        Call<String> sendBirthMail(@PartMap Map<String, RequestBody> fieldsParam, @Part MultipartBody.Part fileParam);
    }

    /**
     * Chat rooms, messages, live channels and their chat. Many calls share the paging keys n, p
     * and o, and any of them left null is omitted from the request.
     */
    public interface ChatService {

        /**
         * Same path as deleteLiveChannel below; only the HTTP method tells reading a channel from
         * deleting it. The channel name is URL-encoded into one path segment.
         */
        @GET("live_channel/{channel_name}")
        Call<String> getLiveChannel(
                @Path("channel_name") String channelName
        );

        /**
         * Nine form fields; every Integer and String left null is dropped from the body, so a
         * caller sets only the paging and filter values it needs, for example just locale,
         * room_no, n and p for a plain page.
         */
        @FormUrlEncoded
        @POST("msg_list")
        Call<String> getMessageList(
                @Field("locale") String locale,
                @Field("room_no") Integer roomNo,
                @Field("n") Integer pageSize,
                @Field("p") Integer page,
                @Field("o") String order,
                @Field("stx") String stx,
                @Field("find_msg_no") Integer findMsgNo,
                @Field("get_msg_type") String getMsgType,
                @Field("attachment_yn") String attachmentYn
        );

        /**
         * Identifies the message by room and message number; a null msgNo omits msg_no and sends
         * only locale and room_no.
         */
        @FormUrlEncoded
        @POST("msg_read")
        Call<String> markMessageRead(
                @Field("locale") String locale,
                @Field("room_no") Integer roomNo,
                @Field("msg_no") Integer msgNo
        );

        /**
         * Form POST with the locale as its only field.
         */
        @FormUrlEncoded
        @POST("recommended_artist")
        Call<String> getRecommendedArtists(
                @Field("locale") String localeParam
        );

        /**
         * Sends the message number with the locale; a null msgNo leaves only the locale in the
         * form.
         */
        @FormUrlEncoded
        @POST("msg_delete")
        Call<String> deleteMessage(
                @Field("locale") String locale,
                @Field("msg_no") Integer msgNo
        );

        @POST("msg_count")
        Call<String> getMessageCount();

        /**
         * hidden_yn carries the caller's flag string exactly as given; a null value omits it and
         * leaves only locale and room_no.
         */
        @FormUrlEncoded
        @POST("msg_room_hidden")
        Call<String> setRoomHidden(
                @Field("locale") String localeParam,
                @Field("room_no") Integer roomNo,
                @Field("hidden_yn") String hiddenYn
        );

        /**
         * DELETE on the same path getLiveChannel reads; the name must not be null, since Retrofit
         * throws for a null path value.
         */
        @DELETE("live_channel/{channel_name}")
        Call<String> deleteLiveChannel(
                @Path("channel_name") String channelNameParam
        );

        /**
         * Carries both p and page as paging keys, plus t and o; whichever the caller leaves null
         * is omitted from the form, so one call can page by either key.
         */
        @FormUrlEncoded
        @POST("msg_room")
        Call<String> getMessageRoom(
            @Field("locale") String localeParam,
            @Field("room_no") Integer roomNoParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam,
            @Field("t") String tParam,
            @Field("o") String orderParam,
            @Field("page") Integer pageNoParam,
            @Field("artist_hidden_yn") String artistHiddenYnParam
        );

        /**
         * Locale and room number only; LeaveMessageRoom's helper below can supply the locale.
         */
        @FormUrlEncoded
        @POST("msg_room_out")
        Call<String> leaveMessageRoom(
            @Field("locale") String localeParam,
            @Field("room_no") Integer roomNoParam
        );

        /**
         * Sets a nickname for an artist member; a null artist_nick is dropped rather than sent
         * empty.
         */
        @FormUrlEncoded
        @POST("artist_mb_nick_set")
        Call<String> setArtistNick(
                @Field("locale") String localeParam,
                @Field("artist_mb_no") Integer artistMbNoParam,
                @Field("artist_nick") String artistNickParam
        );

        /**
         * Form POST with the locale and the child number; a null child_no leaves only the locale.
         */
        @FormUrlEncoded
        @POST("msg_moment_join")
        Call<String> joinMomentRoom(
                @Field("locale") String localeParam,
                @Field("child_no") Integer childNoParam
        );

        /**
         * Posts to msg_send, like sendMessageList: one file part, one thumbnail part and a list of
         * attachment parts, the list added element by element in order. Null single parts and a
         * null list are skipped; the field map is required.
         */
        @Multipart
        @POST("msg_send")
        Call<String> sendMessage(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam,
            @Part MultipartBody.Part thumbnailFileParam,
            @Part List<MultipartBody.Part> attachmentsParam
        );

        /**
         * Same endpoint as sendMessage, with lists of files and thumbnails instead of single
         * parts; each list is added in order and a null list adds nothing.
         */
        @Multipart
        @POST("msg_send")
        Call<String> sendMessageList(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part List<MultipartBody.Part> fileListParam,
            @Part List<MultipartBody.Part> thumbnailFileListParam
        );

        /**
         * Eight optional form fields; read_yn, stx and find_msg_no narrow the list, and every null
         * is omitted, so locale alone asks for the unfiltered default.
         */
        @FormUrlEncoded
        @POST("msg_all_list")
        Call<String> getAllMessages(
            @Field("locale") String localeParam,
            @Field("read_yn") String readYnParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam,
            @Field("page") Integer pageNoParam,
            @Field("o") String orderParam,
            @Field("stx") String stxParam,
            @Field("find_msg_no") Integer findMsgNoParam
        );

        /**
         * p is a String here, not an Integer, so a cursor value passes through untouched.
         * ChatServiceDefaults can supply the receiver locale and type "artist".
         */
        @GET("live_channel/{channel_name}/chat_msg")
        Call<String> getChannelChat(
            @Path("channel_name") String channelNameParam,
            @Query("locale") String localeParam,
            @Query("type") String typeParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") String pageParam
        );

        /**
         * room_no goes into the path and must not be null, as Retrofit throws for a null path
         * value; find_str is dropped from the query when null.
         */
        @GET("msg_find/{room_no}")
        Call<String> findMessage(
                @Path("room_no") Integer roomNoParam,
                @Query("find_str") String findStrParam
        );

        /**
         * Mixes a path segment with form fields; msg_mb_no is a primitive and is always written to
         * the body.
         */
        @FormUrlEncoded
        @POST("live_channel/{channel_name}/chat_report")
        Call<String> reportChat(
            @Path("channel_name") String channelNameParam,
            @Field("locale") String localeParam,
            @Field("msg_mb_no") int msgMbNoParam,
            @Field("msg_timestamp") String msgTimestampParam
        );

        /**
         * No parameters: Retrofit sends a POST with an empty body to the live_channel collection
         * path.
         */
        @POST("live_channel")
        Call<String> createLiveChannel();

        /** An event live's chat after message number no (all when null), its posters, viewer count and poll interval. */
        @FormUrlEncoded
        @POST("live_chat_list")
        Call<String> getChatList(
                @Field("locale") String locale,
                @Field("live_no") int liveNo,
                @Field("no") Integer no
        );

        /**
         * Multipart upload to the named channel; the field map is required, and a null file part
         * is skipped.
         */
        @Multipart
        @POST("live_channel/broadcast/{channel_name}")
        Call<String> uploadBroadcast(
                @Path("channel_name") String channelNameParam,
                @PartMap Map<String, RequestBody> fieldsParam,
                @Part MultipartBody.Part fileParam
        );

        /**
         * Form POST with locale and artist member number; a null number leaves only the locale.
         */
        @FormUrlEncoded
        @POST("artist_mb_nick_check")
        Call<String> checkArtistNick(
            @Field("locale") String localeParam,
            @Field("artist_mb_no") Integer artistMbNoParam
        );

        /**
         * Default-argument helpers for four ChatService calls. In each, bit value 2 to the i
         * stands for the i-th argument after the service, a set bit swaps in that argument's
         * default, and a non-null obj throws.
         */
        abstract class ChatServiceDefaults {

            /**
             * Mask 30 (2+4+8+16) keeps only the channel name and yields getChannelChat(name,
             * receiver locale, "artist", null, null), so the query carries locale and type=artist
             * alone.
             */
            public static Call getChannelChat(
                ChatService instance,
                String channelNameParam,
                String localeParam,
                String typeParam,
                Integer pageSizeParam,
                String pageParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetChannelChat");
                }
                return instance.getChannelChat(
                    channelNameParam,
                    (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    (mask & 4) != 0 ? "artist" : typeParam,
                    (mask & 8) != 0 ? null : pageSizeParam,
                    (mask & 16) != 0 ? null : pageParam
                );
            }

            /**
             * Only bit 1 (the locale) is read; roomNo is always forwarded as passed, whatever bit
             * 2 holds.
             */
            public static Call leaveMessageRoom(
                ChatService instance,
                String localeParam,
                Integer roomNoParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: RoomOut");
                }
                return instance.leaveMessageRoom(
                    (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    roomNoParam
                );
            }

            /**
             * Bits 2 and 4 null the file and thumbnail lists, which Retrofit then skips, leaving a
             * multipart request of the field map alone; the map has no default and is never
             * replaced.
             */
            public static Call sendMessageList(
                ChatService instance,
                Map fieldsParam,
                List fileListParam,
                List thumbnailFileListParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Send");
                }
                return instance.sendMessageList(
                    fieldsParam,
                    (mask & 2) != 0 ? null : fileListParam,
                    (mask & 4) != 0 ? null : thumbnailFileListParam
                );
            }

            /**
             * Only the locale has a default; channel name, member number and timestamp are always
             * the caller's, and bits 4 and 8 are not read.
             */
            public static Call reportChat(
                ChatService instance,
                String channelNameParam,
                String localeParam,
                int msgMbNoParam,
                String msgTimestampParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: SendChatReport");
                }
                return instance.reportChat(
                    channelNameParam,
                    (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    msgMbNoParam,
                    msgTimestampParam
                );
            }
        }
    }

    /**
     * Concert listings, calendar, detail and likes. Every path here begins with a slash, so it
     * resolves against the host root of the base URL rather than beneath its path.
     */
    public interface ConcertService {

        /**
         * page and n are primitives and always sent; group_no, filter, sort, o and locale are
         * dropped from the query when null.
         */
        @GET("/concert")
        Call<String> getConcertList(
                @Query("group_no") Integer groupNo,
                @Query("filter") String filter,
                @Query("sort") String sort,
                @Query("page") int page,
                @Query("o") Integer o,
                @Query("n") int pageSize,
                @Query("locale") String locale
        );

        /**
         * PUT with no body parameters: detail_no goes in the path and locale in the query string.
         */
        @PUT("/concert/{detail_no}/good")
        Call<String> likeConcert(
            @Path("detail_no") int detailNo,
            @Query("locale") String locale
        );

        /**
         * The day is a path segment, URL-encoded; group_no, filter, sort and locale are optional
         * query keys.
         */
        @GET("/concert/calendar/{ymd}")
        Call<String> getConcertCalendar(
            @Path("ymd") String ymd,
            @Query("group_no") Integer groupNo,
            @Query("filter") String filter,
            @Query("sort") String sort,
            @Query("locale") String locale
        );

        /**
         * detail_no is a primitive path value, so it always appears; a null locale is left out of
         * the query.
         */
        @GET("/concert/items/{detail_no}")
        Call<String> getConcertDetail(
            @Path("detail_no") int detailNo,
            @Query("locale") String locale
        );

        /**
         * Default-argument helpers for the concert calls, using the same bit-per-argument scheme
         * as the other Defaults classes.
         */
        abstract class ConcertServiceDefaults {
            /**
             * Bits 2, 4 and 8 null the group, filter and sort, and bit 16 picks the receiver
             * locale; ymd has no default and bit 1 is not read.
             */
            public static Call getConcertCalendar(
                ConcertService $this,
                String ymd,
                Integer groupNo,
                String filter,
                String sort,
                String locale,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Calendar");
                }
                return $this.getConcertCalendar(ymd, (mask & 2) != 0 ? null : groupNo, (mask & 4) != 0 ? null : filter, (mask & 8) != 0 ? null : sort, (mask & 16) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }

            /**
             * Bit 2 picks the receiver locale; the detail number is always the caller's.
             */
            public static Call getConcertDetail(ConcertService $this, int detailNo, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ConcertDetail");
                }
                return $this.getConcertDetail(detailNo, (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }

            /**
             * Bit 2 picks the receiver locale; the detail number is always the caller's.
             */
            public static Call likeConcert(ConcertService $this, int detailNo, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Like");
                }
                return $this.likeConcert(detailNo, (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }

            /**
             * Worked case: mask 120 (8+16+32+64) gives page 1, no o, n 30 and the receiver locale,
             * while groupNo, filter and sort stay as passed. Mask 0 forwards every argument
             * unchanged.
             */
            public static Call getConcertList(ConcertService $this, Integer groupNo, String filter, String sort, int page, Integer o, int pageSize, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: List");
                }
                return $this.getConcertList(
                    (mask & 1) != 0 ? null : groupNo,
                    (mask & 2) != 0 ? null : filter,
                    (mask & 4) != 0 ? null : sort,
                    (mask & 8) != 0 ? 1 : page,
                    (mask & 16) != 0 ? null : o,
                    (mask & 32) != 0 ? 30 : pageSize,
                    (mask & 64) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale
                );
            }
        }
    }

    /**
     * Feeds, their comments and likes, tab counts and the album. Three methods post to feeds with
     * different field sets, and Retrofit writes only the fields each one declares and the caller
     * leaves non-null.
     */
    public interface FeedService {

        /**
         * Form POST with locale and feed number; a null feed number leaves only the locale.
         */
        @FormUrlEncoded
        @POST("feed_good")
        Call<String> likeFeed(
                @Field("locale") String localeParam,
                @Field("feed_no") Integer feedNoParam
        );

        /**
         * A null reply_no is left out of the form; lang and contents are sent exactly as given.
         */
        @FormUrlEncoded
        @POST("feed_comment_add")
        Call<String> addFeedComment(
                @Field("locale") String localeParam,
                @Field("feed_no") Integer feedNoParam,
                @Field("reply_no") Integer replyNoParam,
                @Field("lang") String langParam,
                @Field("contents") String contentsParam
        );

        /**
         * Eleven optional filters; each null is dropped, so the request holds only the filters the
         * caller set.
         */
        @FormUrlEncoded
        @POST("feeds")
        Call<String> getFeeds(
                @Field("locale") String localeParam,
                @Field("feed_no") Integer feedNoParam,
                @Field("group_no") Integer groupNoParam,
                @Field("t") String tParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                @Field("o") String orderParam,
                @Field("my") String myParam,
                @Field("mb_no") Integer mbNoParam,
                @Field("stx") String stxParam,
                @Field("attach_type") String attachTypeParam
        );

        /**
         * Same endpoint as getFeeds with only locale and feed_no, which is a String here so a
         * number already held as text can be sent without converting.
         */
        @FormUrlEncoded
        @POST("feeds")
        Call<String> getFeedByNo(
                @Field("locale") String localeParam,
                @Field("feed_no") String feedNoParam
        );

        /**
         * Sends the comment number with the locale; a null number leaves only the locale.
         */
        @FormUrlEncoded
        @POST("feed_comment_fix")
        Call<String> fixFeedComment(
                @Field("locale") String localeParam,
                @Field("comment_no") Integer commentNoParam
        );

        /**
         * Form POST with locale and feed number.
         */
        @FormUrlEncoded
        @POST("feed_delete")
        Call<String> deleteFeed(
                @Field("locale") String localeParam,
                @Field("feed_no") Integer feedNoParam
        );

        /**
         * Form POST with locale and comment number.
         */
        @FormUrlEncoded
        @POST("feed_comment_del")
        Call<String> deleteFeedComment(
                @Field("locale") String localeParam,
                @Field("comment_no") Integer commentNoParam
        );

        /**
         * Text fields travel in the part map; a null file or thumbnail part is skipped, so a
         * text-only post sends the map alone. The map itself must not be null.
         */
        @Multipart
        @POST("feed_add")
        Call<String> addFeed(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam,
            @Part MultipartBody.Part thumbFileParam
        );

        /**
         * Same parts as addFeed, posted to feed_update.
         */
        @Multipart
        @POST("feed_update")
        Call<String> updateFeed(
                @PartMap Map<String, RequestBody> fieldsParam,
                @Part MultipartBody.Part fileParam,
                @Part MultipartBody.Part thumbFileParam
        );

        /**
         * Paged with n, p and o; p_find_yn is passed as given, and every null is omitted.
         */
        @FormUrlEncoded
        @POST("feed_comments")
        Call<String> getFeedComments(
                @Field("locale") String localeParam,
                @Field("feed_no") Integer feedNoParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                @Field("p_find_yn") String pFindYnParam,
                @Field("o") String orderParam
        );

        /** The group home's feed tabs: how many feeds each filter ("my", "artist", "official") holds (FrmIdolFeed). */
        @FormUrlEncoded
        @POST("feed_tab_count")
        Call<String> getTabCounts(
                @Field("locale") String localeParam,
                @Field("group_no") Integer groupNoParam
        );

        /** The group's album: the pictures of its feeds ("album": feed_no, attach), newest first, n a page after feed_no. */
        @FormUrlEncoded
        @POST("album")
        Call<String> getAlbums(
                @Field("locale") String localeParam,
                @Field("group_no") Integer groupNoParam,
                @Field("n") Integer pageSizeParam,
                @Field("feed_no") Integer lastFeedNoParam,
                @Field("o") String orderParam
        );

        /**
         * Form POST with locale and comment number.
         */
        @FormUrlEncoded
        @POST("feed_comment_good")
        Call<String> likeFeedComment(
                @Field("locale") String localeParam,
                @Field("comment_no") Integer commentNoParam
        );

        /**
         * Suspend-style version of getFeeds without feed_no, my and stx; the trailing Continuation
         * makes Retrofit deliver the String body to the coroutine instead of returning a Call.
         */
        @FormUrlEncoded
        @POST("feeds")
        Object fetchFeeds(
                @Field("locale") String localeParam,
                @Field("group_no") Integer groupNoParam,
                @Field("t") String tParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                @Field("o") String orderParam,
                @Field("mb_no") Integer mbNoParam,
                @Field("attach_type") String attachTypeParam,
                Continuation<? super String> continuation
        );

    }

    /** The quiz event (ActQuizEventMain, ActQuiz, ActQuizRank): the event, an attempt's ticket and questions, an answer, the ranking. */
    public interface QuizService {
        /**
         * Both values go in the query; a null seq is left out.
         */
        @GET("quiz_event")
        Call<String> getQuizEvent(@Query("locale") String locale, @Query("seq") Integer seq);

        /**
         * Form POST with locale and seq; a null seq leaves only the locale.
         */
        @FormUrlEncoded
        @POST("quiz_join")
        Call<String> joinEvent(@Field("locale") String locale, @Field("seq") Integer seq);

        /**
         * Sends event_ticket_no, detail_no and child_no as given; any null is omitted from the
         * form.
         */
        @FormUrlEncoded
        @POST("quiz_answer")
        Call<String> submitAnswer(@Field("locale") String locale, @Field("event_ticket_no") Integer ticketNo,
                @Field("detail_no") Integer detailNo, @Field("child_no") Integer childNo);

        /**
         * All three are optional query keys, each dropped when null.
         */
        @GET("quiz_ranking")
        Call<String> getQuizRanking(@Query("locale") String locale, @Query("seq") Integer seq, @Query("me") String me);

        /** A suggested question (ActQuizReport): lang, category, content (the question, its options, the right one, group_no), attach. */
        @Multipart
        @POST("quiz_report")
        Call<String> sendReport(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part attach);
    }

    /**
     * The video-message event (event/videomessage): the event's groups and samples, a group's artists, the categories and
     * ticket products, a fan's request paid with tickets ([{product_no, cnt}] as the ticket screen returns them), the fan's
     * stories, the artist's request list and answers, the video the artist sends, the fans' ranking.
     */
    public interface EventApi {
        /**
         * GET with the locale as its only query key.
         */
        @GET("vm/event")
        Call<String> getEventInfo(@Query("locale") String locale);

        /**
         * event_no is a String and passed through as given.
         */
        @GET("vm/artists")
        Call<String> getArtists(@Query("locale") String locale, @Query("event_no") String eventNo);

        /**
         * GET with the locale as its only query key.
         */
        @GET("vm/categories")
        Call<String> getCategories(@Query("locale") String locale);

        /**
         * GET with the locale as its only query key.
         */
        @GET("vm/ticket_products")
        Call<String> getTicketProducts(@Query("locale") String locale);

        @Multipart
        @POST("vm/request")
        Call<String> requestVideoMessage(@Part("locale") String locale, @Part("event_no") String eventNo, @Part("artist_no") String artistNo,
                @Part("category_no") String categoryNo, @Part("text_1") String nick, @Part("text_2") String subject,
                @Part("text_3") String story, @Part("text_4") String last, @Part MultipartBody.Part img, @Part("tickets") String tickets);

        /**
         * limit and apply_no page the list, all_yn and artist_no filter it; any null is omitted.
         */
        @GET("vm/my_stories")
        Call<String> getMyStories(@Query("locale") String locale, @Query("limit") Integer limit, @Query("apply_no") String applyNo,
                @Query("all_yn") String allYn, @Query("artist_no") String artistNo);

        /**
         * Sends the application number and the caller's tickets string with the locale.
         */
        @FormUrlEncoded
        @POST("vm/apply")
        Call<String> requestApply(@Field("locale") String locale, @Field("apply_no") String applyNo, @Field("tickets") String tickets);

        /**
         * open_yn is passed exactly as given.
         */
        @FormUrlEncoded
        @POST("vm/open")
        Call<String> setOpenState(@Field("locale") String locale, @Field("apply_no") String applyNo, @Field("open_yn") String openYn);

        /**
         * Four optional query keys, each dropped when null.
         */
        @GET("vm/rank")
        Call<String> getVideoMessageRank(@Query("locale") String locale, @Query("event_no") String eventNo, @Query("sort") String sort,
                @Query("all_yn") String allYn);

        /**
         * Eight optional query keys for filtering and paging; any null is dropped.
         */
        @GET("vm/apply_list")
        Call<String> getApplyList(@Query("locale") String locale, @Query("limit") Integer limit, @Query("apply_no") String applyNo,
                @Query("sort") String sort, @Query("accept_yn") String acceptYn, @Query("like_yn") String likeYn,
                @Query("status") String status, @Query("category_no") String categoryNo);

        /**
         * Form POST with locale and application number.
         */
        @FormUrlEncoded
        @POST("vm/read")
        Call<String> markAsRead(@Field("locale") String locale, @Field("apply_no") String applyNo);

        /**
         * Form POST with locale and application number.
         */
        @FormUrlEncoded
        @POST("vm/accept")
        Call<String> acceptApply(@Field("locale") String locale, @Field("apply_no") String applyNo);

        /**
         * Form POST with locale and application number.
         */
        @FormUrlEncoded
        @POST("vm/reject")
        Call<String> rejectApply(@Field("locale") String locale, @Field("apply_no") String applyNo);

        /**
         * like_yn is passed exactly as given.
         */
        @FormUrlEncoded
        @POST("vm/like")
        Call<String> setLike(@Field("locale") String locale, @Field("apply_no") String applyNo, @Field("like_yn") String likeYn);

        /**
         * The field map is required; a null video or thumbnail part is skipped.
         */
        @Multipart
        @POST("vm/upload")
        Call<String> uploadVideo(@PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part video, @Part MultipartBody.Part thumb);
    }

    /** The wish-idol ranking (ActWishIdol): its keywords by votes, a vote for one, a new one; seq is the event's, when given. */
    public interface WishService {
        /**
         * A null seq is dropped, so the call then carries only the locale.
         */
        @GET("wish_idol")
        Call<String> getWishList(@Query("locale") String locale, @Query("seq") Integer seq);

        /**
         * The keyword and seq go in the form; a null seq is omitted.
         */
        @FormUrlEncoded
        @POST("wish_idol_vote")
        Call<String> vote(@Field("locale") String locale, @Field("keyword") String keyword, @Field("seq") Integer seq);

        /**
         * Same fields as vote, posted to wish_idol_add.
         */
        @FormUrlEncoded
        @POST("wish_idol_add")
        Call<String> submitWish(@Field("locale") String locale, @Field("keyword") String keyword, @Field("seq") Integer seq);
    }

    /**
     * Group search and listing. The two searchGroups overloads hit different endpoints,
     * group_search with three arguments and groups with eleven, and Java picks between them by
     * argument count.
     */
    public interface GroupService {

        /** The groups whose name or artists' names hold stx (every group without it), under "groups" (ActArtistSearch). */
        @GET("group_search")
        Call<String> searchGroups(
            @Query("locale") String localeParam,
            @Query("stx") String stxParam,
            @Query("page") Integer pageParam
        );

        /**
         * Eleven optional query filters; artist_no and artist_mb_no are Strings here while
         * group_no is an Integer, and each null is dropped from the URL.
         */
        @GET("groups")
        Call<String> searchGroups(
            @Query("locale") String localeParam,
            @Query("group_no") Integer groupNoParam,
            @Query("bookmark_yn") String bookmarkYnParam,
            @Query("my_group_yn") String myGroupYnParam,
            @Query("artist_no") String artistNoParam,
            @Query("artist_mb_no") String artistMbNoParam,
            @Query("artist_subscription_yn") String artistSubscriptionYnParam,
            @Query("o") String oParam,
            @Query("artist_list_o") String artistListOParam,
            @Query("list_part") String listPartParam,
            @Query("artist_list_part") String artistListPartParam
        );

        /**
         * Default-argument helper for the eleven-argument searchGroups, using the bit-per-argument
         * scheme.
         */
        abstract class GroupServiceDefaults {

            /**
             * Bit 1 selects the receiver locale and bits 2 to 1024 null the ten filters in
             * declaration order. For example, mask 2045 (every bit but 2) keeps only groupNo and
             * sends a query of just locale and group_no.
             */
            public static Call searchGroups(
                GroupService instance,
                String localeParam,
                Integer groupNoParam,
                String bookmarkYnParam,
                String myGroupYnParam,
                String artistNoParam,
                String artistMbNoParam,
                String artistSubscriptionYnParam,
                String oParam,
                String artistListOParam,
                String listPartParam,
                String artistListPartParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GroupSearch");
                }
                return instance.searchGroups(
                    (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    (mask & 2) != 0 ? null : groupNoParam,
                    (mask & 4) != 0 ? null : bookmarkYnParam,
                    (mask & 8) != 0 ? null : myGroupYnParam,
                    (mask & 16) != 0 ? null : artistNoParam,
                    (mask & 32) != 0 ? null : artistMbNoParam,
                    (mask & 64) != 0 ? null : artistSubscriptionYnParam,
                    (mask & 128) != 0 ? null : oParam,
                    (mask & 256) != 0 ? null : artistListOParam,
                    (mask & 512) != 0 ? null : listPartParam,
                    (mask & 1024) != 0 ? null : artistListPartParam
                );
            }
        }
    }

    /**
     * Main screen data, event lives and group bookmarks. The two getLiveInfo overloads differ by
     * argument count and go to different endpoints with different methods.
     */
    public interface MainService {

        /**
         * Form POST to a versioned path with only the locale.
         */
        @FormUrlEncoded
        @POST("v2/main")
        Call<String> getMain(
                @Field("locale") String locale
        );

        /**
         * The live channels as they stand now (the debug hub's live button).
         */
        @GET("live_channel")
        Call<String> getLiveInfo();

        /** An event live by its number: title, comment, video_url, gap_timestamp (seconds to its start), bg_img. */
        @FormUrlEncoded
        @POST("live_info")
        Call<String> getLiveInfo(
                @Field("locale") String locale,
                @Field("seq") int seq
        );

        /** The member's status ("stream": watching Y/N) in an event live. */
        @FormUrlEncoded
        @POST("live_status")
        Call<String> setLiveStatus(
                @Field("locale") String locale,
                @Field("type") String type,
                @Field("seq") Integer seq,
                @Field("status_yn") String statusYn
        );

        /**
         * A null seq or msg is left out of the form rather than sent empty.
         */
        @FormUrlEncoded
        @POST("live_chat")
        Call<String> sendLiveChat(
                @Field("locale") String locale,
                @Field("seq") Integer seq,
                @Field("msg") String msg
        );

        /**
         * Form POST with locale and group number.
         */
        @FormUrlEncoded
        @POST("main_bookmark")
        Call<String> postBookmark(
                @Field("locale") String locale,
                @Field("group_no") Integer groupNo
        );

        /**
         * Default-argument helpers for getMain and postBookmark.
         */
        abstract class MainServiceDefaults {
            /**
             * Bit 1 replaces the locale; with mask 0 the value passes through unchanged, null
             * included, in which case Retrofit drops the field and the form body is empty.
             */
            public static Call getMain(
                MainService $this,
                String locale,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetMain");
                }
                return $this.getMain(
                    (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale
                );
            }

            /**
             * Bit 1 picks the receiver locale; the group number is always the caller's and bit 2
             * is not read.
             */
            public static Call postBookmark(
                MainService $this,
                String locale,
                Integer groupNo,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Bookmark");
                }
                return $this.postBookmark(
                    (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale,
                    groupNo
                );
            }
        }
    }

    /**
     * Media items, their comments and likes, categories, and media reports with create, read,
     * update and delete calls.
     */
    public interface MediaService {

        /**
         * Form POST with locale and media number.
         */
        @FormUrlEncoded
        @POST("media_good")
        Call<String> likeMedia(
            @Field("locale") String localeParam,
            @Field("media_no") Integer mediaNoParam
        );

        /**
         * Posts to media_comments; getMediaComments reads media_comments/{media_no} with GET and
         * deleteMediaComment deletes media_comments/{comment_no}.
         */
        @FormUrlEncoded
        @POST("media_comments")
        Call<String> addMediaComment(
            @Field("locale") String localeParam,
            @Field("media_no") Integer mediaNoParam,
            @Field("reply_no") Integer replyNoParam,
            @Field("lang") String langParam,
            @Field("contents") String contentsParam
        );

        /**
         * PUT with the comment number in the path and locale in the query, and no request body
         * fields.
         */
        @PUT("media_comments/{comment_no}/good")
        Call<String> likeMediaComment(
            @Path("comment_no") Integer commentNoParam,
            @Query("locale") String localeParam
        );

        /**
         * Both values are query keys; req_url is URL-encoded into the query and dropped when null.
         */
        @GET("media_report/scrap")
        Call<String> getScrapReport(
            @Query("req_type") String reqTypeParam,
            @Query("req_url") String reqUrlParam
        );

        /**
         * Both filters are optional Integers, each dropped when null.
         */
        @GET("media_report")
        Call<String> getMediaReports(
            @Query("req_status") Integer reqStatusParam,
            @Query("req_category_no") Integer reqCategoryNoParam
        );

        /**
         * Form-encoded PUT keyed by the report number in the path; group_no, artist_no and
         * req_category_no are Strings here, though getMediaReports takes req_category_no as an
         * Integer.
         */
        @FormUrlEncoded
        @PUT("media_report/{Id}")
        Call<String> updateMediaReport(
            @Path("Id") Integer IdParam,
            @Field("req_type") String reqTypeParam,
            @Field("req_url") String reqUrlParam,
            @Field("req_title") String reqTitleParam,
            @Field("group_no") String groupNoParam,
            @Field("artist_no") String artistNoParam,
            @Field("req_category_no") String reqCategoryNoParam
        );

        /**
         * Id must not be null, as Retrofit throws for a null path value.
         */
        @DELETE("media_report/{Id}")
        Call<String> deleteMediaReport(
            @Path("Id") Integer IdParam
        );

        /**
         * Same six form fields as updateMediaReport, as a POST without a report number.
         */
        @FormUrlEncoded
        @POST("media_report")
        Call<String> addMediaReport(
            @Field("req_type") String reqTypeParam,
            @Field("req_url") String reqUrlParam,
            @Field("req_title") String reqTitleParam,
            @Field("group_no") String groupNoParam,
            @Field("artist_no") String artistNoParam,
            @Field("req_category_no") String reqCategoryNoParam
        );

        /**
         * Paged with n, p and o under the media number path; p_find_yn is passed as given.
         */
        @GET("media_comments/{media_no}")
        Call<String> getMediaComments(
            @Path("media_no") Integer mediaNoParam,
            @Query("locale") String localeParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") Integer pageParam,
            @Query("p_find_yn") String pFindYnParam,
            @Query("o") String orderParam
        );

        /**
         * The comment number is a path value and the locale a query key.
         */
        @DELETE("media_comments/{comment_no}")
        Call<String> deleteMediaComment(
            @Path("comment_no") Integer commentNoParam,
            @Query("locale") String localeParam
        );

        /**
         * Four form fields; group_no, n and p are dropped when null.
         */
        @FormUrlEncoded
        @POST("media_main")
        Call<String> getMediaMain(
            @Field("locale") String localeParam,
            @Field("group_no") Integer groupNoParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam
        );

        /**
         * MediaServiceDefaults can null the group number.
         */
        @FormUrlEncoded
        @POST("media_relation_category")
        Call<String> getMediaCategories(
            @Field("locale") String localeParam,
            @Field("group_no") Integer groupNoParam
        );

        /**
         * Eleven form fields with both page and p as paging keys; every null is omitted.
         */
        @FormUrlEncoded
        @POST("media")
        Call<String> getMediaList(
            @Field("locale") String localeParam,
            @Field("no") Integer noParam,
            @Field("group_no") Integer groupNoParam,
            @Field("full_cateno") Integer fullCatenoParam,
            @Field("recommand_yn") String recommandYnParam,
            @Field("recommand_no") Integer recommandNoParam,
            @Field("page") Integer pageNoParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam,
            @Field("o") String orderParam,
            @Field("media_type") String mediaTypeParam
        );

        /**
         * Default-argument helpers for two MediaService calls; each reads only some of its mask
         * bits.
         */
        abstract class MediaServiceDefaults {
            /**
             * Only bit 2 is read, and it nulls group_no; the locale is forwarded as passed
             * whatever bit 1 holds.
             */
            public static Call getMediaCategories(
                MediaService instance,
                String localeParam,
                Integer groupNoParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetCategorys");
                }
                return instance.getMediaCategories(
                    localeParam,
                    (mask & 2) != 0 ? null : groupNoParam
                );
            }

            /**
             * Only bit 1024 (media_type, the eleventh argument) is read; the other ten arguments
             * are forwarded unchanged, so mask 1024 sends everything the caller gave except
             * media_type.
             */
            public static Call getMediaList(
                MediaService instance,
                String localeParam,
                Integer noParam,
                Integer groupNoParam,
                Integer fullCatenoParam,
                String recommandYnParam,
                Integer recommandNoParam,
                Integer pageNoParam,
                Integer pageSizeParam,
                Integer pageParam,
                String orderParam,
                String mediaTypeParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetMediaList");
                }
                return instance.getMediaList(
                    localeParam,
                    noParam,
                    groupNoParam,
                    fullCatenoParam,
                    recommandYnParam,
                    recommandNoParam,
                    pageNoParam,
                    pageSizeParam,
                    pageParam,
                    orderParam,
                    (mask & 1024) != 0 ? null : mediaTypeParam
                );
            }
        }
    }

    /**
     * Account calls: login, social login, registration, profile, device and password updates,
     * coupons. Four methods post to mb_update, three form-encoded and one multipart, each sending
     * only its own keys.
     */
    public interface MemberService {

        /**
         * One of the three form-encoded calls to mb_update; here only locale and secret_locale are
         * sent.
         */
        @FormUrlEncoded
        @POST("mb_update")
        Call<String> updateSecretLocale(
                @Field("locale") String localeParam,
                @Field("secret_locale") String secretLocaleParam
        );

        /**
         * Form POST with locale and password.
         */
        @FormUrlEncoded
        @POST("mb_leave")
        Call<String> leaveMember(
            @Field("locale") String localeParam,
            @Field("mb_password") String mbPasswordParam
        );

        /**
         * Form POST with locale and refresh token.
         */
        @FormUrlEncoded
        @POST("refresh")
        Call<String> refreshToken(
            @Field("locale") String localeParam,
            @Field("refresh_token") String refreshTokenParam
        );

        /**
         * Null fields are omitted, so a nickname change alone can leave every password key out of
         * the form.
         */
        @FormUrlEncoded
        @POST("mb_update")
        Call<String> updateMember(
            @Field("locale") String localeParam,
            @Field("mb_nick") String mbNickParam,
            @Field("mb_password") String mbPasswordParam,
            @Field("mb_password_org") String mbPasswordOrgParam,
            @Field("mb_mailling") String mbMaillingParam,
            @Field("mb_birth") String mbBirthParam
        );

        /**
         * Multipart mb_update: a single file part, a field map and two part lists; a null single
         * part or null list is skipped, but the map is required.
         */
        @Multipart
        @POST("mb_update")
        Call<String> uploadProfileUpdate(
            @Part MultipartBody.Part fileParam,
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part List<MultipartBody.Part> fileListParam,
            @Part List<MultipartBody.Part> thumbnailFileListParam
        );

        /**
         * Form POST with locale and name.
         */
        @FormUrlEncoded
        @POST("content")
        Call<String> submitContent(
                @Field("locale") String localeParam,
                @Field("name") String nameParam
        );

        /**
         * mb_no is a primitive path value, so it always appears in the URL.
         */
        @GET("mb_profile/{mb_no}")
        Call<String> getProfile(
            @Path("mb_no") int mbNoParam,
            @Query("locale") String localeParam
        );

        /**
         * Ten form fields for credentials, device and app; each null is omitted.
         */
        @FormUrlEncoded
        @POST("mb_login")
        Call<String> login(
            @Field("mb_id") String mbIdParam,
            @Field("mb_password") String mbPasswordParam,
            @Field("os") String osParam,
            @Field("os_version") String osVersionParam,
            @Field("model_name") String modelNameParam,
            @Field("deviceid") String deviceIdParam,
            @Field("devicetoken") String deviceTokenParam,
            @Field("logintype") String loginTypeParam,
            @Field("locale") String localeParam,
            @Field("version") String versionParam
        );

        /**
         * Same device fields as login, with code in place of id and password.
         */
        @FormUrlEncoded
        @POST("mb_login_social")
        Call<String> loginSocial(
            @Field("code") String codeParam,
            @Field("os") String osParam,
            @Field("os_version") String osVersionParam,
            @Field("model_name") String modelNameParam,
            @Field("deviceid") String deviceIdParam,
            @Field("devicetoken") String deviceTokenParam,
            @Field("logintype") String loginTypeParam,
            @Field("locale") String localeParam,
            @Field("version") String versionParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("islogin")
        Call<String> checkLogin(
            @Field("locale") String localeParam
        );

        /**
         * Form POST with locale and member id.
         */
        @FormUrlEncoded
        @POST("mb_passfind")
        Call<String> findPassword(
            @Field("locale") String localeParam,
            @Field("mb_id") String mbIdParam
        );

        /**
         * The only field is code; no locale is sent.
         */
        @FormUrlEncoded
        @POST("coupon_register")
        Call<String> registerCoupon(
            @Field("code") String codeParam
        );

        /**
         * Sends type and value with the locale, each as given.
         */
        @FormUrlEncoded
        @POST("mb_check")
        Call<String> checkMember(
            @Field("locale") String localeParam,
            @Field("type") String typeParam,
            @Field("value") String valueParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("mb_logout")
        Call<String> logout(
            @Field("locale") String localeParam
        );

        /**
         * Eight form fields; a null mb_recommend or verify is left out.
         */
        @FormUrlEncoded
        @POST("mb_register_social")
        Call<String> registerSocial(
            @Field("mb_id") String mbIdParam,
            @Field("mb_nick") String mbNickParam,
            @Field("mb_recommend") String mbRecommendParam,
            @Field("os") String osParam,
            @Field("deviceid") String deviceIdParam,
            @Field("logintype") String loginTypeParam,
            @Field("locale") String localeParam,
            @Field("verify") String verifyParam
        );

        /**
         * The third form-encoded mb_update: device and app fields without any credential key.
         */
        @FormUrlEncoded
        @POST("mb_update")
        Call<String> updateDevice(
            @Field("locale") String localeParam,
            @Field("os") String osParam,
            @Field("os_version") String osVersionParam,
            @Field("model_name") String modelNameParam,
            @Field("deviceid") String deviceIdParam,
            @Field("devicetoken") String deviceTokenParam,
            @Field("version") String versionParam
        );

        /**
         * Nine form fields including the password twice; each null is omitted.
         */
        @FormUrlEncoded
        @POST("mb_register")
        Call<String> register(
            @Field("mb_id") String mbIdParam,
            @Field("mb_nick") String mbNickParam,
            @Field("mb_password") String mbPasswordParam,
            @Field("mb_password_re") String mbPasswordReParam,
            @Field("mb_recommend") String mbRecommendParam,
            @Field("os") String osParam,
            @Field("deviceid") String deviceIdParam,
            @Field("logintype") String loginTypeParam,
            @Field("locale") String localeParam
        );

        /**
         * Default-argument helpers for three MemberService calls.
         */
        abstract class MemberServiceDefaults {
            /**
             * Bits 1, 4 and 8 null the single file and the two lists; bit 2 is not read because
             * the field map has no default. For example, mask 13 sends the map alone.
             */
            public static Call uploadProfileUpdate(
                MemberService instance,
                MultipartBody.Part fileParam,
                Map fieldsParam,
                List fileListParam,
                List thumbnailFileListParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: Update");
                }
                return instance.uploadProfileUpdate(
                    (mask & 1) != 0 ? null : fileParam,
                    fieldsParam,
                    (mask & 4) != 0 ? null : fileListParam,
                    (mask & 8) != 0 ? null : thumbnailFileListParam
                );
            }

            /**
             * Bit 1 picks the receiver locale; secretLocale is always the caller's.
             */
            public static Call updateSecretLocale(
                    MemberService instance,
                    String localeParam,
                    String secretLocaleParam,
                    int mask,
                    Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: UpdateSecretLocale");
                }
                return instance.updateSecretLocale(
                        (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                        secretLocaleParam
                );
            }

            /**
             * Bit 2 picks the receiver locale; the member number is always the caller's.
             */
            public static Call getProfile(MemberService service, int mbNo, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getProfile");
                }
                return service.getProfile(mbNo, (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }
        }
    }

    /** The support chat with the operators (ActCSChat): pages older than lastIdx (newest first), and the read mark. */
    public interface CsChatService {
        /**
         * size maps to n and lastIdx to last_no; either is dropped from the query when null.
         */
        @GET("cs_chat")
        Call<String> chatList(@Query("n") Integer size, @Query("last_no") Integer lastIdx);

        /**
         * POST with only a path value, so the request body is empty.
         */
        @POST("cs_chat/{no}/read")
        Call<String> chatRead(@Path("no") int idx);
    }

    /**
     * Notices, configs, Q&A, partnership forms, push history, member blocking, and calls that post
     * to a caller-given URL.
     */
    public interface NoticeService {

        /**
         * Nine optional form fields for filters and paging; each null is omitted.
         */
        @FormUrlEncoded
        @POST("notice2")
        Call<String> getNoticeList(
                @Field("locale") String locale,
                @Field("type") String type,
                @Field("no") Integer no,
                @Field("cate_no") String cateNo,
                @Field("group_no") Integer groupNo,
                @Field("notice_type") String noticeType,
                @Field("is_event_end_yn") String isEventEndYn,
                @Field("n") Integer pageSize,
                @Field("p") Integer page
        );

        /**
         * Form POST with locale and category; NoticeServiceDefaults can null the category.
         */
        @FormUrlEncoded
        @POST("configs")
        Call<String> getConfigs(
                @Field("locale") String localeParam,
                @Field("category") String categoryParam
        );

        /**
         * group_no is a path value and must not be null; n, p and locale are optional query keys.
         */
        @GET("notice2_group/{group_no}")
        Call<String> getGroupNotices(
            @Path("group_no") Integer groupNoParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") Integer pageParam,
            @Query("locale") String localeParam
        );

        /**
         * Five form fields; a null no, n, p or o is dropped.
         */
        @FormUrlEncoded
        @POST("qna_list")
        Call<String> getQnaList(
                @Field("locale") String localeParam,
                @Field("no") Integer noParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                @Field("o") String orderParam
        );

        /**
         * The field map is required; a null file part is skipped.
         */
        @Multipart
        @POST("qna")
        Call<String> uploadQna(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam
        );

        /** The partnership inquiry form: its inquiry types and each type's fields. */
        @GET("partnership_form")
        Call<String> getPartnershipForm(@Query("locale") String localeParam);

        /** Sends a filled partnership inquiry (type_inquiry, content) with an optional "attach" file. */
        @Multipart
        @POST("partnership")
        Call<String> sendPartnershipReport(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam
        );

        @FormUrlEncoded
        @POST
        Call<String> reportApiError(
            @Url String urlParam,
            @Field("os") String osParam,
            @Field("mb_no") Integer mbNoParam,
            @Field("app_ver") String appVerParam,
            @Field("api") String apiParam,
            @Field("api_result") String apiResultParam,
            @Field("error") String errorParam,
            @Field("status") Integer statusParam,
            @Field("type") String typeParam,
            @Field("category") String categoryParam,
            @Field("data") String dataParam
        );

        @POST
        Call<ResponseBody> downloadFile(
                @Url String fileLink
        );

        /**
         * Paged with n, p and o; category_type filters, and every null is omitted.
         */
        @FormUrlEncoded
        @POST("push_list")
        Call<String> getPushList(
                @Field("locale") String localeParam,
                @Field("category_type") String categoryTypeParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                @Field("o") String orderParam
        );

        /**
         * Form POST with locale and push number.
         */
        @FormUrlEncoded
        @POST("push_del")
        Call<String> deletePush(
            @Field("locale") String localeParam,
            @Field("push_no") Integer pushNoParam
        );

        /**
         * Posts only the locale to a caller-given URL, resolved the same way as in reportApiError.
         */
        @FormUrlEncoded
        @POST
        Call<String> postToUrl(
                @Url String urlParam,
                @Field("locale") String localeParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("my_block_mb_list")
        Call<String> getBlockedMembers(
                @Field("locale") String localeParam
        );

        /**
         * Form POST with locale and the member number to block.
         */
        @FormUrlEncoded
        @POST("my_block_mb")
        Call<String> blockMember(
            @Field("locale") String localeParam,
            @Field("block_mb_no") Integer blockMbNoParam
        );

        /**
         * Sends type and uniqid as given; no locale is sent.
         */
        @FormUrlEncoded
        @POST("uniqid")
        Call<String> submitUniqId(
                @Field("type") String typeParam,
                @Field("uniqid") String uniqIdParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("notice2_main")
        Call<String> getNoticeMain(
            @Field("locale") String localeParam
        );

        /**
         * GET with no parameters at all.
         */
        @GET("forbidden")
        Call<String> getForbidden();

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("faq")
        Call<String> getFaq(
            @Field("locale") String localeParam
        );

        /**
         * version is an Integer and dropped when null.
         */
        @FormUrlEncoded
        @POST("main_events")
        Call<String> getMainEvents(
            @Field("locale") String localeParam,
            @Field("version") Integer versionParam
        );

        /**
         * Reads partnership/config, a different path from the partnership_form that
         * getPartnershipForm reads.
         */
        @GET("partnership/config")
        Call<String> getPartnershipConfig(
            @Query("locale") String localeParam
        );

        /**
         * Declared like sendPartnershipReport: same path, same two parameters, same null handling.
         */
        @Multipart
        @POST("partnership")
        Call<String> uploadPartnership(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam
        );

        /**
         * Default-argument helpers for getConfigs and getGroupNotices.
         */
        abstract class NoticeServiceDefaults {

            /**
             * Bit 1 picks the receiver locale and bit 2 drops category; mask 3 thus posts the
             * receiver locale alone.
             */
            public static Call getConfigs(
                    NoticeService $this,
                    String localeParam,
                    String categoryParam,
                    int mask,
                    Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetConfig");
                }
                return $this.getConfigs(
                    (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                    (mask & 2) != 0 ? null : categoryParam
                );
            }

            /**
             * The group number has no default and bit 1 is not read; mask 14 gives null n and p
             * and the receiver locale, leaving just the path and the locale key.
             */
            public static Call getGroupNotices(
                NoticeService $this,
                Integer groupNoParam,
                Integer pageSizeParam,
                Integer pageParam,
                String localeParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GroupNotice");
                }
                return $this.getGroupNotices(
                    groupNoParam,
                    (mask & 2) != 0 ? null : pageSizeParam,
                    (mask & 4) != 0 ? null : pageParam,
                    (mask & 8) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam
                );
            }
        }
    }

    /**
     * Per-user notifications and the support chat room, with defaults for the locale and page
     * size.
     */
    public interface NotifyService {
        /** Leaves (blocks) the support chat room: MailListHolder's CS row. */
        @POST("cs_chat/out")
        Call<String> blockCsRoom();

        /**
         * GET with the locale as its only query key.
         */
        @GET("notify_user/last_msg")
        Call<String> getLastMessage(@Query("locale") String locale);

        /**
         * The notification number is a primitive path value; the locale is a query key.
         */
        @PUT("notify_user/read/{no}")
        Call<String> markNotificationRead(
            @Path("no") int noParam,
            @Query("locale") String localeParam
        );

        /**
         * Paged with n and p; each is dropped when null.
         */
        @GET("notify_user")
        Call<String> getNotificationList(
            @Query("locale") String localeParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") Integer pageParam
        );

        /**
         * DELETE on the collection path with only a locale: no item number is sent.
         */
        @DELETE("notify_user")
        Call<String> deleteNotifications(
            @Query("locale") String localeParam
        );

        /**
         * Default-argument helpers for four NotifyService calls.
         */
        abstract class NotifyServiceDefaults {
            /**
             * Bit 1 picks the receiver locale.
             */
            public static Call getLastMessage(NotifyService service, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLastMsg");
                }
                return service.getLastMessage((mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }

            /**
             * Bit 2 sets a page size of 30 rather than null. For example, mask 7 sends the
             * receiver locale, n=30 and no p key.
             */
            public static Call getNotificationList(
                    NotifyService $this,
                    String localeParam,
                    Integer pageSizeParam,
                    Integer pageParam,
                    int mask,
                    Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getList");
                }
                return $this.getNotificationList(
                        (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam,
                        (mask & 2) != 0 ? Integer.valueOf(30) : pageSizeParam,
                        (mask & 4) != 0 ? null : pageParam
                );
            }

            /**
             * Bit 1 picks the receiver locale.
             */
            public static Call deleteNotifications(NotifyService $this, String localeParam, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: leave");
                }
                return $this.deleteNotifications(
                        (mask & 1) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : localeParam
                );
            }

            /**
             * Bit 2 picks the receiver locale; the notification number is always the caller's.
             */
            public static Call markNotificationRead(NotifyService service, int noParam, String locale, int mask, Object obj) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: readMsg");
                }
                return service.markNotificationRead(noParam, (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale);
            }
        }
    }

    /**
     * Photo-card events, cards, draws and purchases, and the recommendation calls.
     */
    public interface PhotoCardService {

        /**
         * Form POST with locale and event number.
         */
        @FormUrlEncoded
        @POST("event")
        Call<String> submitEvent(
                @Field("locale") String localeParam,
                @Field("event_no") Integer eventNo
        );

        /**
         * n and o are optional query keys.
         */
        @GET("photo_card/best_cards")
        Call<String> getBestCards(
                @Query("locale") String localeParam,
                @Query("n") Integer pageSizeParam,
                @Query("o") String orderParam
        );

        /**
         * event_no and o are optional; PhotoCardServiceDefaults can null both.
         */
        @GET("photo_card/events")
        Call<String> getPhotoCardEvents(
                @Query("locale") String localeParam,
                @Query("event_no") Integer eventNoParam,
                @Query("o") String orderParam
        );

        /**
         * A null keyword or event number is left out of the form.
         */
        @FormUrlEncoded
        @POST("recommend")
        Call<String> searchRecommend(
                @Field("locale") String localeParam,
                @Field("keyword") String keywordParam,
                @Field("event_no") Integer eventNoParam
        );

        /** The first photo-card event: the viewer's card groups with their events ("groups", "event_list"). */
        @GET("photo_card/event_groups")
        Call<String> getEventGroups(
                @Query("locale") String localeParam
        );

        /** The first photo-card event: one event's cards with the viewer's buy_yn ("cards"). */
        @GET("photo_card/event_cards")
        Call<String> getEventCards(
                @Query("locale") String localeParam,
                @Query("event_no") int eventNoParam
        );

        /** The first photo-card event: one card drawn for points ("buys", "cards_complete"). */
        @FormUrlEncoded
        @POST("photo_card/draw")
        Call<String> drawCard(
                @Field("locale") String localeParam,
                @Field("event_no") int eventNoParam,
                @Field("cnt") int cntParam
        );

        /**
         * GET with the locale as its only query key.
         */
        @GET("photo_card/my_groups")
        Call<String> getMyGroups(
                @Query("locale") String localeParam
        );

        /**
         * group_no is a primitive path value; good_yn, artist_no, o and locale are optional query
         * keys.
         */
        @GET("photo_card/my_cards/{group_no}")
        Call<String> getMyCards(
            @Path("group_no") int groupNo,
            @Query("good_yn") String goodYn,
            @Query("artist_no") Integer artistNo,
            @Query("o") String o,
            @Query("locale") String locale
        );

        /**
         * Form-encoded PUT with the card number in the path and locale in the body, unlike the
         * query-based PUT likes of concerts, media comments and vote comments.
         */
        @FormUrlEncoded
        @PUT("photo_card/{card_no}/good")
        Call<String> likePhotoCard(
            @Path("card_no") int cardNo,
            @Field("locale") String locale
        );

        /**
         * type and in_yn are passed as given; a null no is omitted.
         */
        @FormUrlEncoded
        @POST("counter")
        Call<String> postCounter(
            @Field("locale") String localeParam,
            @Field("type") String typeParam,
            @Field("no") Integer noParam,
            @Field("in_yn") String inYnParam
        );

        /**
         * The event number is a path value; cnt is optional in the form.
         */
        @FormUrlEncoded
        @POST("photo_card/{event_no}/buy")
        Call<String> buyPhotoCard(
            @Path("event_no") int eventNo,
            @Field("locale") String locale,
            @Field("cnt") Integer cnt
        );

        /**
         * Form POST with locale and event number.
         */
        @FormUrlEncoded
        @POST("recommend_list")
        Call<String> getRecommendList(
                @Field("locale") String localeParam,
                @Field("event_no") Integer eventNoParam
        );

        /**
         * The field map is required; a null file part is skipped.
         */
        @Multipart
        @POST("event_join")
        Call<String> uploadEventJoin(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam
        );

        /**
         * The field map is required; a null file part is skipped.
         */
        @Multipart
        @POST("recommend_add")
        Call<String> addRecommend(
            @PartMap Map<String, RequestBody> fieldsParam,
            @Part MultipartBody.Part fileParam
        );

        /**
         * Default-argument helpers for four PhotoCardService calls.
         */
        abstract class PhotoCardServiceDefaults {
            /**
             * Only bit 4 is read and sets cnt to 1; the locale is passed as given. Mask 4 thus
             * sends cnt=1.
             */
            public static Call buyPhotoCard(
                PhotoCardService $this,
                int eventNoParam,
                String localeParam,
                Integer cntParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: DrawPhotoCard");
                }
                return $this.buyPhotoCard(
                    eventNoParam,
                    localeParam,
                    (mask & 4) != 0 ? Integer.valueOf(1) : cntParam
                );
            }

            /**
             * Bits 2 and 4 null event_no and o; the locale is always the caller's.
             */
            public static Call getPhotoCardEvents(
                PhotoCardService $this,
                String localeParam,
                Integer eventNoParam,
                String orderParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetPhotoCard");
                }
                return $this.getPhotoCardEvents(
                    localeParam,
                    (mask & 2) != 0 ? null : eventNoParam,
                    (mask & 4) != 0 ? null : orderParam
                );
            }

            /**
             * Mask 30 drops good_yn, artist_no and o and uses the receiver locale, leaving only
             * the group path and the locale key.
             */
            public static Call getMyCards(
                PhotoCardService $this,
                int groupNo,
                String goodYn,
                Integer artistNo,
                String order,
                String locale,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetPhotoCardMyCards");
                }
                return $this.getMyCards(
                    groupNo,
                    (mask & 2) != 0 ? null : goodYn,
                    (mask & 4) != 0 ? null : artistNo,
                    (mask & 8) != 0 ? null : order,
                    (mask & 16) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale
                );
            }

            /**
             * Bit 2 picks the receiver locale; the card number is always the caller's.
             */
            public static Call likePhotoCard(
                PhotoCardService $this,
                int cardNo,
                String locale,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GoodPhotoCard");
                }
                return $this.likePhotoCard(
                    cardNo,
                    (mask & 2) != 0 ? LanguageBroadcastReceiver.companion.getLocale() : locale
                );
            }
        }
    }

    /**
     * In-app products, purchases, receipts, banners, followed artists and purchase and point
     * history.
     */
    public interface PurchaseService {

        /**
         * Form POST with locale and type.
         */
        @FormUrlEncoded
        @POST("banner")
        Call<String> getBanners(
            @Field("locale") String localeParam,
            @Field("type") String typeParam
        );

        /**
         * p is a String here; fetchPurchaseList posts to the same path with p as an Integer and no
         * artist_mb_no.
         */
        @FormUrlEncoded
        @POST("purchase_list")
        Call<String> getPurchaseList(
            @Field("locale") String localeParam,
            @Field("type") String typeParam,
            @Field("artist_mb_no") Integer artistMbNoParam,
            @Field("room_no") Integer roomNoParam,
            @Field("use_yn") String useYnParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") String pageParam
        );

        /**
         * Form POST with locale, purchase number and artist number; nulls are omitted.
         */
        @FormUrlEncoded
        @POST("purchase_setup")
        Call<String> setupPurchase(
            @Field("locale") String localeParam,
            @Field("purchase_no") Integer purchaseNoParam,
            @Field("artist_no") Integer artistNoParam
        );

        /**
         * Seven form fields; PurchaseServiceDefaults can null all but the locale.
         */
        @FormUrlEncoded
        @POST("group_artist")
        Call<String> setGroupArtist(
            @Field("locale") String localeParam,
            @Field("group_no") Integer groupNoParam,
            @Field("artist_no") Integer artistNoParam,
            @Field("artist_mb_no") Integer artistMbNoParam,
            @Field("subscription_yn") String subscriptionYnParam,
            @Field("o") String oParam,
            @Field("use_yn") String useYnParam
        );

        /**
         * Eight form fields; data and process_transaction_id are passed as given, and nulls are
         * omitted.
         */
        @FormUrlEncoded
        @POST("product_purchase")
        Call<String> purchaseProduct(
            @Field("locale") String localeParam,
            @Field("type") String typeParam,
            @Field("os") String osParam,
            @Field("company_no") Integer companyNoParam,
            @Field("group_no") Integer groupNoParam,
            @Field("artist_no") Integer artistNoParam,
            @Field("data") String dataParam,
            @Field("process_transaction_id") String processTransactionIdParam
        );

        /**
         * Form POST with locale and product type.
         */
        @FormUrlEncoded
        @POST("product_list")
        Call<String> getProductList(
            @Field("locale") String localeParam,
            @Field("product_type") String productTypeParam
        );

        /**
         * The artists a member follows, for FilterView's artist filter: replies "artists" (each
         * with artist_name and artist_mb_no). Null values are left out of the form.
         */
        @FormUrlEncoded
        @POST("follow_artist")
        Call<String> getFollowArtist(
            @Field("locale") String localeParam,
            @Field("mb_no") Integer mbNoParam,
            @Field("group_no") Integer groupNoParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam,
            @Field("o") String orderParam,
            @Field("subscription_yn") String subscriptionYnParam
        );

        /**
         * Suspend-style variant of getPurchaseList that also sends o; the trailing Continuation
         * receives the String body.
         */
        @FormUrlEncoded
        @POST("purchase_list")
        Object fetchPurchaseList(
                @Field("locale") String localeParam,
                @Field("type") String typeParam,
                @Field("room_no") Integer roomNoParam,
                @Field("use_yn") String useYnParam,
                @Field("n") Integer pageSizeParam,
                @Field("o") String orderParam,
                @Field("p") Integer pageParam,
                Continuation<? super String> continuation
        );

        /** The member's point history (ActPointHistory): "mb_point", the week's and today's totals, "list" newest first after the cursor p (a row's "no"). */
        @FormUrlEncoded
        @POST("point_history")
        Call<String> getPointHistory(
            @Field("locale") String localeParam,
            @Field("n") Integer pageSizeParam,
            @Field("p") Integer pageParam,
            @Field("o") String orderParam
        );

        /** ActPurchaseHistory's list of a type (inapp, subscription): the "products", the member's "purchase"s (by purchaseToken), their "artist"s. */
        @FormUrlEncoded
        @POST("purchase_history")
        Call<String> getPurchaseHistory(
            @Field("locale") String localeParam,
            @Field("product_type") String productTypeParam,
            @Field("p") Integer pageParam
        );

        /**
         * Sends type, os and data as given with the locale.
         */
        @FormUrlEncoded
        @POST("product_receipt")
        Call<String> verifyReceipt(
            @Field("locale") String localeParam,
            @Field("type") String typeParam,
            @Field("os") String osParam,
            @Field("data") String dataParam
        );

        /**
         * Default-argument helpers for setGroupArtist and getPurchaseList.
         */
        abstract class PurchaseServiceDefaults {
            /**
             * Bits 2 to 64 null the six filters in order; bit 1 is not read, so the locale is
             * always the caller's.
             */
            public static Call setGroupArtist(
                PurchaseService $this,
                String localeParam,
                Integer groupNoParam,
                Integer artistNoParam,
                Integer artistMbNoParam,
                String subscriptionYnParam,
                String oParam,
                String useYnParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: GetArtists");
                }
                return $this.setGroupArtist(
                    localeParam,
                    (mask & 2) != 0 ? null : groupNoParam,
                    (mask & 4) != 0 ? null : artistNoParam,
                    (mask & 8) != 0 ? null : artistMbNoParam,
                    (mask & 16) != 0 ? null : subscriptionYnParam,
                    (mask & 32) != 0 ? null : oParam,
                    (mask & 64) != 0 ? null : useYnParam
                );
            }

            /**
             * Bits 1 and 2 are not read, so locale and type always come from the caller, and bits
             * 4 to 64 null the five remaining fields. Mask 124 sends locale and type only.
             */
            public static Call getPurchaseList(
                PurchaseService $this,
                String localeParam,
                String typeParam,
                Integer artistMbNoParam,
                Integer roomNoParam,
                String useYnParam,
                Integer pageSizeParam,
                String pageParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: PurchaseList");
                }
                return $this.getPurchaseList(
                    localeParam,
                    typeParam,
                    (mask & 4) != 0 ? null : artistMbNoParam,
                    (mask & 8) != 0 ? null : roomNoParam,
                    (mask & 16) != 0 ? null : useYnParam,
                    (mask & 32) != 0 ? null : pageSizeParam,
                    (mask & 64) != 0 ? null : pageParam
                );
            }
        }

    }

    /**
     * Emoticons, room skins and shop products: listing, detail, purchase and download.
     */
    public interface ShopService {

        /**
         * buy_yn is passed as given; fetchEmoticons posts to the same path as a suspend call.
         */
        @FormUrlEncoded
        @POST("emoticon")
        Call<String> getEmoticons(
                @Field("locale") String localeParam,
                @Field("buy_yn") String buyYnParam
        );

        /**
         * room_no and shop_product_no are Strings here, passed as given.
         */
        @FormUrlEncoded
        @POST("shop_purchase_room_skin")
        Call<String> purchaseRoomSkin(
            @Field("locale") String localeParam,
            @Field("room_no") String roomNoParam,
            @Field("shop_product_no") String shopProductNoParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("shop_product_alarm")
        Call<String> getProductAlarm(
            @Field("locale") String localeParam
        );

        /**
         * Suspend-style: the trailing Continuation receives the String body instead of a Call
         * being returned.
         */
        @FormUrlEncoded
        @POST("shop_product")
        Object fetchShopProducts(
                @Field("locale") String localeParam,
                @Field("type") String typeParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                Continuation<? super String> continuation
        );

        @FormUrlEncoded
        @POST("shop_product_download")
        Call<ResponseBody> downloadShopProduct(
            @Field("type") String typeParam,
            @Field("shop_product_no") Integer shopProductNoParam
        );

        /**
         * Suspend-style twin of getEmoticons, same path and fields.
         */
        @FormUrlEncoded
        @POST("emoticon")
        Object fetchEmoticons(
                @Field("locale") String localeParam,
                @Field("buy_yn") String buyYnParam,
                Continuation<? super String> continuation
        );

        /**
         * A null detail_no is left out of the form.
         */
        @FormUrlEncoded
        @POST("emoticon_detail")
        Call<String> getEmoticonDetail(
            @Field("locale") String localeParam,
            @Field("emoticon_no") Integer emoticonNoParam,
            @Field("detail_no") Integer detailNoParam
        );

        /**
         * Form POST with locale and emoticon number.
         */
        @FormUrlEncoded
        @POST("emoticon_purchase")
        Call<String> purchaseEmoticon(
            @Field("locale") String localeParam,
            @Field("emoticon_no") Integer emoticonNoParam
        );

        /**
         * Form POST with locale and shop product number.
         */
        @FormUrlEncoded
        @POST("shop_purchase")
        Call<String> purchaseShopProduct(
            @Field("locale") String localeParam,
            @Field("shop_product_no") Integer shopProductNoParam
        );

        /**
         * Form POST with only the locale.
         */
        @FormUrlEncoded
        @POST("shop_purchase_room_list")
        Call<String> getRoomSkinList(
            @Field("locale") String localeParam
        );

        /** ActMyItems' owned skins: the older form, paged by page number. */
        @FormUrlEncoded
        @POST("shop_purchase_list")
        Call<String> getMyProducts(
                @Field("type") String typeParam,
                @Field("n") Integer pageSizeParam,
                @Field("page") Integer pageParam
        );

        /**
         * Same path as getMyProducts, but pages with p instead of page and also sends the locale.
         */
        @FormUrlEncoded
        @POST("shop_purchase_list")
        Object fetchShopPurchaseList(
                @Field("locale") String localeParam,
                @Field("type") String typeParam,
                @Field("n") Integer pageSizeParam,
                @Field("p") Integer pageParam,
                Continuation<? super String> continuation
        );
    }

    /**
     * Votes, expired votes, voting, and vote comments with add, like, list and delete.
     */
    public interface VoteService {

        /**
         * p is a String here and passed as given; n and p are dropped when null.
         */
        @GET("vote/expired")
        Call<String> getExpiredVotes(
            @Query("locale") String localeParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") String pageParam
        );

        /**
         * vote_no is a primitive and always sent; contents is passed as given.
         */
        @FormUrlEncoded
        @POST("vote_comments")
        Call<String> addVoteComment(
            @Field("locale") String localeParam,
            @Field("vote_no") int voteNoParam,
            @Field("contents") String contentsParam
        );

        /**
         * PUT with the comment number in the path and locale in the query, and no body fields.
         */
        @PUT("vote_comments/{comment_no}/good")
        Call<String> likeVoteComment(
            @Path("comment_no") int commentNoParam,
            @Query("locale") String localeParam
        );

        /**
         * GET with the locale as its only query key.
         */
        @GET("vote")
        Call<String> getVotes(
            @Query("locale") String localeParam
        );

        /**
         * vote_no is a primitive path value; n and p are optional query keys.
         */
        @GET("vote_comments/{vote_no}")
        Call<String> getVoteComments(
            @Path("vote_no") int voteNoParam,
            @Query("locale") String localeParam,
            @Query("n") Integer pageSizeParam,
            @Query("p") Integer pageParam
        );

        /**
         * comment_no is an Integer path value here, not an int as in likeVoteComment; Retrofit
         * throws for a null before any request.
         */
        @DELETE("vote_comments/{comment_no}")
        Call<String> deleteVoteComment(
            @Path("comment_no") Integer commentNoParam,
            @Query("locale") String localeParam
        );

        /**
         * The vote number is a primitive path value; the locale is a query key.
         */
        @GET("vote/{no}")
        Call<String> getVote(
            @Path("no") int noParam,
            @Query("locale") String localeParam
        );

        /**
         * use_cnt is a primitive, so it is always sent, even as 0; item_no is dropped when null.
         */
        @FormUrlEncoded
        @POST("vote/{no}/voting")
        Call<String> voteItem(
            @Path("no") int noParam,
            @Field("locale") String localeParam,
            @Field("item_no") Integer itemNoParam,
            @Field("use_cnt") int useCntParam
        );

        /**
         * Default-argument helper for getVoteComments.
         */
        abstract class VoteServiceDefaults {
            /**
             * Only bit 8 is read, nulling p; the locale and page size pass through. Mask 8 thus
             * requests with no p key.
             */
            public static Call getVoteComments(
                VoteService $this,
                int voteNoParam,
                String localeParam,
                Integer pageSizeParam,
                Integer pageParam,
                int mask,
                Object obj
            ) {
                if (obj != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentGet");
                }
                return $this.getVoteComments(voteNoParam, localeParam, pageSizeParam, (mask & 8) != 0 ? null : pageParam);
            }
        }
    }

}
