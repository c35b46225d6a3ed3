/*
 * Shows a slide-up preview of a video-message request and, depending on its mode, lets the user
 * submit it or add tickets to it. The static helpers turn a request JSON (text_1 to text_4, their
 * _lang/_tran_lang/_tran variants and local_category) into one spannable message: buildPreviewText
 * calls appendPreviewText, which uses getText, getCategoryName and getLocalizedString. The request
 * JSON, the optional idol JSON and the mode are kept both in fields and in the arguments bundle,
 * and onCreateView reads them back from the bundle. The setters must therefore run before the
 * dialog is shown. In mode 2 the submit button opens ActVMRequestTicket; its result is sent with
 * requestApply, and the returned count is written back into the stored JSON.
 */
package com.bratalia.pocketdols.event.videomessage;

import app.bottomsheet.DialogCallback;
import com.google.gson.JsonObject;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import com.bratalia.pocket.lib.dialog.CloseListener;
import app.dialog.ImageDialog;
import app.layout.JsonUtils;
import com.bratalia.pocket.lib.utils.SpanTextBuilder;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.LanguageBroadcastReceiver;
import com.bratalia.pocketdols.R;
import app.ui.recycler.BaseActivity;
import app.api.RetrofitClient;
import app.api.ApiConfig;
import network.ApiCallback;



import java.util.Locale;

import app.dialog.ConfirmDialog;
import com.bratalia.pocketdols.login.LoginPresenter;

public class DlgSlideUpVMPreview extends DlgSlideUpBase implements View.OnClickListener {
    @BindView(R.id.dlg_slideup_vm_preview_user_img)
    ImageView dlg_slideup_vm_preview_user_img;
    @BindView(R.id.dlg_slideup_vm_preview_arrow_img)
    ImageView dlg_slideup_vm_preview_arrow_img;
    @BindView(R.id.dlg_slideup_vm_preview_idol_img)
    ImageView dlg_slideup_vm_preview_idol_img;
    @BindView(R.id.dlg_slideup_vm_preview_user_name)
    EnhancedTextView dlg_slideup_vm_preview_user_name;

    @BindView(R.id.dlg_slideup_vm_preview_idol_name)
    EnhancedTextView dlg_slideup_vm_preview_idol_name;
    @BindView(R.id.dlg_slideup_vm_preview_content_scroll)
    NestedScrollView dlg_slideup_vm_preview_content_scroll;
    @BindView(R.id.dlg_slideup_vm_preview_content)
    EnhancedTextView dlg_slideup_vm_preview_content;

    @BindView(R.id.dlg_slideup_vm_preview_date)
    EnhancedTextView dlg_slideup_vm_preview_date;
    @BindView(R.id.dlg_slideup_vm_preview_ticket)
    EnhancedTextView dlg_slideup_vm_preview_ticket;
    @BindView(R.id.dlg_slideup_vm_preview_submit_btn)
    EnhancedTextView dlg_slideup_vm_preview_submit_btn;

    /**
     * Display mode read in onCreateView and onClick: 0 shows a submit button that closes the
     * dialog, 2 shows an add-ticket button with the date and ticket count, and any other value
     * hides all three.
     */
    int type = 0;
    String json ;
    String idolJson;

    /**
     * Builds JSON in the shape the preview helpers read. Every _lang and _tran_lang is "ko", so
     * text_3_lang equals text_3_tran_lang and buildPreviewText never adds a translated section for
     * this JSON.
     */
    public static String buildPreviewJson(String text1, String text2, String category, String text3, String text4 ) {
        JsonObject json = new JsonObject();

        json.addProperty("text_1", text1);

        json.addProperty("text_2", text2);
        json.addProperty("text_2_lang", "ko");
        json.addProperty("text_2_tran_lang", "ko");

        JsonObject jsonCategory = new JsonObject();
        jsonCategory.addProperty("category_name", category);
        json.add("local_category", jsonCategory);

        json.addProperty("text_3", text3);
        json.addProperty("text_3_lang", "ko");
        json.addProperty("text_3_tran_lang", "ko");

        json.addProperty("text_4", text4);
        json.addProperty("text_4_lang", "ko");
        json.addProperty("text_4_tran_lang", "ko");

        return json.toString();
    }

