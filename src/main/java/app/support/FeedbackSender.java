/*
 * Builds a support inquiry and uploads it as one multipart request. Callers fill the fields
 * through the setters, with the activity set before any file is attached, then call submit().
 * submit() packs the message, the optional content number, purchase details, type, device data,
 * category label and an encrypted purchase log into a map of text parts. sendWithAttachment() then
 * turns an explicit attachment or a screenshot of the anchor view into an optional "attach" part
 * and hands it to a callback. postMultipart() then sends that map and part in the background with
 * the caller's ApiCallback.
 */
package app.support;

import kotlin.jvm.functions.Function1;

import app.ui.recycler.BaseActivity;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.AppConfig;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.MultipartBody.Part;
import okhttp3.RequestBody;

import app.api.ApiConfig;
import app.api.RetrofitClient;
import app.billing.PurchaseDao;
import app.billing.PurchaseRecord;
import app.layout.AppUtils;
import app.layout.Encryptor;
import app.layout.PhotoCapture;

import network.ApiCallback;

import kotlin.Unit;

import log.Logger;

final public class FeedbackSender {
    private String content_type;
    private PurchaseRecord note;

    public BaseActivity act;
    private Integer contentNo;
    private Integer category;

    private View anchor_view;
    private Attachment attachment;
    public String message;

    // 카테고리 번호에 맞는 분류 이름
    public String getCategoryValue() {
        String value = "일반";

        if(category == null) {
            value = "일반";
        } else if(category == 1) {
            value = "결제";
        } else if(category == 3 || category == 7 || category == 4) {
            value = "신고";
        } else if(category == 5) {
            value = "유저";
        } else if(category == 10) {
            value = "로그";
        }

        return value;
    }

    public void sendWithAttachment(HashMap<String, RequestBody> map, Function1 callback) {
        // A one-element array lets the anonymous capture callback store the part; it stays null
        // when no file could be turned into a part, and the upload then goes out without one.
        Part[] attached = new Part[1];

        if(attachment!=null) {
            String mime_type = BaseActivity.Companion.findAllowedMimeType(AppUtils.INSTANCE.getMimeType(CApp.Companion.getInstance(), String.valueOf(attachment.getUri())));
            // Only an allowed MIME type yields a part; the attachment also adds its own entries to
            // map here, and this happens before the callback, so those entries are posted with the
            // rest.
            if(mime_type != null) {
                ContentResolver resolver = act.getContentResolver();
                attached[0] = attachment.toMultipartPart("attach", resolver);
                attachment.toFormParts(map);
            }

            // Each branch ends by invoking callback once, with the part or null, so submit()
            // always reaches postMultipart.
            callback.invoke(attached[0]);

        } else if(anchor_view != null) {
            // Screenshot route: the anchor view is captured to report.jpg in the temp directory,
            // and the upload waits for the capture callback, which passes null when capture
            // failed.
            PhotoCapture.instance.captureToFile(act, anchor_view, new File(AppConfig.INSTANCE.getTempDir(), "report.jpg"), new Function1() {
                @Override
                public Unit invoke(Object file) {
                    if (file == null) {
                        callback.invoke(null);
                        return Unit.INSTANCE;
                    }
                    Uri photo_uri = Uri.fromFile((File)file);

                    String mime_type = BaseActivity.Companion.findAllowedMimeType(AppUtils.INSTANCE.getMimeType(CApp.Companion.getInstance(), photo_uri.toString()));

                    ContentResolver resolver = act.getContentResolver();

                    // The file URI is resolved to a real path through the content resolver; when
                    // that fails, attached[0] stays null and the request is sent without a file.
                    String path = AppUtils.INSTANCE.getRealPathFromUri(resolver, photo_uri);
                    if (path != null) {
                        File file_o = new File(path);

                        RequestBody requestBody = RequestBody.Companion.create(file_o,MediaType.parse(mime_type));
                        MultipartBody.Part filePart = MultipartBody.Part.Companion.createFormData("attach", file_o.getName(), requestBody);

                        attached[0] = filePart;
                    }

                    callback.invoke(attached[0]);

                    return Unit.INSTANCE;
                }
            });

        } else {
            callback.invoke(null);
        }
    }

