/*
 * Two picks live in Compose state: svgName from the left grid and filePath from the right. The
 * preview rows and the SAME button are redrawn from them. svgItems is filled by reflection over
 * R.drawable plus a folder listing, and figmaItems from a second folder; the grids read both
 * through rememberItems. replaceSvgFile moves the chosen file, clears both picks and reloads the
 * lists. The moved file then leaves the right grid and its name joins the left one.
 */
package com.bratalia.pocketdols.activity.test

import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.recycler.BaseActivity
import app.ui.recycler.ViewUtils
import app.views.compose.CText
import app.views.compose.dp2sp
import app.views.compose.topBar
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.bratalia.pocketdols.R
import log.Logger
import ui.ListHolder
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.nio.file.StandardCopyOption

/**
 * Matches exported SVG files to the app's svg drawables: the left grid shows the drawables named
 * svg* and the files already in Download/svg, the right grid the files in Download/figma. With one
 * of each picked, SAME moves the figma file to Download/svg under the drawable's name.
 */
class ActSVGTest : BaseActivity() {
    val svgItems = ListHolder<String>()
    val figmaItems = ListHolder<String>()
    /**
     * File names found in Download/svg, with their extension; rebuilt by each loadSvgFiles call
     * before their base names go into svgItems.
     */
    private val svgNames = ArrayList<String>()
    /**
     * An empty string means nothing is picked; the preview rows and SAME appear only while these
     * are non-empty.
     */
    var svgName by mutableStateOf("")
    var filePath by mutableStateOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Main() }
        // loadSvgFiles clears svgItems and itself calls loadSvgDrawables and loadFigmaFiles. After
        // these three calls, each list holds one copy of its entries.
        loadSvgDrawables()
        loadFigmaFiles()
        loadSvgFiles()
    }

    @Composable
    fun Main() {
        Scaffold(
            topBar = { topBar(this, title = "Jetpack Compose", _bg = Color.Black, _color = Color.White) },
            containerColor = Color(0xFF2A2A2A),
        ) { innerPadding ->
            Column(
                Modifier.padding(
                    start = 10.dp, top = innerPadding.calculateTopPadding(),
                    end = 10.dp, bottom = innerPadding.calculateBottomPadding()
                )
            ) {
                Column(Modifier.fillMaxSize().background(Color.White)) {
                    if (svgName.isNotEmpty()) {
                        // The drawable is looked up by name at draw time; getIdentifier returns 0
                        // for a name it doesn't know.
                        val identifier = resources.getIdentifier(svgName, "drawable", packageName)
                        Row {
                            AsyncImage(
                                ImageRequest.Builder(this@ActSVGTest).data(identifier).crossfade(true)
                                    .placeholder(R.drawable.profile_placeholder).build(),
                                "", Modifier.size(80.dp).aspectRatio(1f)
                            )
                            CText(svgName, fontSize = 16.dp2sp())
                        }
                    }
                    if (filePath.isNotEmpty()) {
                        Row {
                            AsyncImage(
                                ImageRequest.Builder(this@ActSVGTest).data(File(filePath)).decoderFactory(SvgDecoder.Factory())
                                    .crossfade(true).placeholder(R.drawable.profile_placeholder).build(),
                                "", Modifier.size(80.dp).aspectRatio(1f), contentScale = ContentScale.Fit
                            )
                            CText(ViewUtils.getFileName(filePath, false), fontSize = 16.dp2sp())
                        }
                    }
                    // SAME needs both picks, because replaceSvgFile names the target after svgName
                    // and moves the file at filePath.
                    if (svgName.isNotEmpty() && filePath.isNotEmpty()) {
                        CText(
                            "SAME",
                            Modifier.padding(top = 20.dp, bottom = 20.dp).clickable { replaceSvgFile() },
                            fontSize = 20.dp2sp()
                        )
                    }
                    Row(Modifier.fillMaxWidth()) {
                        // The left grid gets weight 3 with three columns and the right grid weight
                        // 2 with two columns. Each cell is therefore about a fifth of the row's
                        // width on both sides.
                        val svgSnapshot = svgItems.rememberItems()
                        LazyVerticalGrid(
                            GridCells.Fixed(3), Modifier.weight(3f), contentPadding = PaddingValues(4.dp, 4.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            items(svgSnapshot) { ResourceItemUI(it) }
                        }
                        val figmaSnapshot = figmaItems.rememberItems()
                        LazyVerticalGrid(
                            GridCells.Fixed(2), Modifier.weight(2f), contentPadding = PaddingValues(4.dp, 4.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            items(figmaSnapshot) { SVGItemUI(it) }
                        }
                    }
                }
            }
        }
    }

    private fun replaceSvgFile() {
        if (Build.VERSION.SDK_INT < 26) {
            TODO("VERSION.SDK_INT < O")
        }
        // The target is Download/svg/<svgName>.svg, so a pick named svg_home becomes
        // svg/svg_home.svg. REPLACE_EXISTING overwrites a file already there.
        val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "svg/$svgName.svg")
        // Creates Download/svg when it is missing, since Files.move does not create parent
        // folders.
        Files.createDirectories(Paths.get(target.parent))
        Files.move(Paths.get(filePath), Paths.get(target.path), StandardCopyOption.REPLACE_EXISTING)
        // Both picks are cleared because the file at filePath no longer exists after the move.
        // loadSvgFiles then lists the moved file on the left and drops it from the right.
        svgName = ""
        filePath = ""
        loadSvgFiles()
    }

    /** A drawable of the left grid; the picked one is outlined. */
    @Composable
    fun ResourceItemUI(item: String) {
        // The 3 dp outline follows svgName, so a tap on another tile moves it.
        val identifier = resources.getIdentifier(item, "drawable", packageName)
        AsyncImage(
            ImageRequest.Builder(this).data(identifier).crossfade(true).placeholder(R.drawable.profile_placeholder).build(),
            "",
            Modifier.fillMaxWidth().aspectRatio(1f).border(if (svgName == item) 3.dp else 0.dp, Color.Blue)
                .clickable { svgName = item },
            contentScale = ContentScale.Fit
        )
    }

    /** An SVG file of the right grid; the picked one is outlined. */
    @Composable
    fun SVGItemUI(item: String) {
        AsyncImage(
            ImageRequest.Builder(this).data(File(item)).decoderFactory(SvgDecoder.Factory()).crossfade(true)
                .placeholder(R.drawable.profile_placeholder).build(),
            "",
            Modifier.fillMaxWidth().aspectRatio(1f).border(if (filePath == item) 3.dp else 0.dp, Color.Blue)
                .clickable { filePath = item },
            contentScale = ContentScale.Fit
        )
    }

    /**
     * Rebuilds svgItems as the drawables first, then the Download/svg files, and ends by reloading
     * the right grid too.
     */
    fun loadSvgFiles() {
        svgNames.clear()
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "svg")
        if (folder.exists()) {
            folder.listFiles()?.forEach { file ->
                Logger.log("KDS3393_TEST_svg = " + file.name)
                svgNames.add(file.name)
            }
        }
        svgItems.items.clear()
        loadSvgDrawables()
        for (str in svgNames) {
            svgItems.items.add(ViewUtils.getFileName(str, false))
        }
        loadFigmaFiles()
    }

    fun loadFigmaFiles() {
        figmaItems.items.clear()
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "figma")
        if (folder.exists()) {
            folder.listFiles()?.forEach { file ->
                Logger.log("KDS3393_TEST_figma = $file")
                // Full paths are stored, unlike on the left, because SVGItemUI loads the file and
                // replaceSvgFile moves it by this path.
                figmaItems.items.add(file.path)
            }
        }
    }

    /** The app's drawables whose name starts with "svg". */
    fun loadSvgDrawables() {
        // Each field of the generated R.drawable class holds a drawable id, which is turned back
        // into its entry name. A field that fails either step throws, and the empty catch skips
        // it.
        for (field in R.drawable::class.java.fields) {
            try {
                val resourceEntryName = resources.getResourceEntryName(field.getInt(null))
                // indexOf == 0 keeps only names that start with svg, not names that merely contain
                // it.
                if (resourceEntryName.indexOf("svg") == 0) {
                    svgItems.items.add(resourceEntryName)
                }
            } catch (e: Exception) {
            }
        }
    }
}
