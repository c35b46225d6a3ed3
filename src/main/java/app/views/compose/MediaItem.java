/*
 * Holds one media entry as a ViewModel. The constructor stores the JSON object in snapshot state,
 * copies type, width, height, url and thumb out of it once, and builds a cache key from the item
 * index and channel index. Callers read the copied fields through getters, pick an address with
 * getPlayableUrl and test the type with isAudio or isVideo. toString prints the type, the size and
 * the current JSON.
 */
package app.views.compose;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import androidx.lifecycle.ViewModel;

import app.layout.JsonUtils;

import com.google.gson.JsonObject;

import java.util.Arrays;

public final class MediaItem extends ViewModel {
  public static final Companion Companion = new Companion(null);

  public static final int $stable;

  private String contentType;

  private int index;

  /**
   * Snapshot state with a structural equality policy, so readers of getJsonObj during composition
   * see replacements, and setting an equal object does not count as a change.
   */
  private final MutableState jsonState;

  private String type;

  private String url;

  private String thumb;

  private String extra;

  private String cacheKey;

  private int width;

  private int height;

  private final String title;

  static {
    $stable = 8;
  }

  public MediaItem(String contentType, JsonObject jsonObj, int idx, int channelIndex, String title) {
    Intrinsics.checkNotNullParameter(contentType, "contentType");
    Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
    Intrinsics.checkNotNullParameter(title, "title");
    this.contentType = contentType;
    this.index = idx;
    this.title = title;
    // jsonState must exist before setJsonObj runs below. The empty JsonObject is only a starting
    // value and is replaced straight away.
    this.jsonState = SnapshotStateKt.mutableStateOf(new JsonObject(), SnapshotStateKt.structuralEqualityPolicy());
    this.type = "";
    this.url = "";
    this.thumb = "";
    this.extra = "";
    this.cacheKey = "";
    setJsonObj(jsonObj);
    JsonUtils jsonUtils = JsonUtils.instance;
    // These fields are read once here. A later setJsonObj does not refresh type, size, url or
    // thumb.
    this.type = jsonUtils.getString(getJsonObj(), "type", "");
    this.width = jsonUtils.getInt(getJsonObj(), "width", 0);
    this.height = jsonUtils.getInt(getJsonObj(), "height", 0);
    this.url = jsonUtils.getString(getJsonObj(), "url", "");
    this.thumb = jsonUtils.getString(getJsonObj(), "thumb", "");
    StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
    // For idx 3 and channelIndex 1, the key becomes media_3_1.
    String str = String.format("media_%d_%d", Arrays.copyOf(new Object[] { Integer.valueOf(this.index), Integer.valueOf(channelIndex) }, 2));
    Intrinsics.checkNotNullExpressionValue(str, "format(...)");
    this.cacheKey = str;
  }

  public final int getIndex() {
    return this.index;
  }

  public final String getPlayableUrl() {
    // An empty url returns thumb instead, even when thumb is empty as well.
    String playableUrl = (this.url.length() > 0) ? this.url : this.thumb;
    return playableUrl;
  }

  public final String getCacheKey() {
    return this.cacheKey;
  }

  public final JsonObject getJsonObj() {
    return (JsonObject)this.jsonState.getValue();
  }

  public final String getThumb() {
    return this.thumb;
  }

  public final String getTitle() {
    return this.title;
  }

  public final String getUrl() {
    return this.url;
  }

  public final boolean isAudio() {
    // The match is exact and case-sensitive, so a type of Audio makes both isAudio and isVideo
    // false.
    return Intrinsics.areEqual("audio", this.type);
  }

  public final boolean isVideo() {
    return Intrinsics.areEqual("video", this.type);
  }

  public final void setJsonObj(JsonObject jsonObj) {
    Intrinsics.checkNotNullParameter(jsonObj, "<set-?>");
    this.jsonState.setValue(jsonObj);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("type[");
    sb.append(this.type);
    sb.append("] size[");
    sb.append(this.width);
    sb.append(',');
    sb.append(this.height);
    sb.append("] : ");
    sb.append(getJsonObj());
    return sb.toString();
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    private Companion() {}
  }
}