    public void submit(final ApiCallback callback) {

        // Shared with sendWithAttachment and postMultipart: every text part is keyed by its
        // form-field name, and the same map instance is the one finally posted.
        final HashMap<String, RequestBody> map = new HashMap<>();
        JsonObject mContents = new JsonObject();
        mContents.addProperty("body", getMessage());

        if(contentNo != null) {
            mContents.addProperty("content_no", String.valueOf(contentNo));
        }

        // Purchase details are included only when a record is present, letting the server match
        // the inquiry to a transaction.
        if(note != null) {
            mContents.addProperty("purchase_type", note.getType());
            mContents.addProperty("purchase_id", note.getProductId());
            mContents.addProperty("purchase_token", note.getPurchaseToken());
        }

        // content_type is sent twice: inside the JSON contents and as a separate "type" part.
        if(content_type != null) {
            mContents.addProperty("content_type", content_type);
            map.put("type", RequestBody.Companion.create(content_type, MediaType.parse("text/plain")));
        }

        // All descriptive fields travel as one JSON string in "contents", e.g.
        // {"body":"...","content_no":"12"}.
        map.put("contents", RequestBody.Companion.create(mContents.toString(), MediaType.parse("text/plain")));
        map.put("os", RequestBody.Companion.create("android", MediaType.parse("text/plain")));
        // The OS API level as text, e.g. 33 becomes "33".
        map.put("version", RequestBody.Companion.create(String.valueOf(Build.VERSION.SDK_INT), MediaType.parse("text/plain")));
        map.put("device", RequestBody.Companion.create(android.os.Build.MODEL, MediaType.parse("text/plain")));

        if(category != null) {
            map.put("category", RequestBody.Companion.create(getCategoryValue(), MediaType.parse("text/plain")));
        }

        // Recent purchase records are serialized; the "log" part is added only when that text is
        // non-empty, encrypted with the stored "mb_id" value.
        String json_str = PurchaseRecord.companion.toJsonArray(PurchaseDao.companion.getInstance().selectRecent(false));

        if (!TextUtils.isEmpty(json_str)) {
            String uid = LoginPresenter.UserSession.getUserString(CApp.Companion.getInstance(), "mb_id", "");

            map.put("log", RequestBody.Companion.create(String.valueOf(Encryptor.instance.encrypt(uid, json_str)), MediaType.parse("text/plain")));
        }

        // The upload is deferred until the attachment step finishes, which on the screenshot route
        // happens asynchronously.
        sendWithAttachment(map, new Function1() {
        @Override
            public Unit invoke(Object mp) {
                return postMultipart(map, callback, (MultipartBody.Part)mp);
            }
        });
    }

    /**
     * When logging is on, each body is written into a buffer to print its text; an IOException is
     * rethrown unchecked, which stops the upload before it is enqueued.
     */
    private static Unit postMultipart(HashMap<String, RequestBody> map, ApiCallback callback, MultipartBody.Part filePart) {
        if (Logger.INSTANCE.isEnabled()) {
            for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
                String key = entry.getKey();
                RequestBody item = entry.getValue();
                final Buffer inputBuffer = new Buffer();
                try {
                    item.writeTo(inputBuffer);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                Logger.INSTANCE.log(String.format("MAP [%s]:%s", key, inputBuffer.readUtf8()));
            }
        }

        ApiConfig.NoticeService api = RetrofitClient.INSTANCE.createApi(ApiConfig.NoticeService.class);
        // enqueue sends in the background and reports success or failure to callback.
        api.uploadQna(map, filePart).enqueue(callback);
        return Unit.INSTANCE;
    }

    public String getMessage() {
        return message;
    }

    public BaseActivity getActivity() {
        return act;
    }

    public void setActivity(BaseActivity act) {
        this.act = act;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public void setContentNo(Integer contentNo) {
        this.contentNo = contentNo;
    }

    public void setContentType(String content_type) {
        this.content_type = content_type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }
}
