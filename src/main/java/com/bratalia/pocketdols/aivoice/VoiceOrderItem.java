/*
 * Wraps one JSON record from a voice-command order list in Compose snapshot state, so UI that
 * reads the JSON, voice text, order state or progress state recomposes when a setter changes them.
 * The constructor stores the JSON, then uses the OrderType it is given to choose which keys supply
 * the item number and, for ORDER and SECRET_MAIL_ORDER only, the group key. SKIN and EMOTICON
 * items keep an empty group key. Progress and selection also exist as plain fields that Compose
 * does not observe, and progress is kept separately from progressState.
 */
package com.bratalia.pocketdols.aivoice;

import kotlin.NoWhenBranchMatchedException;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import app.layout.JsonUtils;

/**
 * AI 음성명령어의 주문 항목 클래스
 */
public final class VoiceOrderItem extends ViewModel {

    /**
     * Only steers the constructor's choice of JSON keys; the chosen value is not stored on the
     * item.
     */
    public enum OrderType {
        ORDER, SECRET_MAIL_ORDER, SKIN, EMOTICON;

        private static final EnumEntries<OrderType> entries = EnumEntriesKt.enumEntries(values());
    }

    private final MutableState<JsonObject> jsonObjState;
    private final MutableState<String> voiceTextState;
    /**
     * Stays -1 when the type's id key is absent, because -1 is also the default passed to getInt.
     */
    private int itemNo;

    /**
     * Items that share the same seven-character date prefix share a group key; SKIN and EMOTICON
     * items all share the empty key.
     */
    private String groupKey;

    /**
     * Holds an AiVoiceManager.VoiceState, not an OrderType, and every item starts as PURCHASED
     * until setOrderType changes it.
     */
    private final MutableState<AiVoiceManager.VoiceState> orderTypeState;
    /**
     * A plain field that setProgress writes without touching progressState, so UI observing
     * progressState never sees this value.
     */
    private float progress;
    private final MutableState<Float> progressState;
    /**
     * A plain boolean, so changing it does not by itself trigger recomposition.
     */
    private boolean selected;
    private boolean dummy;

    public VoiceOrderItem(OrderType orderType, JsonObject jsonObj, boolean z10) {
        Intrinsics.checkNotNullParameter(orderType, "orderType");
        Intrinsics.checkNotNullParameter(jsonObj, "jsonObj");
        // The structural equality policy means that setting a value equal to the current one, by
        // equals(), does not notify readers.
        this.jsonObjState = SnapshotStateKt.mutableStateOf(new JsonObject(), SnapshotStateKt.structuralEqualityPolicy());
        this.voiceTextState = SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
        this.itemNo = -1;
        AiVoiceManager.VoiceState purchaseStatus = AiVoiceManager.VoiceState.PURCHASED;
        this.orderTypeState = SnapshotStateKt.mutableStateOf(purchaseStatus, SnapshotStateKt.structuralEqualityPolicy());
        this.progress = 0.0f;
        this.progressState = SnapshotStateKt.mutableStateOf(Float.valueOf(0.0f), SnapshotStateKt.structuralEqualityPolicy());
        this.groupKey = "";

        // The JSON must be stored first, because every lookup below reads it back through
        // getJsonObj.
        setJsonObj(jsonObj);
        JsonUtils jsonUtils = JsonUtils.instance;
        JsonObject jsonObj2 = getJsonObj();
        String str = "";
        // A record without voice_text gets an empty voice text rather than null.
        setVoiceText(jsonUtils.getString(jsonObj2, "voice_text", str));
        switch (orderType) {
            case ORDER:
                this.itemNo = jsonUtils.getInt(getJsonObj(), "purchase_no", -1);
                // The buydate value must be at least seven characters long, or substring throws;
                // this also applies to the empty default used when the key is missing.
                String string = jsonUtils.getString(getJsonObj(), "buydate", "").substring(0, 7);
                Intrinsics.checkNotNullExpressionValue(string, "substring(...)");
                this.groupKey = string;
                break;
            case SECRET_MAIL_ORDER:
                this.itemNo = jsonUtils.getInt(getJsonObj(), "content_no", -1);
                String string2 = jsonUtils.getString(getJsonObj(), "content_regdate", "").substring(0, 7);
                Intrinsics.checkNotNullExpressionValue(string2, "substring(...)");
                this.groupKey = string2;
                break;
            case SKIN:
                this.itemNo = jsonUtils.getInt(getJsonObj(), "shop_product_no", -1);
                break;
            case EMOTICON:
                this.itemNo = jsonUtils.getInt(getJsonObj(), "emoticon_no", -1);
                break;
            default:
                // Unreachable for a non-null OrderType, since each of the four constants has a
                // case.
                throw new NoWhenBranchMatchedException();
        }
        this.dummy = z10;
    }

    public /* synthetic */ VoiceOrderItem(OrderType orderType, JsonObject jsonObject, boolean z10, int i10, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of the mask marks the dummy flag as omitted, so a mask of 4 gives dummy = false
        // whatever z10 holds.
        this(orderType, jsonObject, (i10 & 4) != 0 ? false : z10);
    }

    public final String getGroupKey() {
        return this.groupKey;
    }

    public final int getItemNo() {
        return this.itemNo;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final JsonObject getJsonObj() {
        return (JsonObject) this.jsonObjState.getValue();
    }

    public final AiVoiceManager.VoiceState getOrderType() {
        return (AiVoiceManager.VoiceState) this.orderTypeState.getValue();
    }

    public final float getProgressState() {
        return ((Number) this.progressState.getValue()).floatValue();
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final String getVoiceText() {
        return (String) this.voiceTextState.getValue();
    }

    public final boolean isDummy() {
        return this.dummy;
    }

    public final void setProgress(float f10) {
        this.progress = f10;
    }

    public final void setJsonObj(JsonObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "<set-?>");
        this.jsonObjState.setValue(jsonObject);
    }

    public final void setOrderType(AiVoiceManager.VoiceState purchaseStatus) {
        Intrinsics.checkNotNullParameter(purchaseStatus, "<set-?>");
        this.orderTypeState.setValue(purchaseStatus);
    }

    public final void setProgressState(float f10) {
        this.progressState.setValue(Float.valueOf(f10));
    }

    public final void setSelected(boolean z10) {
        this.selected = z10;
    }

    public final void setVoiceText(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.voiceTextState.setValue(str);
    }

    @Override
    public String toString() {
        // An item numbered 12 in group "" that is not a dummy prints as "id[12] groupKey[]
        // isDummy[false] : " followed by its JSON.
        return "id[" + this.itemNo + "] groupKey[" + this.groupKey + "] isDummy[" + this.dummy + "] : " + getJsonObj();
    }
}
