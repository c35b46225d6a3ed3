/*
 * Shows the tab-separated key and text lines of keyTexts in a scrolling list and gives two buttons
 * that send app strings to a chat model. The translate button passes the Korean text to
 * translateFrom. translateFrom requests one translation per entry of languageNames and starts each
 * next request only from the previous reply's callback. The check button collects the
 * string-resource ids whose Korean text and every locale text are non-empty, and checkFrom walks
 * that list in the same step-by-step way. Both paths share translator, created in onCreate, and
 * model, and each reply is reported through Logger.
 */
package com.bratalia.pocketdols.activity.test;

import F0.L_2;

import Fb.l_2;
import Fb.p_2;

import Gb.t_2;

import Pb.q_2;

import W.I0_2;
import W.U0_2;
import W.j_2;
import W.m_2;
import W.w1_2;
import W.y_2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.compose.foundation.layout.s_2;

import b1.h_2;

import base.BaseActivity;

import app.test.ChatGptClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import logging.Logger;

import p0.A0_2;

import rb.N_2;
import rb.u_2;

import sb.v_2;

import app.views.compose.ComposeButtonsKt;
import app.views.compose.ComposeExtensionKt;

import y.Y_2;
import y.g_2;
import y.i_2;
import y.s0_2;

import z.x_2;

public final class ActTextTrans extends BaseActivity {
    /**
     * Assigned only in onCreate, and every request method reads it, so no request can start before
     * onCreate has run.
     */
    private ChatGptClient translator;
    /**
     * One line per string, in the form key, tab, Korean text; composeMain and checkAllTranslations
     * split it on newlines, so further keys go on further lines.
     */
    private final String keyTexts = "chat_unload_msg\t여기까지 읽었습니다";
    /**
     * Target language names, written in Korean; translateFrom puts them into the prompt one per
     * request, in this order.
     */
    private final List<String> languageNames = v_2.q(new String[]{
            "일본어", "영어", "중국어 간체", "중국어 번체", "포르투칼어",
            "프랑스어", "독일어", "인도네시아어", "러시아어", "베트남어"
    });
    private final String model = "gpt-4-turbo";
    /**
     * Locales whose resource texts are gathered for each check; Locale("in") is Java's legacy code
     * for Indonesian, and Locale("zh", "TW") prints as zh_TW in the prompt.
     */
    private final List<Locale> locales = v_2.q(new Locale[]{
            new Locale("ja"), new Locale("en"),
            new Locale("zh"), new Locale("zh", "TW"),
            new Locale("pt"), new Locale("fr"),
            new Locale("de"), new Locale("in"),
            new Locale("ru"), new Locale("vi")
    });

    public ActTextTrans() {
        super(false, 1, null);
    }

    /**
     * Asks for str to be translated into list[i], and from the reply callback moves on to i + 1,
     * so requests run one after another. When i reaches list.size() the chain ends: with the ten
     * names i runs from 0 to 9, and an empty list sends nothing.
     */
    private final void translateFrom(String str, int i, List<String> list) {
        if (list.size() > i) {
            requestTranslation(str, list.get(i), (l_2) (result) -> {
                return onTranslatedNext(list, i, this, str, (String) result);
            });
        }
    }

    /**
     * Reply handler of one translation step: logs the language name and the reply, then starts the
     * step for the next index.
     */
    private static final N_2 onTranslatedNext(List<String> list, int i, ActTextTrans actTextTrans, String str, String str2) {
        Logger.INSTANCE.log("TRANS:: " + list.get(i) + "\n" + str2);
        actTextTrans.translateFrom(str, i + 1, list);
        return N_2.a;
    }

