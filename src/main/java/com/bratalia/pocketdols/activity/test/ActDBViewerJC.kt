/*
 * Lists every database of the app as a header line, followed by its tables and their row counts,
 * in a scrolling dark list. onCreate reads everything once, synchronously, before setting the
 * Compose content. The list is therefore a snapshot and does not refresh while the screen is open.
 */
package com.bratalia.pocketdols.activity.test

import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.recycler.BaseActivity

/**
 * Debug screen (from ActTestJC's "Database" button): each database of the app with its tables and
 * their row counts, opened read-only.
 */
class ActDBViewerJC : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lines = readTables()
        setContent {
            LazyColumn(modifier = Modifier.fillMaxSize().background(Color(0xFF2A2A2A)).padding(10.dp)) {
                items(lines) { Text(text = it, color = Color.White) }
            }
        }
    }

    private fun readTables(): List<String> {
        val lines = ArrayList<String>()
        // databaseList also returns SQLite's side files (the rollback journal, the write-ahead log
        // and its shared-memory index). They are skipped so that only real databases are opened.
        for (name in databaseList().filterNot { it.endsWith("-journal") || it.endsWith("-wal") || it.endsWith("-shm") }) {
            lines.add("[$name]")
            // Opened read-only, and closed by use once its tables are counted, even when a query
            // throws.
            SQLiteDatabase.openDatabase(getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null).use { tables ->
                    while (tables.moveToNext()) {
                        val table = tables.getString(0)
                        // The table name is double-quoted so names with spaces or SQL keywords
                        // still parse. A cursor with no row counts as 0.
                        val count = db.rawQuery("SELECT COUNT(*) FROM \"$table\"", null).use { if (it.moveToFirst()) it.getLong(0) else 0L }
                        lines.add("  $table : $count")
                    }
                }
            }
        }
        return lines
    }
}
