/*
 * Hosts a web view that loads a fixed page and keeps each HTML string a WebViewController callback
 * reports, next to a Compose list built from twelve hard-coded GroupItem entries. onCreate sets
 * the view binding, wraps the binding's web view in a controller and then calls initCrawling,
 * which registers the HTML callback and sets the Compose content. That order matters because
 * initCrawling needs the controller already assigned. The Compose tree is a root column that calls
 * composeMain, which lays out a LazyColumn over the shared groupItems list, with rows drawn by
 * GroupItemContent and keys from GroupItemKeyLookup. Row actions open a profile screen or a dialog
 * for the tapped item.
 */
package com.bratalia.pocketdols.activity.test;

import app.base.BaseActivity;

import app.binding.WebComposeBinding;

import app.support.WebViewController;

import app.util.Logger;

import F0.MeasurePolicy;

import Fb.Function0;
import Fb.Function1;
import Fb.Function2;

import Gb.DefaultConstructorMarker;
import Gb.Intrinsics;

import H0.ComposeUiNode;

import W.ComposablesKt;
import W.Composer;
import W.ComposerKt;
import W.CompositionLocalMap;
import W.MutableState;
import W.RecomposeScopeImplKt;
import W.ScopeUpdateScope;
import W.SnapshotStateKt;
import W.Updater;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

import e0.ComposableLambdaKt;

import jobs.holder.Alignment;

import java.util.ArrayList;
import java.util.List;

import p0.Color;

import rb.Unit;

import sb.CollectionsKt;

import y.Arrangement;
import y.ColumnKt;
import y.ColumnScopeInstance;

import z.LazyDslKt;
import z.LazyListScope;

public final class ActTestWebViewCrawling extends BaseActivity {


    public static final Companion Companion = new Companion(null);
    public static final int $stable = 8;

    /**
     * One list row: eight identity values fixed by the constructor, a Compose-observable selection
     * flag, and four mutable text fields that start empty. Equality and hashing cover only the
     * eight constructor values, so two items that differ only in selection, title, uploadStatus,
     * imageUrl or date compare equal.
     */
    public static final class GroupItem {

        /**
         * Backed by snapshot state that starts false, so a composable that reads isSelected is
         * recomposed when the value changes.
         */
        private final MutableState isSelected$delegate;
        private final int groupNo;
        private final String name;
        private final String state;
        private final String melonUrl;
        private final String appleUrl;
        private final String spotifyUrl;
        private final String youtubeUrl;
        private final String mv;

        /**
         * These four are not constructor arguments and start as empty strings; toString prints
         * title, imageUrl and date, but not uploadStatus.
         */
        private String title = "";
        private String uploadStatus = "";
        private String imageUrl = "";
        private String date = "";

        /**
         * Every string argument is null-checked and throws at once on null, so a missing URL has
         * to be given as an empty string, as several groupItems entries do.
         */
        public GroupItem(int groupNo, String name, String state, String melonUrl, String appleUrl, String spotifyUrl, String youtubeUrl, String mv) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(state, "state");
            Intrinsics.checkNotNullParameter(melonUrl, "melonUrl");
            Intrinsics.checkNotNullParameter(appleUrl, "appleUrl");
            Intrinsics.checkNotNullParameter(spotifyUrl, "spotifyUrl");
            Intrinsics.checkNotNullParameter(youtubeUrl, "youtubeUrl");
            Intrinsics.checkNotNullParameter(mv, "mv");
            this.groupNo = groupNo;
            this.name = name;
            this.state = state;
            this.melonUrl = melonUrl;
            this.appleUrl = appleUrl;
            this.spotifyUrl = spotifyUrl;
            this.youtubeUrl = youtubeUrl;
            this.mv = mv;
            this.isSelected$delegate = SnapshotStateKt.mutableStateOf$default(Boolean.valueOf(false), null, 2, null);
        }

        public final boolean isSelected() {
            return ((Boolean) this.isSelected$delegate.getValue()).booleanValue();
        }

        public final int getGroupNo() {
            return this.groupNo;
        }

        public final String getName() {
            return this.name;
        }