    /**
     * Builds one check prompt for resource id from fixed Korean instructions, a "ko:" line with
     * the Korean text, and a "locale:text" line for each of the ten locales, e.g. "zh_TW:"
     * followed by that text. It sends the prompt to model, and callback later receives the Korean
     * text together with the reply.
     */
    private final void checkTranslation(int id, p_2 callback) {
        StringBuilder stringBuilder = new StringBuilder("아래는 앱에 번역 문구로 새로 추가된 언어야, 언어가 ko를 기준으로 완전한 오역만 아니면 괜찮으니까 문제가 없다면 다른 문구 없이 \"SUCCESS\"로 표시하고, 문제가 있는 번역문구가 있다면 해당 문구와 이유를 한글로 설명해 주고 개선해서 번역해줘단 아래의 규칙을 기준으로 확인해줘\n"+"1.문구에 있는 %d에는 숫자가 들어가고, %d에는 문자가 들어가는데, 기준 언어인 ko와 순서가 다르거나 갯수가 다른 경우 알려줘\n"+"2.포켓돌스는 Pocketdols로 번역해줘\n"+"3.원문은 보여줄 필요없고 번역된 문구만 보여줘\n"+"4.의미를 해치지 않는 선에서 한글과 비슷한 길이로 최대한 맞춰줘\n"+"5.모바일 앱 UI에 적합한 단어가 있다면 우선 사용\n"+"6.이미 앞에서 사용한 단어가 있다면 통일해서 사용해줘\n\n");
        u_2 resourceEntry = getKoreanEntry(id);
        StringBuilder text = new StringBuilder("ko:" + resourceEntry.d() + "\n");
        for (Locale locale : (List<Locale>) locales) {
            Object localizedText = getLocalizedEntry(locale, id).d();
            text.append("\n" + locale + ":" + localizedText);
            text.append('\n');
        }
        StringBuilder append = stringBuilder.append((Object) text);
        // Logs only the gathered texts, without the instruction block.
        Logger.INSTANCE.log("QA7741_TEST_texts\n" + ((Object) text));
        // translator stays unset until onCreate has run.
        ChatGptClient chatGptClient = translator;
        if (chatGptClient == null) {
            t_2.z("openAI");
            chatGptClient = null;
        }
        String str = model;
        String sb = append.toString();
        t_2.g(sb, "toString(...)");
        chatGptClient.requestChat(str, sb, (l_2) (result) -> {
            return deliverCheckResult(callback, this, id, (String) result);
        });
    }

    /**
     * Hands callback the Korean text of id and the reply. A null reply stays null and any other
     * reply goes through q_2.g1 first; with a null callback the reply is dropped.
     */
    private static final N_2 deliverCheckResult(p_2 callback, ActTextTrans actTextTrans, int i, String str) {
        if (callback != null) {
            callback.invoke(actTextTrans.getKoreanEntry(i).d(), str != null ? q_2.g1(str).toString() : null);
        }
        return N_2.a;
    }

    /**
     * Sends one prompt asking for all Korean lines in str to be translated into the language named
     * str2, under fixed Korean rules on name spelling, output form and length, and routes the
     * reply to kResultCallback through deliverTranslation.
     */
    private final void requestTranslation(String str, String str2, l_2 kResultCallback) {
        StringBuilder stringBuilder = new StringBuilder("아래는 앱에 번역 문구로 새로 추가된 한국어 문구야\n\n" + str + "\n\n"+"위의 각 문구를 " + str2 + "로 번역해줘\n"+"단, 아래의 원칙을 지켜줘\n"+"1.포켓돌스는 Pocketdols로 번역해줘\n"+"2.원문은 보여줄 필요없고 번역된 문구만 보여줘\n"+"3.의미를 해치지 않는 선에서 한글과 비슷한 길이로 최대한 맞춰줘\n"+"4.모바일 앱 UI에 적합한 단어가 있다면 우선 사용\n"+"5.이미 앞에서 사용한 단어가 있다면 통일해서 사용해줘");
        ChatGptClient chatGptClient = translator;
        if (chatGptClient == null) {
            t_2.z("openAI");
            chatGptClient = null;
        }
        String str3 = model;
        String sb = stringBuilder.toString();
        t_2.g(sb, "toString(...)");
        chatGptClient.requestChat(str3, sb, (l_2) (result) -> {
            return deliverTranslation(kResultCallback, (String) result);
        });
    }

    /**
     * A null reply reaches the callback as null, and other replies go through q_2.g1 first; with a
     * null callback the reply is dropped.
     */
    private static final N_2 deliverTranslation(l_2 kResultCallback, String str) {
        if (kResultCallback != null) {
            kResultCallback.invoke(str != null ? q_2.g1(str).toString() : null);
        }
        return N_2.a;
    }

