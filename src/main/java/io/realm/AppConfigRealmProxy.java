/*
 * Maps the AppConfig model onto a Realm table of thirteen string columns, with id as the primary
 * key, and moves data between that table, plain AppConfig objects and JSON. AppConfigColumnInfo
 * resolves the column positions once per schema, and every accessor reads them. A proxy instance
 * takes its Realm, row and column info from the thread-local BaseRealm.objectContext in
 * realm$injectObjectContext, so callers fill that context, construct the proxy, then clear it. The
 * static copy, insert and JSON helpers look rows up by primary key and then write the twelve other
 * columns one at a time, while update and createDetachedCopy copy fields between managed and
 * unmanaged objects. Equality and hashing use the Realm path, table name and row index, never
 * field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.jallemex.bean.AppConfig;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one AppConfig row: every realmGet$ and realmSet$ override reads or writes the
 * bound row instead of Java fields, so an instance is only usable once proxyState and columnInfo
 * have been injected.
 */
public class AppConfigRealmProxy extends AppConfig
    implements RealmObjectProxy, AppConfigRealmProxyInterface {

    /**
     * Holds the native column positions of the AppConfig table; the accessors and static helpers
     * index the row with these longs instead of looking columns up by name on every access.
     */
    static final class AppConfigColumnInfo extends ColumnInfo {
        /**
         * Position of the primary key column; the JSON, copy and insert helpers search this column
         * with findFirstString or findFirstNull to decide between creating and reusing a row.
         */
        long idIndex;
        /**
         * The banner and url positions follow the same pattern as idIndex, one long per persisted
         * property, all filled by the schema-based constructor or by copy.
         */
        long banner1Index;
        long banner2Index;
        long banner3Index;
        long banner4Index;
        long banner5Index;
        long banner6Index;
        long url1Index;
        long url2Index;
        long url3Index;
        long url4Index;
        long url5Index;
        long url6Index;

        /**
         * Resolves each column position from the live schema of the "AppConfig" object; the names
         * must match those given to addPersistedProperty in createExpectedObjectSchemaInfo or the
         * lookup for that column cannot succeed.
         */
        AppConfigColumnInfo(OsSchemaInfo schemaInfo) {
            // 13 is the column count and equals the thirteen addColumnDetails calls below; adding
            // a property means raising this number along with the field, the copy method and the
            // schema builder.
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AppConfig");
            this.idIndex = addColumnDetails("id", objectSchemaInfo);
            this.banner1Index = addColumnDetails("banner1", objectSchemaInfo);
            this.banner2Index = addColumnDetails("banner2", objectSchemaInfo);
            this.banner3Index = addColumnDetails("banner3", objectSchemaInfo);
            this.banner4Index = addColumnDetails("banner4", objectSchemaInfo);
            this.banner5Index = addColumnDetails("banner5", objectSchemaInfo);
            this.banner6Index = addColumnDetails("banner6", objectSchemaInfo);
            this.url1Index = addColumnDetails("url1", objectSchemaInfo);
            this.url2Index = addColumnDetails("url2", objectSchemaInfo);
            this.url3Index = addColumnDetails("url3", objectSchemaInfo);
            this.url4Index = addColumnDetails("url4", objectSchemaInfo);
            this.url5Index = addColumnDetails("url5", objectSchemaInfo);
            this.url6Index = addColumnDetails("url6", objectSchemaInfo);
        }

        /**
         * Makes a snapshot of another column info, with the mutable flag passed through to the
         * base class, then copies the thirteen positions across via copy(src, this).
         */
        AppConfigColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new AppConfigColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AppConfigColumnInfo src = (AppConfigColumnInfo) rawSrc;
            final AppConfigColumnInfo dst = (AppConfigColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.banner1Index = src.banner1Index;
            dst.banner2Index = src.banner2Index;
            dst.banner3Index = src.banner3Index;
            dst.banner4Index = src.banner4Index;
            dst.banner5Index = src.banner5Index;
            dst.banner6Index = src.banner6Index;
            dst.url1Index = src.url1Index;
            dst.url2Index = src.url2Index;
            dst.url3Index = src.url3Index;
            dst.url4Index = src.url4Index;
            dst.url5Index = src.url5Index;
            dst.url6Index = src.url6Index;
        }
    }

    /**
     * Built once at class initialisation from createExpectedObjectSchemaInfo and handed out
     * unchanged by getExpectedObjectSchemaInfo, so every caller shares the same schema
     * description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Property names in the same order as the schema builder and the column info constructor; the
     * static block below fills it before it becomes visible.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Capacity 13 matches the number of names added, so the list never grows during this
        // block.
        List<String> fieldNames = new ArrayList<String>(13);
        fieldNames.add("id");
        fieldNames.add("banner1");
        fieldNames.add("banner2");
        fieldNames.add("banner3");
        fieldNames.add("banner4");
        fieldNames.add("banner5");
        fieldNames.add("banner6");
        fieldNames.add("url1");
        fieldNames.add("url2");
        fieldNames.add("url3");
        fieldNames.add("url4");
        fieldNames.add("url5");
        fieldNames.add("url6");
        // Wrapping the list makes getFieldNames return a read-only view, so callers cannot add or
        // remove names from the shared list.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column positions for this instance, taken from the object context at injection time; null
     * until realm$injectObjectContext has run.
     */
    private AppConfigColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs; it is also the marker that makes injection happen
     * at most once per instance.
     */
    private ProxyState<AppConfig> proxyState;

    /**
     * Package-private: instances are made only after BaseRealm.objectContext has been filled, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do inside their try blocks.
     */
    AppConfigRealmProxy() {
        // Needs proxyState to be set before this line, which only realm$injectObjectContext does;
        // after this call the setters stop treating writes as construction-time defaults.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns early, so state taken from the first context is never replaced by
        // a later one.
        if (proxyState != null) {
            return;
        }

        // The context is per-thread, which lets concurrent threads build proxies without handing
        // their row to each other.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context was set with AppConfig column info, as every caller here
        // does through realm.getSchema().getColumnInfo(AppConfig.class).
        columnInfo = (AppConfigColumnInfo) context.getColumnInfo();
        proxyState = new ProxyState<AppConfig>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // Running the validity check before throwing means a closed or wrong-thread Realm is
        // reported first, ahead of the primary key message.
        proxyState.getRealm$realm().checkIfValid();
        // Primary key field 'id' cannot be changed after object was created.
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$banner1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner1Index);
    }

    @Override
    public void realmSet$banner1(String value) {
        // True between injection and setConstructionFinished; only in this window are field
        // initialisers of the model being replayed onto the row.
        if (proxyState.isUnderConstruction()) {
            // When the context was set with acceptDefaultValue false, as copyOrUpdate and copy do,
            // initialiser values are dropped so they cannot overwrite data already in the row.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The table-level calls need the row index explicitly, hence fetching the Row once and
            // passing row.getIndex().
            final Row row = proxyState.getRow$realm();
            // A null default is stored as a null cell; setString is reserved for non-null text.
            if (value == null) {
                row.getTable().setNull(columnInfo.banner1Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner1Index, row.getIndex(), value, true);
            }
            return;
        }

        // Regular writes are checked against the Realm's state first, so a setter on a closed
        // Realm fails before touching the row.
        proxyState.getRealm$realm().checkIfValid();
        // Null is legal because the column is nullable; it takes its own Row.setNull path and
        // returns, leaving setString for non-null values only.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner1Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner1Index, value);
    }

    @Override
    public String realmGet$banner2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner2Index);
    }

    @Override
    public void realmSet$banner2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.banner2Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner2Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner2Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner2Index, value);
    }

    @Override
    public String realmGet$banner3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner3Index);
    }

    @Override
    public void realmSet$banner3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.banner3Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner3Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner3Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner3Index, value);
    }

    @Override
    public String realmGet$banner4() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner4Index);
    }

    @Override
    public void realmSet$banner4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.banner4Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner4Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner4Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner4Index, value);
    }

    @Override
    public String realmGet$banner5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner5Index);
    }

    @Override
    public void realmSet$banner5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.banner5Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner5Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner5Index, value);
    }

    @Override
    public String realmGet$banner6() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.banner6Index);
    }

    @Override
    public void realmSet$banner6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.banner6Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.banner6Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.banner6Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.banner6Index, value);
    }

    @Override
    public String realmGet$url1() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url1Index);
    }

    @Override
    public void realmSet$url1(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url1Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url1Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url1Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url1Index, value);
    }

    @Override
    public String realmGet$url2() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url2Index);
    }

    @Override
    public void realmSet$url2(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url2Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url2Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url2Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url2Index, value);
    }

    @Override
    public String realmGet$url3() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url3Index);
    }

    @Override
    public void realmSet$url3(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url3Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url3Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url3Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url3Index, value);
    }

    @Override
    public String realmGet$url4() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url4Index);
    }

    @Override
    public void realmSet$url4(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url4Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url4Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url4Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url4Index, value);
    }

    @Override
    public String realmGet$url5() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url5Index);
    }

    @Override
    public void realmSet$url5(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url5Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url5Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url5Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url5Index, value);
    }

    @Override
    public String realmGet$url6() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.url6Index);
    }

    @Override
    public void realmSet$url6(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.url6Index, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.url6Index, row.getIndex(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.url6Index);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.url6Index, value);
    }

    /**
     * Describes the table this proxy expects: thirteen string properties in the same order as
     * FIELD_NAMES and the column info. id is marked primary key and indexed but not required, so a
     * null id is a legal key and every lookup below has a findFirstNull branch for it.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // 13 equals the number of addPersistedProperty calls that follow; it must change whenever
        // a property is added or removed.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("AppConfig", 13, 0);
        // flags: primary key, indexed, required
        builder.addPersistedProperty("id", RealmFieldType.STRING, true, true, false);
        // All three flags false: not a primary key, not indexed and not required, so banner1 and
        // the other eleven columns below accept null.
        builder.addPersistedProperty("banner1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("banner2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("banner3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("banner4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("banner5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("banner6", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url1", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url2", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url3", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url4", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url5", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("url6", RealmFieldType.STRING, false, false, false);
        // Freezes the thirteen properties into the object schema info that
        // getExpectedObjectSchemaInfo returns.
        return builder.build();
    }

    /**
     * Returns the instance built at class load, so repeated calls do not rebuild the schema
     * description.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates column info from the live schema, running the name-based lookups in the
     * AppConfigColumnInfo constructor.
     */
    public static AppConfigColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AppConfigColumnInfo(schemaInfo);
    }

    /**
     * The storage table name carries a "class_" prefix, so it differs from the "AppConfig" name
     * used by the schema builder and the column info.
     */
    public static String getTableName() {
        return "class_AppConfig";
    }

    /**
     * Returns the shared unmodifiable list; its order mirrors the column declarations.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static AppConfig createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // No fields are excluded from default handling when new rows are created here.
        final List<String> excludeFields = Collections.<String> emptyList();
        AppConfig obj = null;
        // Only the update path searches for an existing row; with update false a duplicate id is
        // left to createObjectInternal.
        if (update) {
            Table table = realm.getTable(AppConfig.class);
            AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
            long pkColumnIndex = columnInfo.idIndex;
            long rowIndex = Table.NO_MATCH;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so an id
            // that is absent or null is looked up as a null primary key here.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            // On a match, the proxy is bound to the found row instead of creating a new one, so
            // later setters overwrite that row in place.
            if (rowIndex != Table.NO_MATCH) {
                // The thread-local context is how the row and column info reach the proxy
                // constructor through realm$injectObjectContext.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // acceptDefaultValue false here keeps AppConfig's own field initialisers from
                    // overwriting the existing row while the proxy is constructed.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AppConfig.class), false, Collections.<String> emptyList());
                    obj = new io.realm.AppConfigRealmProxy();
                } finally {
                    // Clearing in finally stops a failed construction from leaving this row in the
                    // thread's context for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        // Reached with update false or when no row matched; a new row is created with the JSON id
        // as its primary key.
        if (obj == null) {
            // Unlike the lookup above, creation uses has, so a missing id is an error while an
            // explicit JSON null creates a row with a null key.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    // The third argument true lets the model's default values be written during
                    // construction, unlike the update path, which passes false.
                    obj = (io.realm.AppConfigRealmProxy) realm.createObjectInternal(AppConfig.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.AppConfigRealmProxy) realm.createObjectInternal(AppConfig.class, json.getString("id"), true, excludeFields);
                }
            } else {
                // Without an id key the object cannot be placed, so the import stops before any
                // column is written.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Every field write below goes through the proxy's setters, so each one performs the
        // validity and null handling shown above.
        final AppConfigRealmProxyInterface objProxy = (AppConfigRealmProxyInterface) obj;
        // The same has-then-isNull test repeats for all twelve non-key fields: absent keys are
        // skipped, JSON null clears the column, and anything else is read with getString.
        if (json.has("banner1")) {
            if (json.isNull("banner1")) {
                objProxy.realmSet$banner1(null);
            } else {
                objProxy.realmSet$banner1((String) json.getString("banner1"));
            }
        }
        if (json.has("banner2")) {
            if (json.isNull("banner2")) {
                objProxy.realmSet$banner2(null);
            } else {
                objProxy.realmSet$banner2((String) json.getString("banner2"));
            }
        }
        if (json.has("banner3")) {
            if (json.isNull("banner3")) {
                objProxy.realmSet$banner3(null);
            } else {
                objProxy.realmSet$banner3((String) json.getString("banner3"));
            }
        }
        if (json.has("banner4")) {
            if (json.isNull("banner4")) {
                objProxy.realmSet$banner4(null);
            } else {
                objProxy.realmSet$banner4((String) json.getString("banner4"));
            }
        }
        if (json.has("banner5")) {
            if (json.isNull("banner5")) {
                objProxy.realmSet$banner5(null);
            } else {
                objProxy.realmSet$banner5((String) json.getString("banner5"));
            }
        }
        if (json.has("banner6")) {
            if (json.isNull("banner6")) {
                objProxy.realmSet$banner6(null);
            } else {
                objProxy.realmSet$banner6((String) json.getString("banner6"));
            }
        }
        if (json.has("url1")) {
            if (json.isNull("url1")) {
                objProxy.realmSet$url1(null);
            } else {
                objProxy.realmSet$url1((String) json.getString("url1"));
            }
        }
        if (json.has("url2")) {
            if (json.isNull("url2")) {
                objProxy.realmSet$url2(null);
            } else {
                objProxy.realmSet$url2((String) json.getString("url2"));
            }
        }
        if (json.has("url3")) {
            if (json.isNull("url3")) {
                objProxy.realmSet$url3(null);
            } else {
                objProxy.realmSet$url3((String) json.getString("url3"));
            }
        }
        if (json.has("url4")) {
            if (json.isNull("url4")) {
                objProxy.realmSet$url4(null);
            } else {
                objProxy.realmSet$url4((String) json.getString("url4"));
            }
        }
        if (json.has("url5")) {
            if (json.isNull("url5")) {
                objProxy.realmSet$url5(null);
            } else {
                objProxy.realmSet$url5((String) json.getString("url5"));
            }
        }
        if (json.has("url6")) {
            if (json.isNull("url6")) {
                objProxy.realmSet$url6(null);
            } else {
                objProxy.realmSet$url6((String) json.getString("url6"));
            }
        }
        // Returns the proxy bound to the reused or newly created row.
        return obj;
    }

    @SuppressWarnings("cast")
    public static AppConfig createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain AppConfig, not a proxy, so the setters below only fill the Java object and need
        // no open transaction until copyToRealm.
        AppConfig obj = new AppConfig();
        final AppConfigRealmProxyInterface objProxy = (AppConfigRealmProxyInterface) obj;
        reader.beginObject();
        // Records whether an id key was seen at all; a JSON null id still counts as present.
        boolean hasIdject = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // Peeking lets a JSON null be told apart from text: a string is read with
                // nextString, while a null token is consumed with skipValue and stored as null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$id((String) reader.nextString());
                } else {
                    // The null token must be consumed before moving on, otherwise the next
                    // nextName would find a value where a name is expected.
                    reader.skipValue();
                    objProxy.realmSet$id(null);
                }
                // Set after both branches so that {"id":null} is accepted and becomes a null
                // primary key.
                hasIdject = true;
            } else if (name.equals("banner1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner1(null);
                }
            } else if (name.equals("banner2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner2(null);
                }
            } else if (name.equals("banner3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner3(null);
                }
            } else if (name.equals("banner4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner4((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner4(null);
                }
            } else if (name.equals("banner5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner5(null);
                }
            } else if (name.equals("banner6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$banner6((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$banner6(null);
                }
            } else if (name.equals("url1")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url1((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url1(null);
                }
            } else if (name.equals("url2")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url2((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url2(null);
                }
            } else if (name.equals("url3")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url3((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url3(null);
                }
            } else if (name.equals("url4")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url4((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url4(null);
                }
            } else if (name.equals("url5")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url5((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url5(null);
                }
            } else if (name.equals("url6")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$url6((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$url6(null);
                }
            } else {
                // Keys outside the thirteen known names are consumed and ignored, including nested
                // objects or arrays under such keys.
                reader.skipValue();
            }
        }
        // Consumes the closing brace, so the reader is left just after this object for a caller
        // reading further input.
        reader.endObject();
        // Checked only after the whole object is read, so an object lacking id still has all of
        // its tokens consumed before the exception.
        if (!hasIdject) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // The unmanaged object becomes managed here; the returned value is what copyToRealm gives
        // back, not the object built above.
        return realm.copyToRealm(obj);
    }

    public static AppConfig copyOrUpdate(Realm realm, AppConfig object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Objects already managed by a Realm get special handling; unmanaged objects and managed
        // ones from another file fall through to the copy logic.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // A proxy whose proxy state has no Realm is treated like an unmanaged object and is
            // copied.
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
                // Managed objects cannot cross threads, so one from a Realm on another thread is
                // refused outright.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same thread and same file means the object is already in this Realm, so it is
                // returned as is with no copy or update.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        // Fetched up front so the update branch can bind the found row before constructing the
        // proxy.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to the proxies already produced in this operation, so the
        // same source reached twice yields one managed object.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AppConfig) cachedRealmObject;
        }

        AppConfig realmObject = null;
        // canUpdate starts as the caller's request and drops to false when no row has this primary
        // key, turning the update into a plain copy.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(AppConfig.class);
            AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
            long pkColumnIndex = columnInfo.idIndex;
            String value = ((AppConfigRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            // A null id is a valid key for this nullable primary key column, so it is searched
            // with findFirstNull rather than findFirstString.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            // No existing row: fall back to copy, which creates a row keyed by the source's id.
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // acceptDefaultValue false keeps AppConfig's initialisers from overwriting the
                    // found row while the proxy is being built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(AppConfig.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.AppConfigRealmProxy();
                    // Cached before update runs, so a second visit to the same source object
                    // within this operation returns this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally leaves the thread's context empty even if proxy
                    // construction throws.
                    objectContext.clear();
                }
            }
        }

        // Example: update true and a row with id "a" exists, so update overwrites its twelve
        // columns; with no such row, or update false, copy creates a new row.
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row keyed by the source's id and copies the twelve other columns into
     * it. A cached entry for the source is returned first, so a source is never copied twice
     * within one operation.
     */
    public static AppConfig copy(Realm realm, AppConfig newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AppConfig) cachedRealmObject;
        }

        // The primary key is fixed at creation because realmSet$id throws on a finished proxy;
        // false keeps model defaults from being applied to the new row.
        AppConfig realmObject = realm.createObjectInternal(AppConfig.class, ((AppConfigRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Cached before the fields are copied, so the source maps to this row as soon as the row
        // exists.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        AppConfigRealmProxyInterface realmObjectSource = (AppConfigRealmProxyInterface) newObject;
        AppConfigRealmProxyInterface realmObjectCopy = (AppConfigRealmProxyInterface) realmObject;

        // Field-by-field copies go through the managed setters, so a null in the source becomes a
        // null cell in the new row.
        realmObjectCopy.realmSet$banner1(realmObjectSource.realmGet$banner1());
        realmObjectCopy.realmSet$banner2(realmObjectSource.realmGet$banner2());
        realmObjectCopy.realmSet$banner3(realmObjectSource.realmGet$banner3());
        realmObjectCopy.realmSet$banner4(realmObjectSource.realmGet$banner4());
        realmObjectCopy.realmSet$banner5(realmObjectSource.realmGet$banner5());
        realmObjectCopy.realmSet$banner6(realmObjectSource.realmGet$banner6());
        realmObjectCopy.realmSet$url1(realmObjectSource.realmGet$url1());
        realmObjectCopy.realmSet$url2(realmObjectSource.realmGet$url2());
        realmObjectCopy.realmSet$url3(realmObjectSource.realmGet$url3());
        realmObjectCopy.realmSet$url4(realmObjectSource.realmGet$url4());
        realmObjectCopy.realmSet$url5(realmObjectSource.realmGet$url5());
        realmObjectCopy.realmSet$url6(realmObjectSource.realmGet$url6());
        return realmObject;
    }

    /**
     * Writes one object straight into the table and returns its row index, without creating a
     * proxy. A managed object already in this Realm file just returns its existing index;
     * otherwise a new row is created for its id, and an id already present in the table is treated
     * as a duplicate rather than overwritten.
     */
    public static long insert(Realm realm, AppConfig object, Map<RealmModel,Long> cache) {
        // Only the path is compared here, and an object already stored in this file is not written
        // again.
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        // The native pointer is read once and reused for every find and set call below, avoiding a
        // lookup per column.
        Table table = realm.getTable(AppConfig.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = ((AppConfigRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        // Null and non-null keys need different native searches, matching the nullable primary key
        // column.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // A new row is created with the key already set, so no later write touches the id column.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // An existing id goes to Table.throwDuplicatePrimaryKeyException instead of reusing
            // the row, which is what separates insert from insertOrUpdate.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The cache records source object to row index so the caller can tell which objects have
        // been written.
        cache.put(object, rowIndex);
        // Only non-null values are written: a null field leaves the new row's cell as
        // createRowWithPrimaryKey made it, and the same test repeats for all twelve columns.
        String realmGet$banner1 = ((AppConfigRealmProxyInterface) object).realmGet$banner1();
        if (realmGet$banner1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner1Index, rowIndex, realmGet$banner1, false);
        }
        String realmGet$banner2 = ((AppConfigRealmProxyInterface) object).realmGet$banner2();
        if (realmGet$banner2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner2Index, rowIndex, realmGet$banner2, false);
        }
        String realmGet$banner3 = ((AppConfigRealmProxyInterface) object).realmGet$banner3();
        if (realmGet$banner3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner3Index, rowIndex, realmGet$banner3, false);
        }
        String realmGet$banner4 = ((AppConfigRealmProxyInterface) object).realmGet$banner4();
        if (realmGet$banner4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner4Index, rowIndex, realmGet$banner4, false);
        }
        String realmGet$banner5 = ((AppConfigRealmProxyInterface) object).realmGet$banner5();
        if (realmGet$banner5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner5Index, rowIndex, realmGet$banner5, false);
        }
        String realmGet$banner6 = ((AppConfigRealmProxyInterface) object).realmGet$banner6();
        if (realmGet$banner6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner6Index, rowIndex, realmGet$banner6, false);
        }
        String realmGet$url1 = ((AppConfigRealmProxyInterface) object).realmGet$url1();
        if (realmGet$url1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url1Index, rowIndex, realmGet$url1, false);
        }
        String realmGet$url2 = ((AppConfigRealmProxyInterface) object).realmGet$url2();
        if (realmGet$url2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url2Index, rowIndex, realmGet$url2, false);
        }
        String realmGet$url3 = ((AppConfigRealmProxyInterface) object).realmGet$url3();
        if (realmGet$url3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url3Index, rowIndex, realmGet$url3, false);
        }
        String realmGet$url4 = ((AppConfigRealmProxyInterface) object).realmGet$url4();
        if (realmGet$url4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url4Index, rowIndex, realmGet$url4, false);
        }
        String realmGet$url5 = ((AppConfigRealmProxyInterface) object).realmGet$url5();
        if (realmGet$url5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url5Index, rowIndex, realmGet$url5, false);
        }
        String realmGet$url6 = ((AppConfigRealmProxyInterface) object).realmGet$url6();
        if (realmGet$url6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url6Index, rowIndex, realmGet$url6, false);
        }
        // Returns the index of the row just created for this object.
        return rowIndex;
    }

    /**
     * Batch form of insert: the table, native pointer and column info are looked up once for the
     * whole iterator, and each object then goes through the same lookup, create and write steps as
     * the single-object insert.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AppConfig.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
        long pkColumnIndex = columnInfo.idIndex;
        AppConfig object = null;
        // Every element is cast to AppConfig, so the iterator must yield only AppConfig objects or
        // the cast throws.
        while (objects.hasNext()) {
            object = (AppConfig) objects.next();
            // An object already in the cache was handled earlier in this batch, so it is skipped
            // instead of hitting the duplicate-key check with its own id.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy row = (RealmObjectProxy) object;
                // A managed object already stored in this file is recorded with its current row
                // index and skipped, with no write.
                if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            String primaryKeyValue = ((AppConfigRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // As in single insert, a free key gets a new row and a taken key is reported as a
            // duplicate, so the batch can stop partway through.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before the column writes, so an object appearing again later in the iterator
            // is skipped.
            cache.put(object, rowIndex);
            String realmGet$banner1 = ((AppConfigRealmProxyInterface) object).realmGet$banner1();
            if (realmGet$banner1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner1Index, rowIndex, realmGet$banner1, false);
            }
            String realmGet$banner2 = ((AppConfigRealmProxyInterface) object).realmGet$banner2();
            if (realmGet$banner2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner2Index, rowIndex, realmGet$banner2, false);
            }
            String realmGet$banner3 = ((AppConfigRealmProxyInterface) object).realmGet$banner3();
            if (realmGet$banner3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner3Index, rowIndex, realmGet$banner3, false);
            }
            String realmGet$banner4 = ((AppConfigRealmProxyInterface) object).realmGet$banner4();
            if (realmGet$banner4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner4Index, rowIndex, realmGet$banner4, false);
            }
            String realmGet$banner5 = ((AppConfigRealmProxyInterface) object).realmGet$banner5();
            if (realmGet$banner5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner5Index, rowIndex, realmGet$banner5, false);
            }
            String realmGet$banner6 = ((AppConfigRealmProxyInterface) object).realmGet$banner6();
            if (realmGet$banner6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner6Index, rowIndex, realmGet$banner6, false);
            }
            String realmGet$url1 = ((AppConfigRealmProxyInterface) object).realmGet$url1();
            if (realmGet$url1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url1Index, rowIndex, realmGet$url1, false);
            }
            String realmGet$url2 = ((AppConfigRealmProxyInterface) object).realmGet$url2();
            if (realmGet$url2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url2Index, rowIndex, realmGet$url2, false);
            }
            String realmGet$url3 = ((AppConfigRealmProxyInterface) object).realmGet$url3();
            if (realmGet$url3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url3Index, rowIndex, realmGet$url3, false);
            }
            String realmGet$url4 = ((AppConfigRealmProxyInterface) object).realmGet$url4();
            if (realmGet$url4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url4Index, rowIndex, realmGet$url4, false);
            }
            String realmGet$url5 = ((AppConfigRealmProxyInterface) object).realmGet$url5();
            if (realmGet$url5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url5Index, rowIndex, realmGet$url5, false);
            }
            String realmGet$url6 = ((AppConfigRealmProxyInterface) object).realmGet$url6();
            if (realmGet$url6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url6Index, rowIndex, realmGet$url6, false);
            }
        }
    }

    /**
     * Like insert, but a row that already has the object's id is reused instead of reported, so
     * the object's values replace the stored ones. All twelve non-key columns are written, and
     * nulls are written as nulls, so the row ends up matching the object exactly.
     */
    public static long insertOrUpdate(Realm realm, AppConfig object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy row = (RealmObjectProxy) object;
            if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return row.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(AppConfig.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
        long pkColumnIndex = columnInfo.idIndex;
        String primaryKeyValue = ((AppConfigRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // No duplicate check here: an existing row index is kept and overwritten below.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        // Maps the object to the row it now occupies, whether reused or new.
        cache.put(object, rowIndex);
        // Unlike insert, the else branch writes an explicit null, because a reused row may still
        // hold an older value that must not survive.
        String realmGet$banner1 = ((AppConfigRealmProxyInterface) object).realmGet$banner1();
        if (realmGet$banner1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner1Index, rowIndex, realmGet$banner1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner1Index, rowIndex, false);
        }
        String realmGet$banner2 = ((AppConfigRealmProxyInterface) object).realmGet$banner2();
        if (realmGet$banner2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner2Index, rowIndex, realmGet$banner2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner2Index, rowIndex, false);
        }
        String realmGet$banner3 = ((AppConfigRealmProxyInterface) object).realmGet$banner3();
        if (realmGet$banner3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner3Index, rowIndex, realmGet$banner3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner3Index, rowIndex, false);
        }
        String realmGet$banner4 = ((AppConfigRealmProxyInterface) object).realmGet$banner4();
        if (realmGet$banner4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner4Index, rowIndex, realmGet$banner4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner4Index, rowIndex, false);
        }
        String realmGet$banner5 = ((AppConfigRealmProxyInterface) object).realmGet$banner5();
        if (realmGet$banner5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner5Index, rowIndex, realmGet$banner5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner5Index, rowIndex, false);
        }
        String realmGet$banner6 = ((AppConfigRealmProxyInterface) object).realmGet$banner6();
        if (realmGet$banner6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.banner6Index, rowIndex, realmGet$banner6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.banner6Index, rowIndex, false);
        }
        String realmGet$url1 = ((AppConfigRealmProxyInterface) object).realmGet$url1();
        if (realmGet$url1 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url1Index, rowIndex, realmGet$url1, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url1Index, rowIndex, false);
        }
        String realmGet$url2 = ((AppConfigRealmProxyInterface) object).realmGet$url2();
        if (realmGet$url2 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url2Index, rowIndex, realmGet$url2, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url2Index, rowIndex, false);
        }
        String realmGet$url3 = ((AppConfigRealmProxyInterface) object).realmGet$url3();
        if (realmGet$url3 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url3Index, rowIndex, realmGet$url3, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url3Index, rowIndex, false);
        }
        String realmGet$url4 = ((AppConfigRealmProxyInterface) object).realmGet$url4();
        if (realmGet$url4 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url4Index, rowIndex, realmGet$url4, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url4Index, rowIndex, false);
        }
        String realmGet$url5 = ((AppConfigRealmProxyInterface) object).realmGet$url5();
        if (realmGet$url5 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url5Index, rowIndex, realmGet$url5, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url5Index, rowIndex, false);
        }
        String realmGet$url6 = ((AppConfigRealmProxyInterface) object).realmGet$url6();
        if (realmGet$url6 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.url6Index, rowIndex, realmGet$url6, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.url6Index, rowIndex, false);
        }
        // Returns the index of the reused or newly created row.
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, sharing one table, pointer and column info across the
     * iterator; each object either overwrites the row with its id or creates one.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AppConfig.class);
        long tableNativePtr = table.getNativePtr();
        AppConfigColumnInfo columnInfo = (AppConfigColumnInfo) realm.getSchema().getColumnInfo(AppConfig.class);
        long pkColumnIndex = columnInfo.idIndex;
        AppConfig object = null;
        while (objects.hasNext()) {
            object = (AppConfig) objects.next();
            // Objects seen earlier in this batch are skipped, so each source is written at most
            // once per call.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy) {
                RealmObjectProxy row = (RealmObjectProxy) object;
                // A managed object already stored in this file only has its row index recorded.
                if (row.realmGet$proxyState().getRealm$realm() != null && row.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, row.realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
            }
            String primaryKeyValue = ((AppConfigRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            // Either creates a row for a new id or keeps the found one; both paths then write all
            // twelve columns.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            String realmGet$banner1 = ((AppConfigRealmProxyInterface) object).realmGet$banner1();
            if (realmGet$banner1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner1Index, rowIndex, realmGet$banner1, false);
            } else {
                // Explicit nulls clear any stale value on a reused row, exactly as in the
                // single-object form.
                Table.nativeSetNull(tableNativePtr, columnInfo.banner1Index, rowIndex, false);
            }
            String realmGet$banner2 = ((AppConfigRealmProxyInterface) object).realmGet$banner2();
            if (realmGet$banner2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner2Index, rowIndex, realmGet$banner2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.banner2Index, rowIndex, false);
            }
            String realmGet$banner3 = ((AppConfigRealmProxyInterface) object).realmGet$banner3();
            if (realmGet$banner3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner3Index, rowIndex, realmGet$banner3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.banner3Index, rowIndex, false);
            }
            String realmGet$banner4 = ((AppConfigRealmProxyInterface) object).realmGet$banner4();
            if (realmGet$banner4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner4Index, rowIndex, realmGet$banner4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.banner4Index, rowIndex, false);
            }
            String realmGet$banner5 = ((AppConfigRealmProxyInterface) object).realmGet$banner5();
            if (realmGet$banner5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner5Index, rowIndex, realmGet$banner5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.banner5Index, rowIndex, false);
            }
            String realmGet$banner6 = ((AppConfigRealmProxyInterface) object).realmGet$banner6();
            if (realmGet$banner6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.banner6Index, rowIndex, realmGet$banner6, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.banner6Index, rowIndex, false);
            }
            String realmGet$url1 = ((AppConfigRealmProxyInterface) object).realmGet$url1();
            if (realmGet$url1 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url1Index, rowIndex, realmGet$url1, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url1Index, rowIndex, false);
            }
            String realmGet$url2 = ((AppConfigRealmProxyInterface) object).realmGet$url2();
            if (realmGet$url2 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url2Index, rowIndex, realmGet$url2, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url2Index, rowIndex, false);
            }
            String realmGet$url3 = ((AppConfigRealmProxyInterface) object).realmGet$url3();
            if (realmGet$url3 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url3Index, rowIndex, realmGet$url3, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url3Index, rowIndex, false);
            }
            String realmGet$url4 = ((AppConfigRealmProxyInterface) object).realmGet$url4();
            if (realmGet$url4 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url4Index, rowIndex, realmGet$url4, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url4Index, rowIndex, false);
            }
            String realmGet$url5 = ((AppConfigRealmProxyInterface) object).realmGet$url5();
            if (realmGet$url5 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url5Index, rowIndex, realmGet$url5, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url5Index, rowIndex, false);
            }
            String realmGet$url6 = ((AppConfigRealmProxyInterface) object).realmGet$url6();
            if (realmGet$url6 != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.url6Index, rowIndex, realmGet$url6, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.url6Index, rowIndex, false);
            }
        }
    }

    /**
     * Returns an unmanaged AppConfig holding the managed object's current values, or null when the
     * depth limit is passed or the input is null. The cache records the shallowest depth at which
     * each object was copied, so a later visit at the same or greater depth reuses the earlier
     * copy. Example: currentDepth 1 with maxDepth 0 returns null, while 0 and 0 produces a full
     * copy.
     */
    public static AppConfig createDetachedCopy(AppConfig realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Checked before the cache, so an object beyond maxDepth yields null even if it was copied
        // elsewhere at a shallower depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The raw cast lets the cache hold CacheData of any model type under one map.
        CacheData<RealmModel> cachedObject = (CacheData) cache.get(realmObject);
        AppConfig unmanagedObject;
        // First visit: a new unmanaged object is cached with this depth as its minimum before the
        // fields are copied.
        if (cachedObject == null) {
            unmanagedObject = new AppConfig();
            cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, unmanagedObject));
        } else {
            // Example: cached at depth 1 and now reached at depth 2, 2 >= 1 holds, so the existing
            // copy is returned untouched.
            if (currentDepth >= cachedObject.minDepth) {
                return (AppConfig) cachedObject.object;
            }
            // Reached at a shallower depth than before, the existing copy is refilled rather than
            // replaced, so earlier references to it stay valid.
            unmanagedObject = (AppConfig) cachedObject.object;
            // Lowering minDepth means later visits at this depth or deeper reuse the refilled
            // copy.
            cachedObject.minDepth = currentDepth;
        }
        AppConfigRealmProxyInterface unmanagedCopy = (AppConfigRealmProxyInterface) unmanagedObject;
        AppConfigRealmProxyInterface realmSource = (AppConfigRealmProxyInterface) realmObject;
        // Unlike copy and update, the id is copied too, since the target is unmanaged and has no
        // primary key rule.
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$banner1(realmSource.realmGet$banner1());
        unmanagedCopy.realmSet$banner2(realmSource.realmGet$banner2());
        unmanagedCopy.realmSet$banner3(realmSource.realmGet$banner3());
        unmanagedCopy.realmSet$banner4(realmSource.realmGet$banner4());
        unmanagedCopy.realmSet$banner5(realmSource.realmGet$banner5());
        unmanagedCopy.realmSet$banner6(realmSource.realmGet$banner6());
        unmanagedCopy.realmSet$url1(realmSource.realmGet$url1());
        unmanagedCopy.realmSet$url2(realmSource.realmGet$url2());
        unmanagedCopy.realmSet$url3(realmSource.realmGet$url3());
        unmanagedCopy.realmSet$url4(realmSource.realmGet$url4());
        unmanagedCopy.realmSet$url5(realmSource.realmGet$url5());
        unmanagedCopy.realmSet$url6(realmSource.realmGet$url6());
        // The same instance that was cached is returned, so repeated requests for one managed
        // object share a single detached copy.
        return unmanagedObject;
    }

    /**
     * Overwrites every non-key column of a managed object with the values of newObject and returns
     * the managed object. The primary key is not copied: the target was found by that key, and
     * realmSet$id would throw on a finished proxy.
     */
    static AppConfig update(Realm realm, AppConfig realmObject, AppConfig newObject, Map<RealmModel, RealmObjectProxy> cache) {
        AppConfigRealmProxyInterface realmObjectTarget = (AppConfigRealmProxyInterface) realmObject;
        AppConfigRealmProxyInterface realmObjectSource = (AppConfigRealmProxyInterface) newObject;
        // Null source values are written as nulls, so after update the row matches newObject field
        // for field, apart from id.
        realmObjectTarget.realmSet$banner1(realmObjectSource.realmGet$banner1());
        realmObjectTarget.realmSet$banner2(realmObjectSource.realmGet$banner2());
        realmObjectTarget.realmSet$banner3(realmObjectSource.realmGet$banner3());
        realmObjectTarget.realmSet$banner4(realmObjectSource.realmGet$banner4());
        realmObjectTarget.realmSet$banner5(realmObjectSource.realmGet$banner5());
        realmObjectTarget.realmSet$banner6(realmObjectSource.realmGet$banner6());
        realmObjectTarget.realmSet$url1(realmObjectSource.realmGet$url1());
        realmObjectTarget.realmSet$url2(realmObjectSource.realmGet$url2());
        realmObjectTarget.realmSet$url3(realmObjectSource.realmGet$url3());
        realmObjectTarget.realmSet$url4(realmObjectSource.realmGet$url4());
        realmObjectTarget.realmSet$url5(realmObjectSource.realmGet$url5());
        realmObjectTarget.realmSet$url6(realmObjectSource.realmGet$url6());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because every getter below runs the Realm validity check and would
        // otherwise throw on a deleted or closed object.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AppConfig = proxy[");
        stringBuilder.append("{id:");
        // Each non-null field is read twice, once for the null test and once to append, so every
        // field costs two row reads.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner1:");
        stringBuilder.append(realmGet$banner1() != null ? realmGet$banner1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner2:");
        stringBuilder.append(realmGet$banner2() != null ? realmGet$banner2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner3:");
        stringBuilder.append(realmGet$banner3() != null ? realmGet$banner3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner4:");
        stringBuilder.append(realmGet$banner4() != null ? realmGet$banner4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner5:");
        stringBuilder.append(realmGet$banner5() != null ? realmGet$banner5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{banner6:");
        stringBuilder.append(realmGet$banner6() != null ? realmGet$banner6() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url1:");
        stringBuilder.append(realmGet$url1() != null ? realmGet$url1() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url2:");
        stringBuilder.append(realmGet$url2() != null ? realmGet$url2() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url3:");
        stringBuilder.append(realmGet$url3() != null ? realmGet$url3() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url4:");
        stringBuilder.append(realmGet$url4() != null ? realmGet$url4() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url5:");
        stringBuilder.append(realmGet$url5() != null ? realmGet$url5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{url6:");
        stringBuilder.append(realmGet$url6() != null ? realmGet$url6() : "null");
        stringBuilder.append("}");
        // One closing bracket ends the list; fields are separated by commas with no trailing
        // comma.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // Null path or table name contribute 0, so a null never throws here.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits; example: index 4294967301 is 2^32 + 5, its upper
        // half is 1, and 5 XOR 1 gives 4.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a plain AppConfig or another model's proxy is never equal to
        // this proxy.
        if (o == null || getClass() != o.getClass()) return false;
        AppConfigRealmProxy aAppConfig = (AppConfigRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAppConfig.proxyState.getRealm$realm().getPath();
        // Paths are compared null-safely: both null counts as a match, only one null as a
        // mismatch.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAppConfig.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row index is compared last; different rows in the same table are unequal even when their
        // contents match.
        if (proxyState.getRow$realm().getIndex() != aAppConfig.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
