/*
 * Stores and queries purchase records in p_table through one shared DbManager.
 * Companion.getInstance lazily builds the single PurchaseDao, whose constructor opens the database
 * in the directory DbConfig holds, so DbConfig.prepareDirectory must have run before. Each query
 * builds SQL text, runs it through rawQuery and wraps cursor rows in PurchaseRecord objects; the
 * list queries other than selectByUser restrict rows to the stored mb_id user string. save inserts
 * or updates a record and sets a preference flag, and deleteById removes one row or all
 * never-progressed rows.
 */
package app.billing;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.login.LoginPresenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.PrefStore;
import kotlin.Unit;

public final class PurchaseDao {
    public static final Companion companion = new Companion(null);
    public static final int version = 8;

    @Nullable
    private static volatile PurchaseDao instance;

    @NotNull
    private final HashMap cache = new HashMap();

    @NotNull
    private DbManager dbManager;

    private PurchaseDao(Context context) {
        // A null directory from DbConfig would give DbManager the text "null" as its folder, which
        // is why the directory must be prepared beforehand.
        dbManager = new DbManager(context, DbConfig.instance.getDbDir());
    }

    public PurchaseDao(Context context, DefaultConstructorMarker defaultConstructorMarker) {
        this(context);
    }

    /**
     * Plain accessor for the volatile field; it returns null until Companion.getInstance has built
     * the instance.
     */
    public static final PurchaseDao getInstance() {
        return instance;
    }

    public static final void setInstance(PurchaseDao purchaseDao) {
        instance = purchaseDao;
    }

    // Bit 0 of the mask selects the default argument.
    public static ArrayList selectByUser$default(PurchaseDao purchaseDao, int i10, int i11, Object obj) {
        if ((i11 & 1) != 0) {
            i10 = -1;
        }
        return purchaseDao.selectByUser(i10);
    }

    /**
     * Omitting the flag gives true, which selectRecent turns into newest-first order.
     */
    public static ArrayList selectRecent$default(PurchaseDao purchaseDao, boolean z10, int i10, Object obj) {
        if ((i10 & 1) != 0) {
            z10 = true;
        }
        return purchaseDao.selectRecent(z10);
    }

    /**
     * Omitting the id passes null, which makes deleteById take its bulk-cleanup branch.
     */
    public static void deleteById$default(PurchaseDao purchaseDao, Long l10, int i10, Object obj) {
        if ((i10 & 1) != 0) {
            l10 = null;
        }
        purchaseDao.deleteById(l10);
    }

