/*
 * Lets a user pair a drawable resource with an SVG file from the public Downloads folder, then
 * move that file into place under the drawable's name. Loading fills two ItemLists: svgItems gets
 * drawable names starting with "svg" plus the names found in Downloads/svg, and figmaItems gets
 * the full paths found in Downloads/figma. Main draws the two lists in side-by-side grids. Tapping
 * a cell stores its value in svgName or filePath; both are Compose state, so the preview rows and
 * borders redraw. When both are set, tapping "SAME" moves the chosen file to
 * Downloads/svg/<svgName>.svg, clears both selections and reloads every list.
 */
package com.bratalia.pocketdols.activity.test;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.BorderKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import base.BaseActivity;

import coil.decode.SvgDecoder;
import coil.request.ImageRequest;

import app.views.compose.CoilKt;
import app.views.compose.ComposeExtensionKt;
import app.views.compose.ComposeKt;
import compose.ItemList;

import icons.AppIcons;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger;

import res.DrawableRes;

import app.ui.recycler.ViewUtils;

/**
 * The activity's only UI is Main. The two selections live in MutableState fields, so any
 * composable that reads them through the getters is recomposed when a click handler or
 * replaceSvgFile sets them.
 */
public final class ActSVGTest extends BaseActivity {
    /**
     * Entries of the left, three-column grid. Each entry is looked up as a drawable name by
     * ResourceItemUI. Entries that come from the svg folder resolve to identifier 0 when no
     * drawable of that name exists.
     */
    private final ItemList svgItems = new ItemList();
    /**
     * Full paths of the entries in Downloads/figma. The right, two-column grid opens each path as
     * a File and decodes it as SVG in SVGItemUI, and replaceSvgFile uses the chosen one as its
     * move source.
     */
    private final ItemList figmaItems = new ItemList();
    /**
     * Raw file names from Downloads/svg. Each loadSvgFiles call rebuilds this list, and it is used
     * only to append entries to svgItems.
     */
    private final ArrayList<String> svgNames = new ArrayList();
    /**
     * Name of the chosen drawable. The empty string means nothing is chosen, which hides the
     * drawable preview row and the SAME button. It is held in MutableState so that reads during
     * composition subscribe the reader to changes.
     */
    private final MutableState svgName$delegate = SnapshotStateKt.mutableStateOf$default("", null, 2, null);
    /**
     * Path of the chosen figma file, using the same empty-string convention as svgName.
     * replaceSvgFile moves the file at this path.
     */
    private final MutableState filePath$delegate = SnapshotStateKt.mutableStateOf$default("", null, 2, null);

    public ActSVGTest() {
        super(false, 1, null);
    }

    /**
     * Entry point handed to updateScope at the end of SVGItemUI. When state read inside that scope
     * changes, the runtime calls it with a fresh composer to re-run the cell for the same item.
     */
    public static Unit restartSVGItemUI(ActSVGTest activity, String item, int changed, Composer composer, int force) {
        return recomposeSVGItemUI(activity, item, changed, composer, force);
    }

    /**
     * Restart entry for ResourceItemUI, registered the same way as restartSVGItemUI, with the item
     * captured when the cell was composed.
     */
    public static Unit restartResourceItemUI(ActSVGTest activity, String item, int changed, Composer composer, int force) {
        return recomposeResourceItemUI(activity, item, changed, composer, force);
    }

    /**
     * Restart entry for Main, registered by Main's updateScope lambda with the changed mask Main
     * originally received.
     */
    public static Unit restartMain(ActSVGTest activity, int changed, Composer composer, int force) {
        return recomposeMain(activity, changed, composer, force);
    }

