/*
 * Base class for a moment card: subclasses supply view inflation, request parameters, option
 * clean-up and translated text, while this class keeps the shared state they read and write.
 * setData splits incoming JSON into the moment object and its child option list, and subclasses
 * build their rows from those. A touch listener created in the constructor reports finger-up
 * events through onTouched. The click listener is only stored, so subclasses decide when to call
 * it. Hooks such as onLoaded, onSubmitStateChanged and onAddOptionRequested do nothing here until
 * overridden.
 */
package com.bratalia.pocketdols.chat;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.bratalia.pocketdols.login.LoginPresenter;

import app.ui.recycler.BaseActivity;

import app.layout.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MomentBaseView extends ConstraintLayout {

    /**
     * Host activity, set through setMAct or setActBase; null until one of them is called.
     */
    private BaseActivity act;

    private boolean chatMode;
    /**
     * Taken from the user's level at construction; setMIsArtist can change it later.
     */
    private boolean artist;
    private boolean tran;

    private JsonObject momentObj;
    /**
     * Filled by setOnClickListener and never registered with the View itself.
     */
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private ArrayList<JsonObject> optionList;

    /**
     * The touch listener is built here, so subclasses can attach getMOnTouchListener to their
     * inputs right after construction.
     */
    public MomentBaseView(Context context) {
        super(context);
        artist = LoginPresenter.UserSession.isLevel5(context);
        touchListener = (view, event) -> handleTouch(this, view, event);

    }

    /**
     * Action 1 is MotionEvent.ACTION_UP. On lift, an EditText gets its cursor back and the
     * subclass hook runs. Returning false leaves the event unconsumed, so focus and text handling
     * still proceed as usual.
     */
    private static final boolean handleTouch(
            MomentBaseView self,
            View v,
            MotionEvent event
    ) {
        if (event.getAction() == 1) {
            if (v instanceof EditText) {
                ((EditText) v).setCursorVisible(true);
            }

            self.onTouched();
        }

        return false;
    }

    public abstract void initViews();

    /**
     * Only rejects null here; subclasses override it to react after a moment has been fetched.
     */
    public void onLoaded(JsonObject obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
    }

    protected void onSubmitStateChanged(boolean enabled) {
    }

    protected void onTouched() {
    }

    public abstract void removeEmptyOptions();

    public void onAddOptionRequested() {
    }

    public abstract void buildRequestParams(HashMap<String, okhttp3.RequestBody> map);

    /**
     * Null by default; subclasses that hold text answers return them.
     */
    public ArrayList<String> getAnswerList() {
        return null;
    }

    public final BaseActivity getMAct() {
        return act;
    }

    public final void setMAct(BaseActivity baseActivity) {
        act = baseActivity;
    }

    /**
     * Same as setMAct, but throws on a null activity.
     */
    public void setActBase(BaseActivity baseActivity) {
        Intrinsics.checkNotNullParameter(baseActivity, "act");
        act = baseActivity;
    }

    public final boolean getMIsChatMode() {
        return chatMode;
    }

    public final void setMIsChatMode(boolean bl) {
        chatMode = bl;
    }

    public final void setChatMode(boolean bl) {
        chatMode = bl;
    }

    protected final boolean getMIsArtist() {
        return artist;
    }

    protected final void setMIsArtist(boolean bl) {
        artist = bl;
    }

    protected final boolean getMIsTran() {
        return tran;
    }

    protected final void setMIsTran(boolean bl) {
        tran = bl;
    }

    public void setTran(boolean bl) {
        tran = bl;
    }

    public final JsonObject getMMomentObj() {
        return momentObj;
    }

    public final void setMMomentObj(JsonObject jsonObject) {
        momentObj = jsonObject;
    }

    public final View.OnClickListener getMOnClickListener() {
        return clickListener;
    }

    public final void setMOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    protected final View.OnTouchListener getMOnTouchListener() {
        return touchListener;
    }

    /**
     * Rejects null, and the constructor sets a listener, so getMOnTouchListener never returns
     * null.
     */
    protected final void setMOnTouchListener(View.OnTouchListener onTouchListener) {
        Intrinsics.checkNotNullParameter(onTouchListener, "<set-?>");
        touchListener = onTouchListener;
    }

    public final ArrayList<JsonObject> getMOptionList() {
        return optionList;
    }

    public final void setMOptionList(ArrayList<JsonObject> arrayList) {
        optionList = arrayList;
    }

    /**
     * Stores the listener without calling the superclass, so a tap on the card does nothing until
     * a subclass passes it on.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public abstract String getTranText();

    /**
     * Overwrites both the moment and the option list from the given JSON; subclasses call this
     * first and then rebuild their views from the stored values.
     */
    public void setData(JsonObject json) {
        momentObj = JsonUtils.instance.getJsonObject(json, "moment");
        optionList = JsonUtils.instance.getStringList(json, "moment_childs");
    }
}
