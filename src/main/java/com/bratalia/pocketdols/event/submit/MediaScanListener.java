/*
 * Runs when MediaScannerConnection has finished scanning the captured photo. It builds an
 * Attachment from the activity's stored captureUri, appends it to the attachment adapter and
 * refreshes the list and submit button. The path and Uri passed to onScanCompleted are checked for
 * null but otherwise ignored.
 */
package com.bratalia.pocketdols.event.submit;

import app.support.Attachment;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.feed.sheet.AttachmentAdapter;

public final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    final ActSubmitEvent activity;

    MediaScanListener(ActSubmitEvent activity) {
        this.activity = activity;
    }

    private static void addScannedImage(ActSubmitEvent event) {
        Attachment testAttach = Attachment.Companion.fromUri(event, null, ActSubmitEvent.getCapturedUri(event), false);
        // If no Attachment can be built from the Uri, nothing is added, but the views are still
        // refreshed.
        if (null != testAttach) {
            AttachmentAdapter attachAdapter = ActSubmitEvent.getAttachAdapter(event);
            Intrinsics.checkNotNull(attachAdapter);
            attachAdapter.insertItem(-1, testAttach);
        }

        ActSubmitEvent.refreshAttachmentViews(event);
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        Intrinsics.checkNotNullParameter(s, "s");
        Intrinsics.checkNotNullParameter(uri, "uri");

        ActSubmitEvent event = activity;
        // The adapter change is posted with runOnUiThread, so the view updates happen on the main
        // thread.
        event.runOnUiThread(() -> addScannedImage(event));
    }

    @Override
    public void onMediaScannerConnected() {
    }
}
