package com.bratalia.pocketdols.activity.test

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.test.ChatGptClient
import app.ui.recycler.BaseActivity
import app.views.compose.CButton
import app.views.compose.CText
import app.views.compose.ColorPalette
import app.views.compose.dp2sp
import log.Logger
import java.util.Locale

class ActTextTrans : BaseActivity() {
    private lateinit var openAI: ChatGptClient

    /**
     * Each line is "key<TAB>Korean text" and lines are separated by "\n". The key must be a string
     * resource name, because checkAllTranslations resolves it with getResourceId.
     */
    private val keyTexts = "chat_unload_msg\t여기까지 읽었습니다"
    private val languageNames = listOf(
        "일본어", "영어", "중국어 간체", "중국어 번체", "포르투칼어",
        "프랑스어", "독일어", "인도네시아어", "러시아어", "베트남어"
    )
    private val model = "gpt-4-turbo"

    /**
     * Each entry is resolved through its own configuration context. The ("zh", "TW") entry has a
     * country set, so it selects different resources from the plain "zh" entry.
     */
    private val locales = listOf(
        Locale("ja"), Locale("en"),
        Locale("zh"), Locale("zh", "TW"),
        Locale("pt"), Locale("fr"),
        Locale("de"), Locale("in"),
        Locale("ru"), Locale("vi")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before any button can be pressed, because both request paths read it.
        openAI = ChatGptClient(this)
        setContent { ComposeMain() }
    }

    @Composable
    fun ComposeMain() {
        val split = keyTexts.split("\n")
        Column(modifier = Modifier.fillMaxSize()) {
            // The list takes the remaining height, so the two buttons below stay visible however
            // many lines there are.
            LazyColumn(
                modifier = Modifier.weight(1f).background(Color.White),
                contentPadding = PaddingValues(20.dp, 20.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // One item per line; empty lines still take an index but draw nothing.
                itemsIndexed(split) { _, str ->
                    if (str.isNotEmpty()) {
                        // A non-empty line must contain a tab.
                        val (key, text) = str.split("\t")
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .border(1.dp, ColorPalette.amber, RoundedCornerShape(5.dp))
                                .padding(5.dp, 5.dp)
                        ) {
                            CText(key, Modifier, ColorPalette.gray, 16.dp2sp())
                            CText(text, Modifier.padding(top = 5.dp), ColorPalette.purple, 12.dp2sp())
                        }
                    }
                }
            }
            CButton(
                "번역하기", 24.dp2sp(),
                Modifier.padding(20.dp, 10.dp).height(50.dp).fillMaxWidth(),
                onClick = remember(this) { { translateFrom(keyTexts, 0, languageNames) } }
            )
            CButton(
                "번역 체크하기", 24.dp2sp(),
                Modifier.padding(20.dp, 10.dp).height(50.dp).fillMaxWidth(),
                onClick = remember(split, this) { { checkAllTranslations(split) } }
            )
        }
    }

    /**
     * Requests are chained, not fired together. The next language is requested only from the
     * callback of the previous one, so replies are logged in languageNames order. A null reply
     * does not stop the languages after it.
     */
    private fun translateFrom(str: String, i: Int, list: List<String>) {
        if (list.size > i) {
            requestTranslation(str, list[i]) { result ->
                Logger.log("TRANS:: " + list[i] + "\n" + result)
                translateFrom(str, i + 1, list)
            }
        }
    }