    /**
     * Fills the lazy list with one item per line of list; ItemKeys supplies each key and
     * ItemContent draws each row by its index.
     */
    private static final N_2 buildLazyList(List<String> list, x_2 LazyColumn) {
        t_2.h(LazyColumn, "$this$LazyColumn");
        LazyColumn.c(list.size(), null, new ItemKeys(list), e0.c_2.b(
                -1091073711, true, new ItemContent(list)
        ));
        return N_2.a;
    }

    /**
     * Click action of the translate button: sends the whole keyTexts block, all lines in one
     * prompt, once for each language of languageNames.
     */
    private static final N_2 startTranslation(ActTextTrans actTextTrans) {
        actTextTrans.translateFrom(actTextTrans.keyTexts, 0, actTextTrans.languageNames);
        return N_2.a;
    }

    /**
     * Click action of the check button: turns each non-empty line's part before the tab into a
     * resource id, keeps the fully translated ones and checks them in order. With keyTexts as
     * shown the list holds one line, so at most one id is checked.
     */
    private static final N_2 checkAllTranslations(List<String> list, ActTextTrans actTextTrans) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Empty lines, such as one left by a trailing newline, are skipped.
            if (((CharSequence) next).length() > 0) {
                List split = q_2.L0(next, new String[]{"\t"}, false, 0, 6, null);
                // getIdentifier returns 0 when no string resource has this name, and the resource
                // lookups below then throw Resources.NotFoundException.
                int resourceId = actTextTrans.getResourceId((String) split.get(0));
                // Only keys whose Korean text and every localized text are non-empty are checked
                boolean z = ((CharSequence) actTextTrans.getKoreanEntry(resourceId).d()).length() > 0;
                for (Locale locale : (List<Locale>) actTextTrans.locales) {
                    u_2 localizedEntry = actTextTrans.getLocalizedEntry(locale, resourceId);
                    if (!z) {
                        break;
                    }
                    z = ((CharSequence) localizedEntry.d()).length() > 0;
                }
                if (z) {
                    arrayList.add(resourceId);
                }
            }
        }
        // Starts the check chain at index 0; an empty list sends no request.
        actTextTrans.checkFrom(arrayList, 0);
        return N_2.a;
    }

    /**
     * Reply handler of one check step: logs the Korean text and the reply, then checks the next
     * id.
     */
    private static final N_2 onCheckedNext(ActTextTrans actTextTrans, List<Integer> list, int i, String str, String str2) {
        t_2.h(str, "txt");
        Logger.INSTANCE.log("TRANS CHECK:: \n" + str + "\n\n" + str2);
        actTextTrans.checkFrom(list, i + 1);
        return N_2.a;
    }

    /**
     * Reads the entry name and text of resource i as if the device were set to Korean; working on
     * a Configuration copy leaves the activity's own configuration unchanged.
     */
    private final u_2 getKoreanEntry(int i) {
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(new Locale("ko"));
        Context createConfigurationContext = createConfigurationContext(configuration);
        return new u_2(createConfigurationContext.getResources().getResourceEntryName(i), createConfigurationContext.getResources().getString(i));
    }

    /**
     * Same lookup for any locale; a locale with no value of its own falls back to the default
     * resources, so the text read may equal the untranslated one.
     */
    private final u_2 getLocalizedEntry(Locale locale, int i) {
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        Context createConfigurationContext = createConfigurationContext(configuration);
        return new u_2(createConfigurationContext.getResources().getResourceEntryName(i), createConfigurationContext.getResources().getString(i));
    }

    /**
     * Maps a resource name to its string id in this package; 0 means no match.
     */
    private final int getResourceId(String str) {
        return getResources().getIdentifier(str, "string", getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before the content is set, since the buttons' actions read it.
        translator = new ChatGptClient(this);
        c.a_2.b(this, null, e0.c_2.b(-975269707, true, new p_2() {
            public final void invoke(m_2 composer, int i) {
                // When the flags mark the content as unchanged and composer.i() allows it, the
                // body is skipped with J().
                if ((i & 3) == 2 && composer.i()) {
                    composer.J();
                    return;
                }
                if (W.p_2.H()) {
                    W.p_2.Q(-975269707, i, -1, "com.bratalia.pocketdols.activity.test.ActTextTrans.onCreate.<anonymous> (ActTextTrans.kt:46)");
                }
                ActTextTrans.this.composeMain(composer, 0);
                if (W.p_2.H()) {
                    W.p_2.P();
                }
            }

            @Override
            public Object invoke(Object o, Object o1) {
                invoke((m_2) o, ((Number) o1).intValue());
                return N_2.a;
            }
        }), 1, null);
    }

    /**
     * Lays out a column with the key list above two 50 dp buttons, one for translating and one for
     * checking.
     */
    public final void composeMain(m_2 composer, int i) {
        m_2 startRestartGroup = composer.h(-1104665158);
        // Bit 4 or 2 records whether this changed. For example, i = 0 with D(this) false gives i2
        // = 2, and then (i2 & 3) == 2 lets the body be skipped if i() allows; with D(this) true,
        // i2 = 4 and the body runs.
        int i2 = (i & 6) == 0 ? (startRestartGroup.D(this) ? 4 : 2) | i : i;
        if ((i2 & 3) != 2 || !startRestartGroup.i()) {
            if (W.p_2.H()) {
                W.p_2.Q(-1104665158, i2, -1, "com.bratalia.pocketdols.activity.test.ActTextTrans.ComposeMain (ActTextTrans.kt:51)");
            }
            // Each composition splits keyTexts on newlines again; both remembered lambdas below
            // depend on this split value.
            List split = q_2.L0(this.keyTexts, new String[]{"\n"}, false, 0, 6, null);
            androidx.compose.ui.d_2.a_2 modifierCompanion = androidx.compose.ui.d_2.a_5;
            androidx.compose.ui.d_2 fillMaxSize = s0_2.c(modifierCompanion);
            y.b_2 arrangement = y.b_2.a;
            L_2 columnMeasurePolicy = g_2.a(arrangement.g(), i0.c_2.a.k(), startRestartGroup, 0);
            int currentCompositeKeyHash = j_2.a(startRestartGroup, 0);
            y_2 currentCompositionLocalMap = startRestartGroup.p();
            androidx.compose.ui.d_2 materialize = androidx.compose.ui.c_2.e(startRestartGroup, fillMaxSize);
            H0.g_2.a_2 companion = H0.g_2.h_4;
            Fb.a_2 constructor = companion.a();
            // Emits the column node: it is created when f() is true and reused otherwise, then
            // gets its measure policy, locals, key hash and modifier in that order.
            if (startRestartGroup.j() == null) {
                j_2.c();
            }
            startRestartGroup.G();
            if (startRestartGroup.f()) {
                startRestartGroup.I(constructor);
            } else {
                startRestartGroup.q();
            }
            m_2 updater = w1_2.a(startRestartGroup);
            w1_2.c(updater, columnMeasurePolicy, companion.c());
            w1_2.c(updater, currentCompositionLocalMap, companion.e());
            p_2 setCompositeKeyHash = companion.b();
            if (updater.f() || !t_2.c(updater.B(), Integer.valueOf(currentCompositeKeyHash))) {
                updater.s(Integer.valueOf(currentCompositeKeyHash));
                updater.T(Integer.valueOf(currentCompositeKeyHash), setCompositeKeyHash);
            }
            w1_2.c(updater, materialize, companion.d());
            y.j_2 columnScope = y.j_2.a;
            y.b_2.f_2 spacing = arrangement.n(h_2.j(5));
            float f = 20;
            Y_2 contentPadding = androidx.compose.foundation.layout.p_2.b(h_2.j(f), h_2.j(f));
            androidx.compose.ui.d_2 listModifier = i_2.b(columnScope, androidx.compose.foundation.b_2.d(modifierCompanion, A0_2.b.f(), null, 2, null), 1.0f, false, 2, null);
            startRestartGroup.S(1510778221);
            boolean changed = startRestartGroup.D(split);
            Object rememberedValue = startRestartGroup.B();
            // The list lambda is stored in the composition and reused until D reports a change in
            // split or nothing is stored yet.
            if (changed || rememberedValue == m_2.a.a()) {
                rememberedValue = (l_2) (listScope) -> buildLazyList(split, (x_2) listScope);
                startRestartGroup.s(rememberedValue);
            }
            l_2 lazyContent = (l_2) rememberedValue;
            startRestartGroup.M();
            z.b_2.a(listModifier, null, contentPadding, false, spacing, null, null, false, lazyContent, startRestartGroup, 24960, 234);
            startRestartGroup.S(1739108666);
            long themeColor = ComposeExtensionKt.themeColor(24, startRestartGroup, 6);
            startRestartGroup.M();
            float f1 = 10;
            float dp = h_2.j(f1);
            androidx.compose.ui.d_2 padding = androidx.compose.foundation.layout.p_2.j(modifierCompanion, h_2.j(f), dp);
            float f2 = 50;
            androidx.compose.ui.d_2 translateModifier = s_2.h(s_2.i(padding, h_2.j(f2)), 0.0f, 1, null);
            startRestartGroup.S(1510811725);
            boolean changedThis = startRestartGroup.D(this);
            Object translateValue = startRestartGroup.B();
            // Rebuilt only when this changes, so recompositions keep the same click action.
            if (changedThis || translateValue == m_2.a.a()) {
                ActTextTrans trans = this;
                translateValue = (Fb.a_2) () -> startTranslation(trans);
                startRestartGroup.s(translateValue);
            }
            Fb.a_2 onTranslate = (Fb.a_2) translateValue;
            startRestartGroup.M();
            ComposeButtonsKt.CButton("번역하기", themeColor, translateModifier,
                    0L, 0L, null, null,
                    onTranslate, startRestartGroup, 6, 120);
            startRestartGroup.S(1739108666);
            long themeColor2 = ComposeExtensionKt.themeColor(24, startRestartGroup, 6);
            startRestartGroup.M();
            float dp2 = h_2.j(f1);
            androidx.compose.ui.d_2 checkModifier = s_2.h(s_2.i(androidx.compose.foundation.layout.p_2.j(modifierCompanion, h_2.j(f), dp2), h_2.j(f2)), 0.0f, 1, null);
            startRestartGroup.S(1510820473);
            // Depends on both split and this, because the lambda captures both.
            boolean changedBoth = startRestartGroup.D(split) | startRestartGroup.D(this);
            Object checkValue = startRestartGroup.B();
            if (changedBoth || checkValue == m_2.a.a()) {
                ActTextTrans trans = this;
                checkValue = (Fb.a_2) () -> checkAllTranslations(split, trans);
                startRestartGroup.s(checkValue);
            }
            Fb.a_2 onCheck = (Fb.a_2) checkValue;
            startRestartGroup.M();
            ComposeButtonsKt.CButton("번역 체크하기", themeColor2, checkModifier,
                    0L, 0L, null, null,
                    onCheck, startRestartGroup, 6, 120);
            startRestartGroup.u();
            if (W.p_2.H()) {
                W.p_2.P();
            }
        } else {
            startRestartGroup.J();
        }
        // If the group can be restarted, registers recomposeMain so the same call runs again with
        // the original flags.
        U0_2 endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a((nextComposer, nextFlags) -> {
                return recomposeMain(this, i, (m_2) nextComposer, (Integer) nextFlags);
            });
        }
    }

    /**
     * Re-enters composeMain for a restart, with bit 1 set in the original flags before they pass
     * through I0_2.a.
     */
    private static final N_2 recomposeMain(ActTextTrans trans, int changed, m_2 composer, int i) {
        trans.composeMain(composer, I0_2.a(changed | 1));
        return N_2.a;
    }

    /**
     * Checks keyList[i] and advances to i + 1 from the reply callback, so checks run one at a time
     * in list order; an i at or past the size ends the chain.
     */
    public final void checkFrom(List<Integer> keyList, int i) {
        t_2.h(keyList, "keyList");
        if (keyList.size() > i) {
            checkTranslation(keyList.get(i).intValue(), (original, translated) -> {
                return onCheckedNext(this, keyList, i, (String) original, (String) translated);
            });
        }
    }
}