    /**
     * The category name is looked up by language key, falling back to "category_name", and "" is
     * returned if neither is set. Without a local_category object, the same keys are read from the
     * root object. Example: lang "fr" becomes "en", so jsonCategory.en is read first.
     */
    public static String getCategoryName(JsonObject json, String lang) {
        JsonObject jsonCategory = JsonUtils.hasValue(json, "local_category") ? JsonUtils.getJsonObject(json, "local_category") : null;
        String categoryName = "";

        if(lang==null)lang = LanguageBroadcastReceiver.getLanguage();

        if(TextUtils.isEmpty(lang) || !("ko".equalsIgnoreCase(lang) || "jp".equalsIgnoreCase(lang))){
            lang = "en";
        }

        if (jsonCategory != null) {
            categoryName = JsonUtils.getString(jsonCategory, lang, "");
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = JsonUtils.getString(jsonCategory, "category_name", "");
            }
        } else {
            categoryName = JsonUtils.getString(json, lang, "");
            if (TextUtils.isEmpty(categoryName)) {
                categoryName = JsonUtils.getString(json, "category_name", "");
            }
        }

        return categoryName;
    }

    /**
     * Builds the name paragraph from text_1, then about, category, spec and closing text,
     * separated by blank lines. About, spec and closing text are skipped when empty unless isAll
     * is set; name, category and thanks are always added. Every label is resolved in isAboutLang,
     * not in the app locale, and each inserted value is also passed to appendLink.
     */
    public static SpanTextBuilder appendPreviewText(Context context,
                                                    JsonObject json,
                                                    SpanTextBuilder builder,
                                                    String artist,
                                                    boolean translated, String isAboutLang, boolean isAll ){
            builder.appendLink(String.format(getLocalizedString(context, R.string.event_request_preview_msg_name, isAboutLang),
                    JsonUtils.getString(json, "text_1", "")), JsonUtils.getString(json, "text_1", ""));

        String about = getText(json,"text_2",translated );
        if(isAll|| !TextUtils.isEmpty(about)){
            builder.append("\n\n");
            builder.appendLink(String.format(getLocalizedString(context,R.string.event_request_preview_msg_about,isAboutLang), about), about );
        }

        String category = getCategoryName(json,isAboutLang);
        builder.append("\n\n");
        // The category format string takes its two arguments in different orders per language.
        // Korean and Japanese get artist then category; every other language gets category then
        // artist.
        if("ko".equalsIgnoreCase(isAboutLang)|| "jp".equalsIgnoreCase(isAboutLang)){
            builder.appendLink(String.format(getLocalizedString(context,R.string.event_request_preview_msg_category,isAboutLang), artist, category), artist, category );
        }else{
            builder.appendLink(String.format(getLocalizedString(context,R.string.event_request_preview_msg_category,isAboutLang), category, artist), artist, category );
        }
        String spec = getText(json,"text_3",translated );
        if(isAll|| !TextUtils.isEmpty(spec)){
            builder.append("\n\n");
            builder.appendLink(String.format(getLocalizedString(context,R.string.event_request_preview_msg_spec,isAboutLang), spec), spec );
        }

        String etc = getText(json,"text_4",translated );
        if(isAll|| !TextUtils.isEmpty(etc)){
            builder.append("\n\n");
            builder.appendLink(String.format(getLocalizedString(context,R.string.event_request_preview_msg_last,isAboutLang), etc), etc );
        }

        builder.append("\n\n").append(getLocalizedString(context,R.string.event_request_preview_msg_thanks,isAboutLang));

        return builder;
    }

    /**
     * Copies the current configuration and overrides only its locale. A string can then be read in
     * a chosen language without changing the app's own locale.
     */
    public static String getLocalizedString(Context context, int id, String lang){
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        Context localizedContext = context.createConfigurationContext(config);
        return localizedContext.getResources().getString(id);
    }

    /**
     * With translated set, key+"_tran" is preferred and the plain key is the fallback. Example:
     * "text_2" reads "text_2_tran" first, then "text_2".
     */
    public static String getText(JsonObject json, String key, boolean translated){
        String text = "";
        if(translated){
            text = JsonUtils.getString(json, key+"_tran", "");
            if (TextUtils.isEmpty(text)) {
                text = JsonUtils.getString(json, key, "");
            }
        }else{
            text = JsonUtils.getString(json, key, "");
        }
        return text;
    }

    /**
     * Returns {original, translation}. Both stay null when key_lang is empty. The translation slot
     * is filled only when the source language differs from both the recorded translation language
     * and the app language.
     */
    public static String[] getLangPair(JsonObject json, String key){
        String[] pair = new String[2];
        String lang = JsonUtils.getString(json, key+"_lang", "");
        String tran = JsonUtils.getString(json, key+"_tran_lang", "");

        if(!TextUtils.isEmpty(lang)) {
            pair[0] = JsonUtils.getString(json, key, "");
            if(!lang.equalsIgnoreCase(tran) && !lang.equalsIgnoreCase(LanguageBroadcastReceiver.getLanguage())){
                pair[1] = JsonUtils.getString(json, key +"_tran", "");
            }
        }

        return pair;
    }

    /**
     * The languages of text_3 decide the languages of the whole message. Note that the translated
     * argument is passed on as appendPreviewText's isAll flag, while the translated flag of the
     * first pass is always false.
     */
    public static SpanTextBuilder buildPreviewText(Context context, JsonObject json, String artist, boolean translated, boolean isAll ){
        SpanTextBuilder builder = new SpanTextBuilder();

        // 번역 여부 체크
        String lang = JsonUtils.getString(json,"text_3_lang", "");
        String tran = JsonUtils.getString(json,"text_3_tran_lang", "");

        if(isAll){
            // Example: source "ko", translation "en" and app "jp" give true, so a second,
            // translated pass is added under a "(tran)" header. With app "ko" the result is false.
            boolean needTran = !lang.equalsIgnoreCase(tran) && !LanguageBroadcastReceiver.getLanguage().equalsIgnoreCase(lang);
            appendPreviewText(context, json, builder, artist, false, lang, translated);
            if(needTran) {
                builder.append("\n\n");
                builder.append("(" + context.getString(R.string.tran) + ") \n");
                appendPreviewText(context, json, builder, artist, true, tran, translated);
            }
        }else{
            appendPreviewText(context, json, builder, artist, false, lang, translated);
        }

        return builder;
    }

    /**
     * Stored in the arguments as well as the field so that onCreateView, which reads the arguments
     * first, sees the value.
     */
    public DlgSlideUpVMPreview setJson(String json){
        this.json = json;
        getArgs().putString("mJson", this.json);
        return this;
    }

    public DlgSlideUpVMPreview setIdolJson(String json){
        this.idolJson = json;
        getArgs().putString("mIdolJson", this.idolJson);
        return this;
    }

    /**
     * Unlike setJson, a null or empty value is stored as "". It is used after a ticket top-up so
     * the bundle holds the new count.
     */
    public void updateJson(String json){
        this.json = json;
        if(TextUtils.isEmpty(this.json)) this.json = "";
        getArgs().putString("mJson", this.json);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values from the bundle win; the fields serve only as defaults.
        json = requireArguments().getString("mJson", this.json);
        idolJson = requireArguments().getString("mIdolJson", this.idolJson);
        type = requireArguments().getInt("mType", this.type);



        // The preview layout goes into the base dialog's content container. Binding against the
        // parent of dlg_slideup_layout lets ButterKnife find these views inside it.
        dlg_slideup_content.addView(inflater.inflate(R.layout.dlg_slideup_vm_preview, container, false));
        ButterKnife.bind(this, (View)dlg_slideup_layout.getParent());

        dlg_slideup_close.setImageResource(R.drawable.btn_close_w);


        // 유저 프로필 이미지
        ((BaseActivity) getActivity()).glide().load(LoginPresenter.UserSession.getUserString(CApp.getContext(), "img", "")).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(dlg_slideup_vm_preview_user_img);

        // 유저 이름
        dlg_slideup_vm_preview_user_name.setText(LoginPresenter.UserSession.getUserString(CApp.getContext(), "mb_nick", ""));


        JsonObject root = JsonUtils.parseJsonObject(json);

        String imgArtist = "";
        String artist = "";
        // When an idol JSON was supplied, its image and artist_name replace the artist fields from
        // the request JSON.
        if(!TextUtils.isEmpty(idolJson)){
            JsonObject idol = JsonUtils.parseJsonObject(idolJson);
            imgArtist = JsonUtils.getString(idol, "img","");
            artist = JsonUtils.getString(idol,"artist_name", "");
        }else{
            imgArtist = JsonUtils.getString(root, "artist_img","");
            artist = JsonUtils.getString(root,"artist_name", "");
        }

        //  아이돌 이미지
        ((BaseActivity) getActivity()).glide().load(imgArtist).placeholder(R.drawable.profile_dumy_img).error(R.drawable.profile_dumy_img).into(dlg_slideup_vm_preview_idol_img);

        // 아이돌 이름
        dlg_slideup_vm_preview_idol_name.setText(artist);

        // like_yn picks the arrow icon between the user and idol images.
        if(JsonUtils.getYesNoBoolean(root,"like_yn", false)){
            dlg_slideup_vm_preview_arrow_img.setImageResource(R.drawable.icon_arrow_like);
        }else{
            dlg_slideup_vm_preview_arrow_img.setImageResource(R.drawable.arrow_right_alt_black);
        }

        // 내용
        SpanTextBuilder sp = buildPreviewText(getContext(), root, artist, true, false );
        dlg_slideup_vm_preview_content.setText(sp, android.widget.TextView.BufferType.SPANNABLE);


        if(type==0){
            // 등록하기
            dlg_slideup_vm_preview_submit_btn.setVisibility(View.VISIBLE);
            dlg_slideup_vm_preview_date.setVisibility(View.GONE);
            dlg_slideup_vm_preview_ticket.setVisibility(View.GONE);
            dlg_slideup_vm_preview_submit_btn.setOnClickListener(this);
        }else if(type ==2){
            // 추가하기
            dlg_slideup_vm_preview_submit_btn.setVisibility(View.VISIBLE);
            dlg_slideup_vm_preview_submit_btn.setText(R.string.event_vm_ticket_add);
            dlg_slideup_vm_preview_submit_btn.setOnClickListener(this);
            // 등록일
            dlg_slideup_vm_preview_date.setText(getString(R.string.event_vm_request_regdate)+" : "+JsonUtils.getString(root, "regdate", ""));
            dlg_slideup_vm_preview_date.setVisibility(View.VISIBLE);
            // 티켓수
            dlg_slideup_vm_preview_ticket.setVisibility(View.VISIBLE);
            dlg_slideup_vm_preview_ticket.setText(String.format(getString(R.string.event_vm_ticket_added),JsonUtils.getInt(root,"apply_cnt",0)));
        }else{
            dlg_slideup_vm_preview_submit_btn.setVisibility(View.GONE);
            dlg_slideup_vm_preview_date.setVisibility(View.GONE);
            dlg_slideup_vm_preview_ticket.setVisibility(View.GONE);
        }

        // The inflated content is already attached to the base container, so no view is returned
        // here.
        return null;
    }

    public DlgSlideUpVMPreview setType(int type){
        this.type = type;
        getArgs().putInt("mType", this.type);
        return this;

    }



    @Override
    public void onClick(View view) {
        // The submit button works according to type. Type 0 dismisses the dialog before notifying
        // closeListener. Type 2 starts the ticket screen with request code 1001, which is handled
        // in onActivityResult. Other clicks go to the base class.
        if(view==dlg_slideup_vm_preview_submit_btn){
            if(type==0){
                dismiss();
                if(closeListener !=null) closeListener.onClose();
            }else if(type ==2){
                startActivityForResult(new Intent(getActivity(), ActVMRequestTicket.class), 1001);
            }
        }else{
            super.onClick(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result carrying data triggers the request. EXTRA_JSON is sent together
        // with the apply_no taken from the current request JSON.
        if(requestCode==1001){
            if(resultCode == Activity.RESULT_OK && data !=null){
                String adJson = data.getStringExtra("EXTRA_JSON");


                RetrofitClient.create(ApiConfig.EventApi.class).requestApply(LanguageBroadcastReceiver.getLanguage(),
                        JsonUtils.getString(JsonUtils.parseJsonObject(json), "apply_no", ""), adJson).enqueue(new ApiCallback((BaseActivity) getActivity()) {
                    @Override
                    protected void onSuccess(JsonObject object) {
                        ((BaseActivity) DlgSlideUpVMPreview.this.getActivity()).showMessage(JsonUtils.getString(object, "msg",""),"chat_popup");
                    }

                    @Override
                    protected void onBody(JsonObject root) {
                        dlg_slideup_vm_preview_ticket.setText(String.format(getString(R.string.event_vm_ticket_added),JsonUtils.getInt(root,"apply_cnt",0)));
                        JsonObject newJson = JsonUtils.parseJsonObject(json);
                        newJson.addProperty("apply_cnt", JsonUtils.getInt(root,"apply_cnt",0));
                        updateJson(newJson.toString());

                        ConfirmDialog dlg = new ImageDialog();
                        dlg.setTitle(getString(R.string.event_vm_add_ticket));
                        dlg.setConfirmText(getString(android.R.string.ok));
                        dlg.setCancelable2(false);
                        dlg.setCallback(new DialogCallback(){
                            @Override
                            public void onConfirm() {
                            }
                            @Override
                            public void onClose() {
                            }

                        });
                        dlg.show(DlgSlideUpVMPreview.this.getParentFragmentManager(), "complete_popup");


                    }
                });
            }
        }else{
            // Request codes other than 1001 are passed on unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