        @Override
        public String toString() {
            // Builds the multi-line text that the end popup shows: group number, name and four
            // URLs, a run of blank lines, then title, imageUrl and date; state and mv are not
            // printed.
            return "groupNo = " + this.groupNo + "\n" + "name = " + this.name + "\n" + "melonUrl = " + this.melonUrl + "\n" + "appleUrl = " + this.appleUrl + "\n" + "spotifyUrl = " + this.spotifyUrl + "\n" + "youtubeUrl = " + this.youtubeUrl + "\n" + "\n\n\n\n" + "title = " + this.title + "\n" + "imageUrl = " + this.imageUrl + "\n" + "date = " + this.date + "\n";
        }


        @Override
        public boolean equals(Object o) {
            // Compares the constructor fields in declaration order and returns false at the first
            // mismatch.
            if (this == o) {
                return true;
            }
            if (!(o instanceof GroupItem)) {
                return false;
            }
            GroupItem groupItem = (GroupItem) o;
            if (this.groupNo != groupItem.groupNo) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, groupItem.name)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.state, groupItem.state)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.melonUrl, groupItem.melonUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.appleUrl, groupItem.appleUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.spotifyUrl, groupItem.spotifyUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.youtubeUrl, groupItem.youtubeUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.mv, groupItem.mv)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the same eight fields as equals with multiplier 31, starting from the group
            // number, so equal items always hash equally; two items with groupNo 144 and identical
            // strings get the same value whatever their selection.
            return (((((((((((((Integer.hashCode(this.groupNo) * 31) + this.name.hashCode()) * 31) + this.state.hashCode()) * 31) + this.melonUrl.hashCode()) * 31) + this.appleUrl.hashCode()) * 31) + this.spotifyUrl.hashCode()) * 31) + this.youtubeUrl.hashCode()) * 31) + this.mv.hashCode();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false after stepping back one page in the web view's history, and true when
        // there is no page to go back to.
        if (getBinding().webView.canGoBack()) {
            getBinding().webView.goBack();
            return false;
        }
        return true;
    }

    public ActTestWebViewCrawling() {
        super(false, 1, null);
    }
    /**
     * Assigned once in onCreate through setBinding; getBinding throws until then, so the lifecycle
     * methods here that use it depend on onCreate having run.
     */
    public WebComposeBinding binding;
    /**
     * Last HTML string delivered by the controller's callback; starts empty and is replaced whole
     * on each callback.
     */
    private String html = "";
    /**
     * Twelve entries in display order; the LazyColumn takes its item count and indices from this
     * list. As a plain ArrayList it is not snapshot state, so adding or removing entries does not
     * by itself cause recomposition.
     */
    private final ArrayList groupItems = CollectionsKt.arrayListOf(
            new GroupItem(144, "기수", "대기중", "https://www.melon.com/song/detail.htm?songId=35667787", "https://music.apple.com/kr/album/drive/1645972084?i=1645972087", "https://open.spotify.com/track/2AaKHfIiF0fSHo2OA8y446", "https://music.youtube.com/watch?v=EGu6YFNRUW4&si=_t3VKgcPpR2g4jC0", "https://youtu.be/Bmrvl_sdvqI?si=w5KTGKnhuItxzfYE"),
            new GroupItem(107, "Mfect", "진행중", "https://www.melon.com/song/detail.htm?songId=35708535", "https://music.apple.com/kr/album/meaningless/1649460077?i=1649460078", "https://open.spotify.com/track/0OM2IJCXIuuIX9uX862ggg?si=15ebd398762a4ed4", "https://music.youtube.com/watch?v=l_7QG8Ju-OU&si=dcVS-WDJqw__h7N-", "https://youtu.be/J1NEGhOyJWs?si=sc1dTrfb1DM6JS-6"),
            new GroupItem(103, "Previous", "진행중", "https://www.melon.com/song/detail.htm?songId=36094069", "https://music.apple.com/kr/album/omg/1670266306?i=1670266317", "", "https://music.youtube.com/watch?v=HdZJWNje4rI&si=ZXWcYNHWbuc1nf8m", ""),
            new GroupItem(110, "ANTARES", "진행중", "https://www.melon.com/song/detail.htm?songId=36371690", "https://music.apple.com/kr/album/runaway/1682475302?i=1682475314", "https://open.spotify.com/track/4W2CMppLMVvaH6rxpM3mO9?si=ae515940e513478d", "https://music.youtube.com/watch?v=8No0yVIICMk&si=0bix87yutUW4kQdd", "https://youtu.be/XO-2iVYSGk4?si=-C_8cuKTg84UkWTC"),
            new GroupItem(104, "박로시", "진행중", "https://www.melon.com/song/detail.htm?songId=36487496", "https://music.apple.com/kr/album/luv-myself/1690102935?i=1690103146", "https://open.spotify.com/track/6NBrhrYnLHeKHUcmjWs4nZ?si=a53c18a49ec24e80", "https://music.youtube.com/playlist?list=OLAK5uy_m2oUA81m6omPy8fuI1Maz43UKp2Nvupeg&si=muHo-E2lnqdc7-7k", "https://youtu.be/ef1BhJ3Ca_0?si=1jBThKEp96i1Nc2V"),
            new GroupItem(111, "VVS", "진행중", "https://www.melon.com/song/detail.htm?songId=36730065", "https://music.apple.com/kr/album/bang-bang/1703773160?i=1703773162", "https://open.spotify.com/track/6hzLFi9eBA66UyBfGzeNMd?si=d090d8e37d334ed6", "https://music.youtube.com/watch?v=BbJX66dGTuo&si=EGkrv2jEZ2otbgYI", "https://youtu.be/HNnFegT9TPQ?si=TpVkBRb3gT9BeptT"),
            new GroupItem(136, "아이디얼스", "진행중", "https://www.melon.com/song/detail.htm?songId=36866765", "https://music.apple.com/kr/album/stars/1720692756?i=1720692762", "https://open.spotify.com/track/0Wes8mildhpOo1pguWGG9d?si=a058ac4bba8c4aa8", "https://music.youtube.com/watch?v=XwBAiuArZaM&si=ppEK2yaJXZNrmEuJ", "https://youtu.be/O4wsoCjf4nI?si=jkrB2vFImiw_ILeq"),
            new GroupItem(124, "양승호", "진행중", "https://www.melon.com/song/detail.htm?songId=37342925", "https://music.apple.com/kr/album/%EC%9E%83%EC%96%B4%EB%B2%84%EB%A6%B0-%EA%B2%83%EB%93%A4/1736913279?i=1736913282", "https://open.spotify.com/track/2KI2CWuVe3HI1HtMDNf2Mh?si=2c3edacf50554297", "https://music.youtube.com/watch?v=XePAiTsv0xI&si=OhqpGEGSJED_2LAS", "https://youtu.be/xJ-Zt_PpxkQ?si=QYJGlCubZ14mSIPb"),
            new GroupItem(137, "엔카이브", "진행중", "https://www.melon.com/song/detail.htm?songId=37394937", "https://music.apple.com/kr/album/racer/1739549054?i=1739549056", "https://open.spotify.com/track/4VZpFlqSmkNeCSTihvmrTc?si=dddd1589a7404126", "https://music.youtube.com/watch?v=QRa60xvs2r4&si=HYAaVxppZUDDDhbu", "https://youtu.be/WRzITxzHra0?si=2hW66lnkBLEJxZy5"),
            new GroupItem(118, "DAYCHILD", "진행중", "https://www.melon.com/song/detail.htm?songId=37491069", "https://music.apple.com/kr/album/illumination/1743881474?i=1743881477", "https://open.spotify.com/track/4U7jrNg1nkR8XhvJrFNt2M?si=7488a4c1d0524297", "https://music.youtube.com/watch?v=_IqY5oQvgXg&si=iZe6ss4mwZ2m86ik", "https://www.youtube.com/watch?v=UO31DpzRLR8"),
            new GroupItem(120, "비아워즈", "진행중", "https://www.melon.com/song/detail.htm?songId=37556170", "https://music.apple.com/kr/album/be-ur-girl/1748035884?i=1748035885", "https://open.spotify.com/track/6FmUwDBluJMW0GI5DJDc1z?si=e3c8bd65c8b4465d", "https://music.youtube.com/watch?v=aeV_w2Vdyd0&si=SMtJAm2RYK5LucuL", "https://youtu.be/Dk8cOPwF7VQ?si=MzLUdzbKt_9RxHo7"),
            new GroupItem(119, "유희도", "진행중", "https://www.melon.com/song/detail.htm?songId=37678615", "https://music.apple.com/kr/album/still-love/1754102328?i=1754102659", "https://open.spotify.com/track/5iLqnKtFv0N4VUKsqHdFEk?si=a3ca9fcf23734ed3", "https://music.youtube.com/watch?v=nu_n8AQneKc&si=D-C_OarkMePDFKMu", "")
    );

    /**
     * Created in onCreate; initCrawling and the refresh listener both throw an
     * uninitialized-property exception if it is still null.
     */
    private WebViewController webViewHelper;

    /**
     * url gets a fixed address in onCreate whatever the intent holds; forceInner comes from the
     * EXTRA_IS_FORCE_INNER extra and defaults to false.
     */
    private String url;
    private boolean forceInner;

    /**
     * Composable that emits a column node holding a LazyColumn of the group rows. initCrawling's
     * root content calls it with flags 0.
     */
    public final void composeMain(Composer composer, final int $changed) {
        int $dirty;
        // The restart group opened here is closed by endRestartGroup at the end, on both the run
        // path and the skip path.
        Composer $composer = composer.startRestartGroup(-320180262);
        // When the caller gives no information about the receiver (bits 6 clear), the composer is
        // asked whether this instance changed: 4 means changed, 2 means unchanged. For example,
        // $changed 0 with the same activity gives $dirty 2, so ($dirty & 3) equals 2 and the body
        // is skipped if the composer allows it. A restart passes $changed | 1, which gives $dirty
        // 3 and makes the body run.
        if (($changed & 6) == 0) {
            $dirty = ($composer.changedInstance(this) ? 4 : 2) | $changed;
        } else {
            $dirty = $changed;
        }
        if (($dirty & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-320180262, $dirty, -1, "com.bratalia.pocketdols.activity.test.ActTestWebViewCrawling.ComposeMain (ActTestWebViewCrawling.kt:140)");
            }
            Modifier baseModifier = Modifier.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), $composer, 0);
            int keyHash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);
            CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materialize($composer, baseModifier);
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 factory = nodeCompanion.getConstructor();
            // Without an applier, ComposablesKt.invalidApplier is called before any node is
            // started.
            if ($composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // The node opened here must be closed by the endNode after the LazyColumn. A new node
            // is created only while inserting; otherwise the existing node is reused.
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            Composer updater = Updater.a($composer);
            Updater.c(updater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            Updater.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
            Function2 setKeyHash = nodeCompanion.getSetCompositeKeyHash();
            // The composite key hash is pushed to the node only on first insertion or when it
            // differs from the remembered value, so it is not reapplied on every recomposition.
            if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(keyHash))) {
                updater.updateRememberedValue(Integer.valueOf(keyHash));
                updater.apply(Integer.valueOf(keyHash), setKeyHash);
            }
            Updater.c(updater, materialized, nodeCompanion.getSetModifier());
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            Modifier modifier = BackgroundKt.d(baseModifier, Color.Companion.f(), null, 2, null);
            // The list-content lambda is cached in the slot table and rebuilt only when this
            // activity instance changes or the slot is empty, so recompositions reuse the same
            // lambda.
            $composer.startReplaceableGroup(162139913);
            boolean invalid = $composer.changedInstance(this);
            Object remembered = $composer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                remembered = (Function1) scope -> {
                    LazyListScope lazyColumn = (LazyListScope) scope;
                    Intrinsics.checkNotNullParameter(lazyColumn, "$this$LazyColumn");
                    List list = groupItems;
                    // Items are addressed by position: the count is the list size,
                    // GroupItemKeyLookup supplies the key function, and GroupItemContent draws
                    // each row from the same list and this activity.
                    lazyColumn.items(list.size(), null, new GroupItemKeyLookup(list), ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new GroupItemContent(list, this)));
                    return Unit.INSTANCE;
                };
                $composer.updateRememberedValue(remembered);
            }
            Function1 content = (Function1) remembered;
            $composer.endReplaceableGroup();
            LazyDslKt.LazyColumn(modifier, null, null, false, null, null, null, false, content, $composer, 6, 254);
            $composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the previous output stays in place and nothing is emitted.
            $composer.skipToGroupEnd();
        }
        // When the composer returns a restart scope, the stored lambda calls composeMain again
        // with force bit 1 added, so the recomposed call cannot skip.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((nextComposer, changed) -> {
                composeMain((Composer) nextComposer, RecomposeScopeImplKt.updateChangedFlags($changed | 1));
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is set before setContentView reads it through getBinding, which would
        // otherwise throw.
        setBinding(WebComposeBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
        LinearLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        viewInset(root);
        Intent it = getIntent();
        // A null intent finishes the activity before any controller is created, so initCrawling
        // and the refresh listener are never set up in that case.
        if (it != null) {
            url = "https://www.google.com";
            forceInner = it.getBooleanExtra("EXTRA_IS_FORCE_INNER", false);
            String str = url;
            if (str == null) {
                finish();
                return;
            }
            Logger.INSTANCE.log("DEV0000_TEST_ActWebView mUrl = " + str);
            Object companion = WebViewController.companion;
            WebView webView = getBinding().webView;
            Intrinsics.checkNotNullExpressionValue(webView, "actWebView");
            // Stored in webViewHelper before loadUrl and initCrawling run, because both need it.
            WebViewController webViewController = new WebViewController(this, webView, null, null, 12, null);
            webViewHelper = webViewController;
            webViewController.loadUrl(url);
            // Replaces the web view's user-agent string with a fixed browser identification
            // string.
            getBinding().webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
            // A refresh reloads through the controller and then clears the refresh indicator
            // immediately, without waiting for the reload to finish.
            getBinding().refreshLayout.setOnRefreshListener(() -> {
                WebViewController helper = webViewHelper;
                if (helper == null) {
                    // Intrinsics.throwUninitializedPropertyAccessException throws, so the null
                    // assignment after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("mWebViewHelper");
                    helper = null;
                }
                helper.reload();
                getBinding().refreshLayout.setRefreshing(false);
            });
            // Called last, so the binding and the controller both exist by then.
            initCrawling();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the binding is still reachable.
        getBinding().webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume resumes them.
        getBinding().webView.onPause();
        getBinding().webView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause in reverse order: process-wide timers resume first, then this view.
        getBinding().webView.resumeTimers();
        getBinding().webView.onResume();
    }

    /**
     * Throws through Intrinsics if called before setBinding; the trailing return null is never
     * reached.
     */
    public final WebComposeBinding getBinding() {
        WebComposeBinding webComposeBinding = binding;
        if (webComposeBinding != null) {
            return webComposeBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    /**
     * Must run after onCreate has created the controller. It registers the HTML callback, then
     * sets the Compose content, which is why onCreate calls it last.
     */
    public final void initCrawling() {
        WebViewController webViewHelper = this.webViewHelper;
        if (webViewHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mWebViewHelper");
        }
        // Each HTML string the controller reports replaces the html field; a null result fails the
        // null check and throws.
        webViewHelper.setHtmlCallback(
                result -> {
                    String html = (String) result;
                    Intrinsics.checkNotNullParameter(html, "html");
                    Logger.INSTANCE.log("DEV0000_TEST_Crawing getHtml");
                    this.html = html;
                    return Unit.INSTANCE;
                });
        // Root content for the binding's ComposeView: a column node whose only child is
        // composeMain. Passing 0 makes composeMain check the activity instance itself.
        getBinding().composeView.setContent(ComposableLambdaKt.composableLambdaInstance(277273698, true, new Function2() {
            public final void content(Composer composer, int $changed) {
                // Skips when the flags mark nothing changed and the composer can skip; otherwise
                // the column is emitted.
                if (($changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(277273698, $changed, -1, "com.bratalia.pocketdols.activity.test.ActTestWebViewCrawling.initCrawling.<anonymous> (ActTestWebViewCrawling.kt:132)");
                    }
                    Modifier baseModifier = Modifier.Companion;
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materialize(composer, baseModifier);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0 factory = nodeCompanion.getConstructor();
                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Composer updater = Updater.a(composer);
                    Updater.c(updater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
                    Updater.c(updater, localMap, nodeCompanion.getSetResolvedCompositionLocals());
                    Function2 setKeyHash = nodeCompanion.getSetCompositeKeyHash();
                    if (updater.getInserting() || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(keyHash))) {
                        updater.updateRememberedValue(Integer.valueOf(keyHash));
                        updater.apply(Integer.valueOf(keyHash), setKeyHash);
                    }
                    Updater.c(updater, materialized, nodeCompanion.getSetModifier());
                    ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                    ActTestWebViewCrawling.this.composeMain(composer, 0);
                    composer.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                // Unboxes the composer and the flag value, then calls content.
                content((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            }
        }));


    }

    /**
     * Rejects null through Intrinsics; onCreate calls this before anything reads binding.
     */
    public final void setBinding(WebComposeBinding webComposeBinding) {
        Intrinsics.checkNotNullParameter(webComposeBinding, "<set-?>");
        binding = webComposeBinding;
    }

    /**
     * Has no members beyond its constructors; the public constructor taking
     * DefaultConstructorMarker forwards to the private one and is what creates the static
     * Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