    /**
     * Builds one prompt per resource: the rules text, then a "ko:" line, then one "locale:text"
     * line per entry in locales. The reply goes to callback together with the Korean text.
     */
    private fun checkTranslation(id: Int, callback: ((String, String?) -> Unit)?) {
        val prompt = StringBuilder("아래는 앱에 번역 문구로 새로 추가된 언어야, 언어가 ko를 기준으로 완전한 오역만 아니면 괜찮으니까 문제가 없다면 다른 문구 없이 \"SUCCESS\"로 표시하고, 문제가 있는 번역문구가 있다면 해당 문구와 이유를 한글로 설명해 주고 개선해서 번역해줘단 아래의 규칙을 기준으로 확인해줘\n" + "1.문구에 있는 %d에는 숫자가 들어가고, %d에는 문자가 들어가는데, 기준 언어인 ko와 순서가 다르거나 갯수가 다른 경우 알려줘\n" + "2.포켓돌스는 Pocketdols로 번역해줘\n" + "3.원문은 보여줄 필요없고 번역된 문구만 보여줘\n" + "4.의미를 해치지 않는 선에서 한글과 비슷한 길이로 최대한 맞춰줘\n" + "5.모바일 앱 UI에 적합한 단어가 있다면 우선 사용\n" + "6.이미 앞에서 사용한 단어가 있다면 통일해서 사용해줘\n\n")
        val text = StringBuilder("ko:" + getKoreanEntry(id).second + "\n")
        // Every locale is looked up by the same resource id, so each language's string for that
        // key lands in one prompt.
        for (locale in locales) {
            text.append("\n" + locale + ":" + getLocalizedEntry(locale, id).second)
            text.append('\n')
        }
        prompt.append(text)
        Logger.log("QA7741_TEST_texts\n$text")
        openAI.requestChat(model, prompt.toString()) { result ->
            // A null reply is passed on as null, and a null callback drops the reply.
            callback?.invoke(getKoreanEntry(id).second, result?.trim())
        }
    }

    /**
     * str is pasted unchanged into the prompt, so the raw "key<TAB>text" lines are sent as they
     * are. language names the target language inside the prompt.
     */
    private fun requestTranslation(str: String, language: String, kResultCallback: ((String?) -> Unit)?) {
        val prompt = "아래는 앱에 번역 문구로 새로 추가된 한국어 문구야\n\n" + str + "\n\n" + "위의 각 문구를 " + language + "로 번역해줘\n" + "단, 아래의 원칙을 지켜줘\n" + "1.포켓돌스는 Pocketdols로 번역해줘\n" + "2.원문은 보여줄 필요없고 번역된 문구만 보여줘\n" + "3.의미를 해치지 않는 선에서 한글과 비슷한 길이로 최대한 맞춰줘\n" + "4.모바일 앱 UI에 적합한 단어가 있다면 우선 사용\n" + "5.이미 앞에서 사용한 단어가 있다면 통일해서 사용해줘"
        openAI.requestChat(model, prompt) { result ->
            // As with the check reply, null stays null and a null callback ignores the reply.
            kResultCallback?.invoke(result?.trim())
        }
    }

    /** Collects the resource ids to check, then walks them one at a time through checkFrom. */
    private fun checkAllTranslations(list: List<String>) {
        val ids = ArrayList<Int>()
        for (next in list) {
            // Blank lines, such as a trailing newline, are skipped before splitting.
            if (next.isNotEmpty()) {
                // getIdentifier returns 0 when no string resource has this name.
                val resourceId = getResourceId(next.split("\t")[0])
                // Only keys whose Korean text and every localized text are non-empty are checked;
                // the first empty localized text leaves the id out.
                var allTranslated = getKoreanEntry(resourceId).second.isNotEmpty()
                for (locale in locales) {
                    val localizedEntry = getLocalizedEntry(locale, resourceId)
                    if (!allTranslated) break
                    allTranslated = localizedEntry.second.isNotEmpty()
                }
                if (allTranslated) ids.add(resourceId)
            }
        }
        checkFrom(ids, 0)
    }

    /**
     * The activity's configuration is copied before the locale is set, so the activity's own
     * resources keep their locale. The pair holds the entry name and the string in Korean.
     */
    private fun getKoreanEntry(i: Int): Pair<String, String> = getLocalizedEntry(Locale("ko"), i)

    /** Same as getKoreanEntry, for any locale; one with no matching resources falls back to the default strings. */
    private fun getLocalizedEntry(locale: Locale, i: Int): Pair<String, String> {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        val context = createConfigurationContext(configuration)
        return Pair(context.resources.getResourceEntryName(i), context.resources.getString(i))
    }

    private fun getResourceId(str: String): Int = resources.getIdentifier(str, "string", packageName)

    /**
     * The check counterpart of translateFrom. The next id is checked only after the reply for id i
     * arrives, and an index at or past the size ends the chain.
     */
    fun checkFrom(keyList: List<Int>, i: Int) {
        if (keyList.size > i) {
            checkTranslation(keyList[i]) { txt, result ->
                Logger.log("TRANS CHECK:: \n$txt\n\n$result")
                checkFrom(keyList, i + 1)
            }
        }
    }
}