    @NotNull
    public final ArrayList selectByUser(int i10) {
        ArrayList arrayList = new ArrayList();
        StringBuilder sb2 = new StringBuilder("SELECT * FROM p_table");
        if (i10 >= 0) {
            sb2.append(" WHERE userid = '" + i10 + "' ");
        }
        sb2.append(" ORDER BY _id DESC");
        Cursor rawQuery = rawQuery(sb2.toString());
        // An empty result leaves the list empty, but a null cursor from a closed database reaches
        // checkNotNull below and throws.
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new PurchaseRecord(rawQuery));
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }

    @NotNull
    public final ArrayList selectByType(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        ArrayList arrayList = new ArrayList();
        // Both the type and the mb_id string go through quote, so embedded apostrophes cannot end
        // the literal early.
        StringBuilder sb2 = new StringBuilder("SELECT * FROM p_table WHERE type = " + quote(type) + " AND userid = " + quote(LoginPresenter.Companion.getUserString(CApp.Companion.getContext(), "mb_id", "")) + " ORDER BY _id DESC");
        Cursor rawQuery = rawQuery(sb2.toString());
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new PurchaseRecord(rawQuery));
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }

    @Nullable
    public final PurchaseRecord findById(long j10) {
        Cursor rawQuery = rawQuery("SELECT * FROM p_table WHERE + _id = " + j10);
        PurchaseRecord purchaseRecord = null;
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            rawQuery.moveToFirst();
            purchaseRecord = new PurchaseRecord(rawQuery);
            rawQuery.close();
        }
        return purchaseRecord;
    }

    @Nullable
    public final PurchaseRecord findByPt(@Nullable String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // pt is stored Base64-encoded by save, so the token is encoded the same way before
        // comparing; an empty or null token returns null without querying.
        Cursor rawQuery = rawQuery("SELECT * FROM p_table WHERE + pt = '" + PurchaseRecord.companion.encodeBase64(str) + "'");
        PurchaseRecord purchaseRecord = null;
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            rawQuery.moveToFirst();
            purchaseRecord = new PurchaseRecord(rawQuery);
            rawQuery.close();
        }
        return purchaseRecord;
    }

    @Nullable
    public final PurchaseRecord findByOid(@Nullable String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Same lookup as findByPt but on the encoded order id column oid.
        Cursor rawQuery = rawQuery("SELECT * FROM p_table WHERE + oid = '" + PurchaseRecord.companion.encodeBase64(str) + "'");
        PurchaseRecord purchaseRecord = null;
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            rawQuery.moveToFirst();
            purchaseRecord = new PurchaseRecord(rawQuery);
            rawQuery.close();
        }
        return purchaseRecord;
    }

    @NotNull
    public final ArrayList selectByStep(int i10, boolean z10) {
        ArrayList arrayList = new ArrayList();
        String str = "";
        if (!z10) {
            str = " AND sended == 0";
        }
        StringBuilder sb2 = new StringBuilder("SELECT * FROM p_table WHERE step = " + i10 + " AND userid = " + quote(LoginPresenter.Companion.getUserString(CApp.Companion.getContext(), "mb_id", "")) + str + " ORDER BY _id DESC");
        Cursor rawQuery = rawQuery(sb2.toString());
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                PurchaseRecord purchaseRecord = new PurchaseRecord(rawQuery);
                if (!TextUtils.isEmpty(purchaseRecord.getOrderId())) {
                    arrayList.add(purchaseRecord);
                }
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }

    @NotNull
    public final ArrayList<PurchaseRecord> selectByTypeAndStep(@NotNull String type, int i10, int i11) {
        Intrinsics.checkNotNullParameter(type, "type");
        ArrayList arrayList = new ArrayList();
        String str = "SELECT * FROM p_table WHERE type = " + quote(type);
        if (i10 >= 0) {
            str = str + " AND step >= " + i10;
        }
        if (i11 >= 0) {
            str = str + " AND step <= " + i11;
        }
        StringBuilder sb2 = new StringBuilder(str + " AND userid = " + quote(LoginPresenter.Companion.getUserString(CApp.Companion.getContext(), "mb_id", "")));
        sb2.append(" ORDER BY _id DESC");
        Cursor rawQuery = rawQuery(sb2.toString());
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                PurchaseRecord purchaseRecord = new PurchaseRecord(rawQuery);
                // Rows without an order id are skipped here as in selectByStep.
                if (!TextUtils.isEmpty(purchaseRecord.getOrderId())) {
                    arrayList.add(purchaseRecord);
                }
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }

    @NotNull
    public final ArrayList selectRecent(boolean z10) {
        String str;
        if (z10) {
            str = "DESC";
        } else {
            str = "ASC";
        }
        ArrayList arrayList = new ArrayList();
        // step >= 0 keeps out rows whose step is negative.
        StringBuilder sb2 = new StringBuilder("SELECT * FROM p_table WHERE step >= 0 AND userid = " + quote(LoginPresenter.Companion.getUserString(CApp.Companion.getContext(), "mb_id", "")) + " ORDER BY _id " + str + " LIMIT 30");
        Cursor rawQuery = rawQuery(sb2.toString());
        if (rawQuery != null && rawQuery.getCount() >= 1) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new PurchaseRecord(rawQuery));
            }
        }
        Intrinsics.checkNotNull(rawQuery);
        rawQuery.close();
        return arrayList;
    }

    @Nullable
    public final Cursor rawQuery(@NotNull String strQuery) {
        Intrinsics.checkNotNullParameter(strQuery, "strQuery");
        // Passes through to DbManager, so the result is null when the database is closed.
        return dbManager.rawQuery(strQuery);
    }

    // Quotes a value as an SQL string literal, escaping embedded quotes.
    private static String quote(String value) {
        // String.valueOf turns null into the text null, so a null value matches the literal
        // 'null'; e.g. O'Neil becomes 'O''Neil'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public final void deleteById(@Nullable Long l10) {
        if (l10 != null) {
            // The id is numeric, so it is written into the condition without quoting.
            String str = "_id = " + l10;
            dbManager.delete("p_table", str);
            return;
        }
        // Without an id, removes entries that never progressed and carry neither an order id nor an error.
        dbManager.delete("p_table", "step = 0 " + (" AND purchase_time = 0 ") + " AND nullif(oid, '') is null" + " AND nullif(error, '') is null");
    }

    /**
     * Does nothing for a null record or one whose type is null or empty.
     */
    public final void save(@Nullable PurchaseRecord purchaseRecord) {
        String type;
        if ((purchaseRecord == null || (type = purchaseRecord.getType()) == null || type.length() == 0) ? false : true) {
            ContentValues contentValues = new ContentValues();
            Intrinsics.checkNotNull(purchaseRecord);
            contentValues.put("type", purchaseRecord.getType());
            contentValues.put("userid", purchaseRecord.getUserId());
            contentValues.put("product_name", purchaseRecord.getProductName());
            // The product_price column receives getPurchaseId.
            contentValues.put("product_price", purchaseRecord.getPurchaseId());
            contentValues.put("product_id", purchaseRecord.getProductId());
            contentValues.put("purchase_time", Long.valueOf(purchaseRecord.getPurchaseTime()));
            PurchaseRecord.Companion companion2 = PurchaseRecord.companion;
            // The order id and purchase token are stored Base64-encoded, which findByOid and
            // findByPt rely on when they encode their argument.
            contentValues.put("oid", companion2.encodeBase64(purchaseRecord.getOrderId()));
            contentValues.put("pt", companion2.encodeBase64(purchaseRecord.getPurchaseToken()));
            contentValues.put("company_no", Integer.valueOf(purchaseRecord.getCompanyNo()));
            contentValues.put("group_no", Integer.valueOf(purchaseRecord.getGroupNo()));
            contentValues.put("artist_no", Integer.valueOf(purchaseRecord.getArtistNo()));
            contentValues.put("artist_name", purchaseRecord.getArtistName());
            contentValues.put("artist_img", purchaseRecord.getArtistImg());
            contentValues.put("step", Integer.valueOf(purchaseRecord.getStep()));
            contentValues.put("error", purchaseRecord.getLog());
            contentValues.put("sended", Integer.valueOf(purchaseRecord.getSended()));
            if (purchaseRecord.getId() == null) {
                // The new row id is written back into the record, so a later save of the same
                // object updates instead of inserting; a failed insert stores -1.
                purchaseRecord.setId(Long.valueOf(dbManager.insert("p_table", contentValues)));
            } else {
                contentValues.put("_id", purchaseRecord.getId());
                // The _id put above keeps the key unchanged, since the condition selects the row
                // with that same id.
                dbManager.update("p_table", contentValues, "_id = " + purchaseRecord.getId());
            }
            // Set after every insert or update attempt, whatever the result.
            PrefStore.instance.putBoolean("SHARED_IS_DB_UPDATE", true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Double-checked locking: the unsynchronized check avoids the lock once the instance
         * exists, and the second check inside the lock stops two threads from each building one;
         * the volatile field makes the finished object visible to other threads.
         */
        @NotNull
        public static PurchaseDao getInstance() {
            if (PurchaseDao.getInstance() == null) {
                synchronized (PurchaseDao.class) {
                    if (PurchaseDao.getInstance() == null) {
                        // Uses the application context from CApp, so the database lives as long as
                        // the process and not as long as a screen.
                        PurchaseDao.setInstance(new PurchaseDao(CApp.Companion.getContext(), (DefaultConstructorMarker) null));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            PurchaseDao purchaseDao = PurchaseDao.getInstance();
            // Cannot fail here, since the block above always sets the field when it was null.
            Intrinsics.checkNotNull(purchaseDao);
            return purchaseDao;
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