    /**
     * Re-runs Main with bit 0 of the mask set before it passes through updateChangedFlags. That
     * bit is the force flag, so a restarted Main never takes the skip branch even when the
     * activity instance is unchanged.
     */
    private static final Unit recomposeMain(ActSVGTest activity, int changed, Composer composer, int force) {
        activity.Main(composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Click action for a drawable cell. Setting the state makes each ResourceItemUI re-evaluate
     * its border and makes Main show the drawable preview row.
     */
    private static final Unit selectSvgName(ActSVGTest activity, String item) {
        activity.setSvgName(item);
        return Unit.INSTANCE;
    }

    /**
     * Restart body for one drawable cell, forcing recomposition with bit 0 in the same way as
     * recomposeMain.
     */
    private static final Unit recomposeResourceItemUI(ActSVGTest activity, String item, int changed, Composer composer, int force) {
        activity.ResourceItemUI(item, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Click action for a figma cell. Afterwards SVGItemUI draws the width-3 border on the cell
     * whose path equals filePath, and Main shows the file preview row.
     */
    private static final Unit selectFilePath(ActSVGTest activity, String item) {
        activity.setFilePath(item);
        return Unit.INSTANCE;
    }

    /**
     * Restart body for one figma cell, forcing recomposition with bit 0 in the same way as
     * recomposeMain.
     */
    private static final Unit recomposeSVGItemUI(ActSVGTest activity, String item, int changed, Composer composer, int force) {
        activity.SVGItemUI(item, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because T is erased, the cast checks nothing and the original exception object is thrown
        // as it is. At a call like throw sneakyThrow(e), T is inferred as RuntimeException, so the
        // caller needs no throws clause. The RuntimeException return type is never produced; it
        // only lets the call site be written after throw.
        throw (T) throwable;
    }

    /**
     * Rebuilds the left and right grid data from scratch in this order: svgNames from
     * Downloads/svg, then svgItems, then figmaItems through loadFigmaFiles. Example: with
     * drawables svg_a and svg_b and one file x.svg in the folder, svgItems ends as svg_a and svg_b
     * in getFields order, followed by getFileName's result for x.svg. A missing folder leaves
     * svgNames empty, so svgItems then holds only drawables.
     */
    public final void loadSvgFiles() {
        this.svgNames.clear();
        // This is the public Downloads directory. replaceSvgFile writes into the same svg
        // subfolder, so a moved file shows up here on the next load.
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File folder = new File(directory, "svg");
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // listFiles returns null when the path is not a directory or an I/O error occurs. Such
            // a folder then adds no names instead of failing.
            if (files != null) {
                Iterator iterator = ArrayIteratorKt.iterator(files);
                while (iterator.hasNext()) {
                    File file = (File) iterator.next();
                    // Each name is logged with a fixed tag before it is kept, one line per
                    // directory entry.
                    Logger.INSTANCE.log("KDS3393_TEST_svg = " + file.getName());
                    this.svgNames.add(file.getName());
                }
            }
        }
        // svgItems is cleared and refilled with the drawables first, and these names pass
        // through ViewUtils.getFileName and are appended after them.
        this.svgItems.clear();
        // Drawables are added before the folder names, so the grid always lists all resource
        // entries first.
        loadSvgDrawables();
        for (String str : this.svgNames) {
            // Each folder name passes through getFileName$default with its default flag before
            // being added. The raw name stays only in svgNames.
            this.svgItems.add(ViewUtils.getFileName$default(str, false, 1, null));
        }
        // The figma list is reloaded here too, so that after replaceSvgFile moves a file out of
        // Downloads/figma the right grid no longer lists it.
        loadFigmaFiles();
    }

    /**
     * Replaces figmaItems with the path of every entry in Downloads/figma, in listFiles order.
     * Nothing filters by extension or by file type, so subfolders are listed as well. Full paths
     * are kept because SVGItemUI builds a File from them and replaceSvgFile moves from them.
     */
    public final void loadFigmaFiles() {
        this.figmaItems.clear();
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File folder = new File(directory, "figma");
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                Iterator it = ArrayIteratorKt.iterator(files);
                while (it.hasNext()) {
                    File file = (File) it.next();
                    // Logs the whole File, whose string form is its path, with a tag that differs
                    // from the svg loop's.
                    Logger.INSTANCE.log("KDS3393_TEST_figma = " + file);
                    ItemList itemList = this.figmaItems;
                    String path = file.getPath();
                    // Fails fast with a NullPointerException naming getPath(...) if the path were
                    // ever null, so figmaItems never receives null.
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    itemList.addItem(path);
                }
            }
        }
    }

    /**
     * Rejects null so the state never holds it. Callers clear a selection by passing the empty
     * string, as replaceSvgFile does.
     */
    public final void setSvgName(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.svgName$delegate.setValue(str);
    }

    /**
     * Same null rule as setSvgName. The empty string is the "nothing chosen" value tested in Main.
     */
    public final void setFilePath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.filePath$delegate.setValue(str);
    }

    /**
     * Composable for the whole screen. It opens a restart group so the runtime can re-run Main on
     * its own, and builds the dirty mask from whether this activity instance changed. It then
     * either skips or emits the content. In both cases endRestartGroup must follow so that the
     * group stays balanced.
     */
    public final void Main(Composer composer, int changed) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(320486960);
        // Bits 1 and 2 describe the receiver. When the caller left them at 0 (unknown), the
        // instance is compared, and 4 records changed while 2 records same.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changedInstance(this) ? 4 : 2) | changed;
        }
        // Skips only when the low two bits read 2, meaning the receiver is known unchanged and
        // force bit 0 is clear. For example, a restart from recomposeMain sets bit 0, so it never
        // skips here.
        if ((dirty & 3) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(320486960, dirty, -1, "com.bratalia.pocketdols.activity.test.ActSVGTest.Main (ActSVGTest.kt:116)");
            }
            long containerColor = ColorKt.Color(4280953386L);
            // The screen is built from two remembered composable lambdas passed to ScaffoldKt.a.
            // The first draws the top bar through ComposeKt.topBar, and the second receives
            // PaddingValues and draws everything else. rememberComposableLambda keeps each lambda
            // object stable across recompositions.
            ScaffoldKt.a(null, ComposableLambdaKt.rememberComposableLambda(-1133214220, true, new Function2() {
                public final void invoke(Composer topBarComposer, int topBarChanged) {
                    // Same skip rule as Main: the top bar is left untouched when its mask reads 2
                    // and the composer allows skipping.
                    if ((topBarChanged & 3) == 2 && topBarComposer.getSkipping()) {
                        topBarComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1133214220, topBarChanged, -1,
                                    "com.bratalia.pocketdols.activity.test.ActSVGTest.Main.<anonymous> (ActSVGTest.kt:118)");
                        }
                        ActSVGTest activity = ActSVGTest.this;
                        Color.Companion colors = Color.Companion;
                        // Passes this activity, the fixed title and the navigation icon from
                        // AppIcons. No state is read here, so selections never recompose the top
                        // bar.
                        ComposeKt.topBar(activity, null, "Jetpack Compose", 0L, colors.a(), colors.f(), null, AppIcons.Navigation.get(), topBarComposer, 12804480, 74);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                // Generic Function2 entry point. It unboxes the changed mask and forwards to the
                // typed invoke above.
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), null, null, null, 0, containerColor, 0L, null, ComposableLambdaKt.rememberComposableLambda(1821115647, true, new Function3() {
                // Static forwarders so the remembered Function1 lambdas below can reach the
                // private grid builders.
                public static Unit figmaGridContent(SnapshotStateList items, ActSVGTest activity, LazyGridScope scope) {
                    return figmaGrid(items, activity, scope);
                }

                public static Unit svgGridContent(SnapshotStateList items, ActSVGTest activity, LazyGridScope scope) {
                    return svgGrid(items, activity, scope);
                }

                // Fills a lazy grid with one SvgItemContent cell per element of items, which is
                // the snapshot of figmaItems. items.size() is read each time this runs, so the
                // cell count matches the list at that moment, and cells fetch their value by
                // index.
                private static final Unit figmaGrid(SnapshotStateList items, ActSVGTest activity, LazyGridScope $this$LazyVerticalGrid) {
                    Intrinsics.checkNotNullParameter($this$LazyVerticalGrid, "$this$LazyVerticalGrid");
                    // NullKeyFunction returns null for every element. Wrapped in ItemKeyAdapter,
                    // it is passed in the contentType position of items, with key and span left
                    // null, so every figma cell reports the same null type.
                    NullKeyFunction contentType = NullKeyFunction.NullKeyFunction;
                    $this$LazyVerticalGrid.items(items.size(), null, null, new ItemKeyAdapter(contentType, items),
                            ComposableLambdaKt.composableLambdaInstance(699646206, true, new SvgItemContent(items, activity)));
                    return Unit.INSTANCE;
                }

                // Same layout as figmaGrid, but each cell is a ResourceItemContent, so entries are
                // treated as drawable names rather than file paths.
                private static final Unit svgGrid(SnapshotStateList items, ActSVGTest activity, LazyGridScope $this$LazyVerticalGrid) {
                    Intrinsics.checkNotNullParameter($this$LazyVerticalGrid, "$this$LazyVerticalGrid");
                    NullContentTypeFunction contentType = NullContentTypeFunction.INSTANCE;
                    $this$LazyVerticalGrid.items(items.size(), null, null, new ItemContentTypeAdapter(contentType, items),
                            ComposableLambdaKt.composableLambdaInstance(699646206, true, new ResourceItemContent(items, activity)));
                    return Unit.INSTANCE;
                }

                // moves the chosen figma file into the svg folder under the selected drawable's name
                private static final Unit replaceSvgFile(ActSVGTest activity) {
                    // java.nio.file.Files and Paths exist on Android only from API 26, so older
                    // devices stop here with NotImplementedError before reaching those calls.
                    if (Build.VERSION.SDK_INT < 26) {
                        throw new NotImplementedError(new StringBuilder().append("An operation is not implemented: ")
                                .append("VERSION.SDK_INT < O").toString());
                    }
                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // Example: with svgName svg_star the target is Downloads/svg/svg_star.svg. The
                    // name is used as given, so a name already ending in .svg would get a second
                    // extension.
                    File target = new File(directory, "svg/" + activity.getSvgName() + ".svg");
                    try {
                        // Creates the svg folder when it is absent, because the move needs the
                        // target's parent directory to exist.
                        Files.createDirectories(Paths.get(target.getParent()));
                        // REPLACE_EXISTING overwrites any file already at the target. The source
                        // leaves Downloads/figma, and the reload below then drops it from
                        // figmaItems. Any IOException, such as NoSuchFileException for a missing
                        // source, escapes the click handler unchanged through sneakyThrow, and the
                        // selections are not cleared.
                        Files.move(Paths.get(activity.getFilePath()), Paths.get(target.getPath()), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        throw sneakyThrow(e);
                    }
                    // Clearing both selections hides the two preview rows and the SAME button,
                    // because each is drawn only for a non-empty value.
                    activity.setSvgName("");
                    activity.setFilePath("");
                    // Reloading after the move means the left grid gains the new file's entry and
                    // the right grid loses its source path.
                    activity.loadSvgFiles();
                    return Unit.INSTANCE;
                }

                // Draws the body. An outer column takes the padding and holds two children: an
                // inner column with the selection previews and the SAME button, then a row with
                // the two grids. Every createNode or useNode is paired with a later endNode in
                // reverse order, and moving or dropping one unbalances the node tree.
                public final void invoke(PaddingValues innerPadding, Composer contentComposer, int contentChanged) {
                    Intrinsics.checkNotNullParameter(innerPadding, "innerPadding");
                    // Bits 1 to 3 report innerPadding. An unknown state is resolved by an equality
                    // check, giving 4 for changed and 2 for same.
                    if ((contentChanged & 6) == 0) {
                        contentChanged |= contentComposer.changed(innerPadding) ? 4 : 2;
                    }
                    // Skips only when the bits under 0x13 read 18: padding unchanged (2), bit 16
                    // set, and force bit 1 clear.
                    if ((contentChanged & 0x13) == 18 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1821115647, contentChanged, -1,
                                    "com.bratalia.pocketdols.activity.test.ActSVGTest.Main.<anonymous> (ActSVGTest.kt:121)");
                        }
                        Modifier.Companion modifier = Modifier.Companion;
                        // The same 10 is given for start and end. The remaining two values passed
                        // to PaddingKt.l come from innerPadding.
                        float horizontalPadding = 10;
                        float start = Dp.j(horizontalPadding);
                        float end = Dp.j(horizontalPadding);
                        Modifier paddedModifier = PaddingKt.l(modifier, start, innerPadding.c(),
                                end, innerPadding.a());
                        ActSVGTest activity = ActSVGTest.this;
                        Arrangement arrangement = Arrangement.INSTANCE;
                        Arrangement.Vertical verticalArrangement = arrangement.g();
                        Alignment.Companion alignment = Alignment.Companion;
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignment.k(), contentComposer, 0);
                        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                        CompositionLocalMap columnLocals = contentComposer.getCurrentCompositionLocalMap();
                        Modifier columnModifier = ComposedModifierKt.e(contentComposer, paddedModifier);
                        ComposeUiNode.Companion node = ComposeUiNode.Companion;
                        Function0 columnConstructor = node.getConstructor();
                        // Emitting a node needs an applier. invalidApplier reports the misuse
                        // rather than building a node without one.
                        if (contentComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        // When the composer is inserting, a new layout node is constructed from
                        // the constructor. Otherwise the node already at this position is reused
                        // and only updated.
                        contentComposer.startReusableNode();
                        if (contentComposer.getInserting()) {
                            contentComposer.createNode(columnConstructor);
                        } else {
                            contentComposer.useNode();
                        }
                        Composer columnUpdater = Updater.a(contentComposer);
                        Updater.c(columnUpdater, columnPolicy, node.getSetMeasurePolicy());
                        Updater.c(columnUpdater, columnLocals, node.getSetResolvedCompositionLocals());
                        Function2 columnSetKeyHash = node.getSetCompositeKeyHash();
                        // The key hash is written only on insert or when it differs from the
                        // remembered one, so an unchanged node is not updated again.
                        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), columnKeyHash)) {
                            columnUpdater.updateRememberedValue(columnKeyHash);
                            columnUpdater.apply(columnKeyHash, columnSetKeyHash);
                        }
                        // The modifier is set last, after measure policy, locals and key hash, in
                        // the same order as every other node in this method.
                        Updater.c(columnUpdater, columnModifier, node.getSetModifier());
                        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                        // The inner column gets a background from Color.Companion on top of the
                        // base modifier. It holds only the optional previews and the button, so it
                        // takes no space when nothing is selected.
                        Modifier backgroundModifier = BackgroundKt.d(SizeKt.h(modifier, 0.0F, 1, null),
                                Color.Companion.f(), null, 2, null);
                        MeasurePolicy innerPolicy = ColumnKt.columnMeasurePolicy(arrangement.g(), alignment.k(), contentComposer, 0);
                        int innerKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                        CompositionLocalMap innerLocals = contentComposer.getCurrentCompositionLocalMap();
                        Modifier innerModifier = ComposedModifierKt.e(contentComposer, backgroundModifier);
                        Function0 innerConstructor = node.getConstructor();
                        if (contentComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        contentComposer.startReusableNode();
                        if (contentComposer.getInserting()) {
                            contentComposer.createNode(innerConstructor);
                        } else {
                            contentComposer.useNode();
                        }
                        Composer innerUpdater = Updater.a(contentComposer);
                        Updater.c(innerUpdater, innerPolicy, node.getSetMeasurePolicy());
                        Updater.c(innerUpdater, innerLocals, node.getSetResolvedCompositionLocals());
                        Function2 innerSetKeyHash = node.getSetCompositeKeyHash();
                        if (innerUpdater.getInserting() || !Intrinsics.areEqual(innerUpdater.rememberedValue(), innerKeyHash)) {
                            innerUpdater.updateRememberedValue(innerKeyHash);
                            innerUpdater.apply(innerKeyHash, innerSetKeyHash);
                        }
                        Updater.c(innerUpdater, innerModifier, node.getSetModifier());
                        // Each optional section has its own replace group, so a section appearing
                        // or disappearing does not shift the groups that follow it.
                        contentComposer.startReplaceGroup(1336445733);
                        // selected drawable resource
                        if (activity.getSvgName().length() > 0) {
                            // getIdentifier returns 0 when no drawable in this package has the
                            // name. This happens for names that came from the svg folder without a
                            // matching resource.
                            int identifier = activity.getResources()
                                    .getIdentifier(activity.getSvgName(), "drawable", activity.getPackageName());
                            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.f(), alignment.l(), contentComposer, 0);
                            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                            CompositionLocalMap rowLocals = contentComposer.getCurrentCompositionLocalMap();
                            Modifier rowModifier = ComposedModifierKt.e(contentComposer, modifier);
                            Function0 rowConstructor = node.getConstructor();
                            if (contentComposer.getApplier() == null) {
                                ComposablesKt.invalidApplier();
                            }
                            contentComposer.startReusableNode();
                            if (contentComposer.getInserting()) {
                                contentComposer.createNode(rowConstructor);
                            } else {
                                contentComposer.useNode();
                            }
                            Composer rowUpdater = Updater.a(contentComposer);
                            Updater.c(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
                            Updater.c(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
                            Function2 rowSetKeyHash = node.getSetCompositeKeyHash();
                            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                                rowUpdater.updateRememberedValue(rowKeyHash);
                                rowUpdater.apply(rowKeyHash, rowSetKeyHash);
                            }
                            Updater.c(rowUpdater, rowModifier, node.getSetModifier());
                            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                            // The drawable preview loads by resource identifier with a crossfade
                            // and a placeholder. No SVG decoder is set, unlike the file preview
                            // below.
                            ImageRequest request = new ImageRequest.Builder(activity).data(identifier).crossfade(true).placeholder(2131231392).build();
                            // The preview is square through aspectRatio 1.0, and an empty content
                            // description is given.
                            CoilKt.coilImageView(AspectRatioKt.aspectRatio$default(SizeKt.o(modifier, Dp.j(80)), 1.0F, false, 2,
                                    null), request, "", null, null, null, null, null, 0.0F, null, 0, false, null, contentComposer, 390,
                                    0, 8184);
                            String name = activity.getSvgName();
                            contentComposer.startReplaceGroup(1739108666);
                            long textSize = ComposeExtensionKt.textSize(16, contentComposer, 6);
                            contentComposer.endReplaceGroup();
                            ComposeKt.styledText(name, null, 0L, textSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null,
                                    null, contentComposer, 0, 0, 262134);
                            // Closes the row opened in this branch. It sits inside the if so that
                            // it pairs only with that row.
                            contentComposer.endNode();
                        }
                        contentComposer.endReplaceGroup();
                        contentComposer.startReplaceGroup(1336476269);
                        // selected svg file
                        if (activity.getFilePath().length() > 0) {
                            // The file preview row repeats the drawable row's node setup and is
                            // shown whenever filePath is non-empty, independent of svgName.
                            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(arrangement.f(), alignment.l(), contentComposer, 0);
                            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                            CompositionLocalMap rowLocals = contentComposer.getCurrentCompositionLocalMap();
                            Modifier rowModifier = ComposedModifierKt.e(contentComposer, modifier);
                            Function0 rowConstructor = node.getConstructor();
                            if (contentComposer.getApplier() == null) {
                                ComposablesKt.invalidApplier();
                            }
                            contentComposer.startReusableNode();
                            if (contentComposer.getInserting()) {
                                contentComposer.createNode(rowConstructor);
                            } else {
                                contentComposer.useNode();
                            }
                            Composer rowUpdater = Updater.a(contentComposer);
                            Updater.c(rowUpdater, rowPolicy, node.getSetMeasurePolicy());
                            Updater.c(rowUpdater, rowLocals, node.getSetResolvedCompositionLocals());
                            Function2 rowSetKeyHash = node.getSetCompositeKeyHash();
                            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), rowKeyHash)) {
                                rowUpdater.updateRememberedValue(rowKeyHash);
                                rowUpdater.apply(rowKeyHash, rowSetKeyHash);
                            }
                            Updater.c(rowUpdater, rowModifier, node.getSetModifier());
                            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                            // The file is read from disk and parsed by SvgDecoder, so the preview
                            // shows the figma file's current contents.
                            ImageRequest request = new ImageRequest.Builder(activity).data(new File(activity.getFilePath()))
                                    .decoderFactory(new SvgDecoder.Factory(false, 1, null)).crossfade(true).placeholder(2131231392).build();
                            ContentScale contentScale = ContentScale.Companion.e();
                            CoilKt.coilImageView(AspectRatioKt.aspectRatio$default(SizeKt.o(modifier, Dp.j(80)), 1.0F, false, 2,
                                    null), request, "", null, null, null, null, contentScale, 0.0F, null, 0, false, null, contentComposer,
                                    12583302, 0, 8056);
                            // The label shows getFileName's result for the path, not the full path
                            // stored in filePath.
                            String name = ViewUtils.getFileName$default(activity.getFilePath(), false, 1, null);
                            contentComposer.startReplaceGroup(1739108666);
                            long textSize = ComposeExtensionKt.textSize(16, contentComposer, 6);
                            contentComposer.endReplaceGroup();
                            ComposeKt.styledText(name, null, 0L, textSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false, null,
                                    null, contentComposer, 0, 0, 262134);
                            // Closes the file preview row. It sits inside the if to match its
                            // createNode or useNode.
                            contentComposer.endNode();
                        }
                        contentComposer.endReplaceGroup();
                        contentComposer.startReplaceGroup(1336505253);
                        // SAME appears only when both values are non-empty, since replaceSvgFile
                        // needs the target name and the source path. Example: svgName svg_star
                        // with an empty filePath shows the drawable row but no button.
                        if (activity.getSvgName().length() > 0 && activity.getFilePath().length() > 0) {
                            contentComposer.startReplaceGroup(1739108666);
                            long textSize = ComposeExtensionKt.textSize(20, contentComposer, 6);
                            contentComposer.endReplaceGroup();
                            float verticalPadding = 20;
                            Modifier buttonModifier = PaddingKt.m(modifier, 0.0F, Dp.j(verticalPadding),
                                    0.0F, Dp.j(verticalPadding), 5, null);
                            contentComposer.startReplaceGroup(1336511368);
                            // The click lambda is rebuilt only when the activity instance differs
                            // or nothing is remembered yet. Recomposition therefore hands the same
                            // object to the clickable modifier each time.
                            boolean activityChanged = contentComposer.changedInstance(activity);
                            Object remembered = contentComposer.rememberedValue();
                            if (activityChanged || remembered == Composer.Companion.getEmpty()) {
                                remembered = (Function0) () -> replaceSvgFile(activity);
                                contentComposer.updateRememberedValue(remembered);
                            }
                            Function0 onClick = (Function0) remembered;
                            contentComposer.endReplaceGroup();
                            Modifier clickableModifier = ClickableKt.d(buttonModifier, false, null, null, onClick,
                                    7, null);
                            // Text size 20, larger than the labels' 16, is used for the button
                            // text.
                            ComposeKt.styledText("SAME", clickableModifier, 0L, textSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, false,
                                    null, null, contentComposer, 6, 0, 262132);
                        }
                        contentComposer.endReplaceGroup();
                        // Closes the inner column, so the grid row below becomes the outer
                        // column's second child.
                        contentComposer.endNode();
                        Modifier gridRowModifier = SizeKt.f(modifier, 0.0F, 1, null);
                        MeasurePolicy gridRowPolicy = RowKt.rowMeasurePolicy(arrangement.f(), alignment.l(), contentComposer, 0);
                        int gridRowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(contentComposer, 0);
                        CompositionLocalMap gridRowLocals = contentComposer.getCurrentCompositionLocalMap();
                        Modifier gridRowMaterialized = ComposedModifierKt.e(contentComposer, gridRowModifier);
                        Function0 gridRowConstructor = node.getConstructor();
                        if (contentComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        contentComposer.startReusableNode();
                        if (contentComposer.getInserting()) {
                            contentComposer.createNode(gridRowConstructor);
                        } else {
                            contentComposer.useNode();
                        }
                        Composer gridRowUpdater = Updater.a(contentComposer);
                        Updater.c(gridRowUpdater, gridRowPolicy, node.getSetMeasurePolicy());
                        Updater.c(gridRowUpdater, gridRowLocals, node.getSetResolvedCompositionLocals());
                        Function2 gridRowSetKeyHash = node.getSetCompositeKeyHash();
                        if (gridRowUpdater.getInserting() || !Intrinsics.areEqual(gridRowUpdater.rememberedValue(), gridRowKeyHash)) {
                            gridRowUpdater.updateRememberedValue(gridRowKeyHash);
                            gridRowUpdater.apply(gridRowKeyHash, gridRowSetKeyHash);
                        }
                        Updater.c(gridRowUpdater, gridRowMaterialized, node.getSetModifier());
                        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                        // Gets svgItems as a SnapshotStateList through ItemList.snapshot. The grid
                        // content below captures this list and reads cells from it by index.
                        SnapshotStateList svgSnapshot = activity.getSvgItems().snapshot(contentComposer, 0);
                        // Three fixed columns here against two for the figma grid. With weights 3
                        // and 2, the left grid gets 3/5 of the row width and the right grid 2/5;
                        // for example, 500 splits into 300 and 200.
                        GridCells.Fixed svgColumns = new GridCells.Fixed(3);
                        float spacing = 4;
                        Arrangement.HorizontalOrVertical svgVerticalSpacing = arrangement.n(Dp.j(spacing));
                        Arrangement.HorizontalOrVertical svgHorizontalSpacing = arrangement.n(Dp.j(spacing));
                        // The spacing value 4 serves for both cell gaps and for the content
                        // padding of both grids.
                        PaddingValues svgPadding = PaddingKt.b(Dp.j(spacing), Dp.j(spacing));
                        Modifier svgGridModifier = RowScope.weight$default(rowScope, modifier, 3.0F, false, 2, null);
                        contentComposer.startReplaceGroup(1336556279);
                        // The content lambda is rebuilt when the snapshot list differs, when the
                        // activity instance differs, or on first composition. Otherwise the
                        // remembered lambda is passed back to the grid.
                        boolean svgSnapshotChanged = contentComposer.changed(svgSnapshot);
                        boolean svgChanged = svgSnapshotChanged | contentComposer.changedInstance(activity);
                        Object svgRemembered = contentComposer.rememberedValue();
                        if (svgChanged || svgRemembered == Composer.Companion.getEmpty()) {
                            // svgGridContent draws ResourceItemContent cells, so the left grid
                            // shows drawables resolved by name.
                            svgRemembered = (Function1) scope -> svgGridContent(svgSnapshot, activity, (LazyGridScope) scope);
                            contentComposer.updateRememberedValue(svgRemembered);
                        }
                        Function1 svgContent = (Function1) svgRemembered;
                        contentComposer.endReplaceGroup();
                        LazyGridDslKt.LazyVerticalGrid(svgColumns, svgGridModifier, null, svgPadding, false, svgVerticalSpacing, svgHorizontalSpacing, null, false, svgContent, contentComposer, 1772544, 404);
                        // figmaItems feed the right grid, whose cells open each path as an SVG
                        // file.
                        SnapshotStateList figmaSnapshot = activity.getFigmaItems().snapshot(contentComposer, 0);
                        GridCells.Fixed figmaColumns = new GridCells.Fixed(2);
                        Arrangement.HorizontalOrVertical figmaVerticalSpacing = arrangement.n(Dp.j(spacing));
                        Arrangement.HorizontalOrVertical figmaHorizontalSpacing = arrangement.n(Dp.j(spacing));
                        PaddingValues figmaPadding = PaddingKt.b(Dp.j(spacing), Dp.j(spacing));
                        Modifier figmaGridModifier = RowScope.weight$default(rowScope, modifier, 2.0F, false, 2, null);
                        contentComposer.startReplaceGroup(1336575469);
                        boolean figmaSnapshotChanged = contentComposer.changed(figmaSnapshot);
                        boolean figmaChanged = figmaSnapshotChanged | contentComposer.changedInstance(activity);
                        Object figmaRemembered = contentComposer.rememberedValue();
                        if (figmaChanged || figmaRemembered == Composer.Companion.getEmpty()) {
                            // figmaGridContent draws SvgItemContent cells, remembered under the
                            // same rebuild rule as the left grid.
                            figmaRemembered = (Function1) scope -> figmaGridContent(figmaSnapshot, activity, (LazyGridScope) scope);
                            contentComposer.updateRememberedValue(figmaRemembered);
                        }
                        Function1 figmaContent = (Function1) figmaRemembered;
                        contentComposer.endReplaceGroup();
                        LazyGridDslKt.LazyVerticalGrid(figmaColumns, figmaGridModifier, null, figmaPadding, false, figmaVerticalSpacing, figmaHorizontalSpacing, null, false, figmaContent, contentComposer, 1772544, 404);
                        // Closes the grid row, then the outer column on the next line. This is the
                        // reverse of the order in which they were opened.
                        contentComposer.endNode();
                        contentComposer.endNode();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2, Object obj3) {
                    invoke((PaddingValues) obj, (Composer) obj2, ((Number) obj3).intValue());
                    return Unit.INSTANCE;
                }
            }, restartComposer, 54), restartComposer, 806879280, 445);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when the runtime has no scope to restart. Otherwise the
        // lambda re-runs Main through restartMain with the changed mask this call received.
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((given0, given1) -> restartMain(this, changed, (Composer) given0, (Integer) given1));
        }
    }

    /**
     * Sets Main as the Compose content, then loads the lists. loadSvgFiles itself clears svgItems
     * and calls loadSvgDrawables and loadFigmaFiles again, so after onCreate the lists hold what
     * that last call built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent$default(this, null, ComposableLambdaKt.composableLambdaInstance(1214864725, true, new Function2() {
            public final void invoke(Composer composer, int changed) {
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1214864725, changed, -1,
                                "com.bratalia.pocketdols.activity.test.ActSVGTest.onCreate.<anonymous> (ActSVGTest.kt:53)");
                    }
                    // Passes mask 0, which leaves the receiver's state unknown so that Main
                    // compares the instance itself.
                    ActSVGTest.this.Main(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            // Generic Function2 entry point for the content lambda. It unboxes the mask and
            // forwards to the typed invoke.
            @Override
            public Object invoke(Object obj, Object obj2) {
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            }
        }), 1, null);
        loadSvgDrawables();
        loadFigmaFiles();
        loadSvgFiles();
    }

    /**
     * One cell of the left grid. It looks item up as a drawable name in this package, loads it,
     * and makes the cell clickable to select it. The border width compares item with getSvgName(),
     * so this read ties the cell to that state and a new selection redraws it.
     */
    public final void ResourceItemUI(String item, Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(item, "item");
        Composer restartComposer = composer.startRestartGroup(-2001053819);
        // Bits 1 to 3 hold item's state and bits 4 to 6 hold this activity's. Each unknown slot is
        // filled by comparison; for example, the same item and the same activity give 2 | 16 = 18.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(item) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(this) ? 32 : 16;
        }
        // 0x13 keeps the force bit and the "unchanged" bit of both slots. A value of 18 means both
        // are unchanged and not forced, so the cell can skip.
        if ((dirty & 0x13) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2001053819, dirty, -1,
                        "com.bratalia.pocketdols.activity.test.ActSVGTest.ResourceItemUI (ActSVGTest.kt:216)");
            }
            // A name with no matching drawable yields 0, which is still passed to the request as
            // its data.
            int identifier = getResources().getIdentifier(item, "drawable", getPackageName());
            ImageRequest request = new ImageRequest.Builder(this).data(identifier).crossfade(true).placeholder(2131231392).build();
            ContentScale contentScale = ContentScale.Companion.e();
            // selected item gets a visible border
            Modifier borderModifier = BorderKt.g(AspectRatioKt.aspectRatio$default(SizeKt.f(Modifier.Companion,
                    0.0F, 1, null), 1.0F, false, 2, null), Dp.j(Intrinsics.areEqual(getSvgName(), item) ? (float) 3 : 0), Color.Companion.c(), null, 4,
                    null);
            restartComposer.startReplaceGroup(1829683291);
            // (dirty & 0xe) == 4 holds only when item is known changed. A cell reused for a
            // different name therefore gets a fresh click lambda that captures the new item.
            boolean invalid = restartComposer.changedInstance(this) | (dirty & 0xe) == 4;
            Object remembered = restartComposer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                ActSVGTest activity = this;
                remembered = (Function0) () -> selectSvgName(activity, item);
                restartComposer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            restartComposer.endReplaceGroup();
            // Clickable wraps the bordered modifier so that a tap anywhere on the square cell
            // selects it.
            CoilKt.coilImageView(ClickableKt.d(borderModifier, false, null, null, onClick, 7, null), request, "", null, null, null,
                    null, contentScale, 0.0F, null, 0, false, null, restartComposer, 12583296, 0, 8056);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a restart that re-runs this cell with the same item and original mask when
            // state it read changes.
            endRestartGroup.updateScope((given0, given1) -> restartResourceItemUI(this, item, changed, (Composer) given0, ((Integer) given1).intValue()));
        }
    }

    /**
     * One cell of the right grid. Here item is a file path, read from disk and decoded with
     * SvgDecoder, and tapping the cell stores the path as filePath. The border compares item with
     * getFilePath(), so only the chosen path gets width 3.
     */
    public final void SVGItemUI(String item, Composer composer, int changed) {
        int dirty = changed;
        Intrinsics.checkNotNullParameter(item, "item");
        Composer restartComposer = composer.startRestartGroup(-705490933);
        // Same mask layout as ResourceItemUI: item in bits 1 to 3 and this activity in bits 4 to
        // 6, filled by comparison when unknown.
        if ((changed & 6) == 0) {
            dirty = (restartComposer.changed(item) ? 4 : 2) | changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= restartComposer.changedInstance(this) ? 32 : 16;
        }
        if ((dirty & 0x13) == 18 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-705490933, dirty, -1,
                        "com.bratalia.pocketdols.activity.test.ActSVGTest.SVGItemUI (ActSVGTest.kt:239)");
            }
            // The data is a File built from the path, with no drawable lookup, so the cell shows
            // whatever is at that path when it loads.
            ImageRequest request = new ImageRequest.Builder(this).data(new File(item)).decoderFactory(new SvgDecoder.Factory(false, 1, null)).crossfade(true).placeholder(2131231392).build();
            ContentScale contentScale = ContentScale.Companion.e();
            // selected item gets a visible border
            Modifier borderModifier = BorderKt.g(AspectRatioKt.aspectRatio$default(SizeKt.f(Modifier.Companion,
                    0.0F, 1, null), 1.0F, false, 2, null), Dp.j(Intrinsics.areEqual(getFilePath(), item) ? (float) 3 : 0), Color.Companion.c(), null, 4,
                    null);
            restartComposer.startReplaceGroup(-1067714914);
            // A fresh click lambda is built only when the activity instance or item changed, so a
            // cell showing a new path never selects the old one.
            boolean invalid = restartComposer.changedInstance(this) | (dirty & 0xe) == 4;
            Object remembered = restartComposer.rememberedValue();
            if (invalid || remembered == Composer.Companion.getEmpty()) {
                ActSVGTest activity = this;
                remembered = (Function0) () -> selectFilePath(activity, item);
                restartComposer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            restartComposer.endReplaceGroup();
            CoilKt.coilImageView(ClickableKt.d(borderModifier, false, null, null, onClick, 7, null), request, "", null, null, null,
                    null, contentScale, 0.0F, null, 0, false, null, restartComposer, 12583296, 0, 8056);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope endRestartGroup = restartComposer.endRestartGroup();
        if (endRestartGroup != null) {
            // Registers a restart through restartSVGItemUI with this cell's path and original
            // mask.
            endRestartGroup.updateScope((given0, given1) -> restartSVGItemUI(this, item, changed, (Composer) given0, (Integer) given1));
        }
    }

    public final ItemList getSvgItems() {
        return this.svgItems;
    }

    /**
     * Reads go through the state delegate, so each composable that calls this during composition
     * is recomposed when setSvgName runs.
     */
    public final String getSvgName() {
        return (String) this.svgName$delegate.getValue();
    }

    /**
     * As with getSvgName, reading this in composition ties the reader to filePath, which drives
     * the file preview row and the figma cell borders.
     */
    public final String getFilePath() {
        return (String) this.filePath$delegate.getValue();
    }

    public final ItemList getFigmaItems() {
        return this.figmaItems;
    }

    // collects the drawable resources whose names start with "svg"
    public final void loadSvgDrawables() {
        // Walks every public field of DrawableRes by reflection. The order is whatever getFields
        // returns, and that order becomes the order of the left grid.
        Iterator iterator = ArrayIteratorKt.iterator(DrawableRes.class.getFields());
        while (iterator.hasNext()) {
            Field field = (Field) iterator.next();
            try {
                // Fields are read as static ints with a null receiver. A field that is not an int,
                // or an id with no entry name, throws, and the empty catch skips that field.
                int resId = field.getInt(null);
                String resourceEntryName = getResources().getResourceEntryName(resId);
                Intrinsics.checkNotNull(resourceEntryName);
                // indexOf returning 0 means the name starts with "svg", with case sensitivity. For
                // example, svg_star is kept, while icon_svg (index 5) is not.
                if (StringsKt.indexOf$default(resourceEntryName, "svg", 0, false, 6, null) == 0) {
                    // addItem appends and drops nothing. Only loadSvgFiles clears svgItems before
                    // calling this method.
                    this.svgItems.addItem(resourceEntryName);
                }
            } catch (Exception e) {
            }
        }
    }
}
