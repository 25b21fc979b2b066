/*
 * Maps RequireControllerModel objects onto rows of the class_RequireControllerModel table in a
 * Realm database. The table has a string primary key id, a nullable string shopCode and eighteen
 * non-nullable boolean columns. A managed instance's accessors do not use the inherited fields;
 * they read and write the row held in proxyState, using column indices cached in
 * RequireControllerModelColumnInfo, which validateTable builds after checking the stored table
 * against the expected 20 columns. Static helpers fill rows from a JSONObject or a JsonReader,
 * copy or update unmanaged objects into a realm, insert them in bulk through native table calls,
 * and copy rows back into detached objects. createOrUpdateUsingJsonObject and copyOrUpdate fill
 * BaseRealm.objectContext right before constructing a proxy and clear it in a finally block;
 * realm$injectObjectContext reads that context.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.lanvitor.fengche.lib.base.model.RequireControllerModel;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Managed view of one row. It extends the model so callers can treat it as a
 * RequireControllerModel. It implements RealmObjectProxy so the static helpers below can reach any
 * managed object's proxyState, and it implements the proxy interface whose realmGet$ and realmSet$
 * methods those helpers call after casting. All field access goes through columnInfo and
 * proxyState, both set once by realm$injectObjectContext.
 */
public class RequireControllerModelRealmProxy extends RequireControllerModel
        implements RealmObjectProxy, RequireControllerModelRealmProxyInterface {

    /**
     * Holds the column index of each of the 20 persisted fields, resolved once per table so
     * accessors can address row cells by number instead of by name. An instance is either built
     * from a live table or copied field by field from another instance of this same class.
     */
    static final class RequireControllerModelColumnInfo extends ColumnInfo {
        /**
         * Index of the primary key column; validateTable compares it with table.getPrimaryKey()
         * and rejects the file if the two differ.
         */
        long idIndex;
        /**
         * Index of the nullable string column; its setter and the insert helpers are the only
         * places that write a null into a cell.
         */
        long shopCodeIndex;
        /**
         * First of the eighteen boolean column indices; the rest follow in the same order as
         * FIELD_NAMES.
         */
        long customerBudgetIndex;
        long customerBrandSeriesIndex;
        long carVinIndex;
        long assessVinIndex;
        long followVisitIndex;
        long assessBuyPriceIndex;
        long assessColorIndex;
        long assessEstimateFixPriceIndex;
        long assessInteriorColorIndex;
        long assessKeysIndex;
        long assessPlateNumberIndex;
        long assessProductionDateIndex;
        long assessRemarkIndex;
        long assessSellerNameIndex;
        long assessPhoneIndex;
        long payIndex;
        long payeeIndex;
        long bankCardNumberIndex;

        /**
         * Resolves every index against the given table, passing the name and RealmFieldType each
         * column is expected to have; the realm argument is not read here. The names match
         * FIELD_NAMES, createRealmObjectSchema and validateTable, so renaming a field means
         * changing all four places together.
         */
        RequireControllerModelColumnInfo(SharedRealm realm, Table table) {
            // Keep this count equal to the number of addColumnDetails calls below and to the
            // literal 20 checked in validateTable.
            super(20);
            // id and shopCode are registered as STRING; the remaining eighteen are BOOLEAN,
            // matching the primitive boolean getters and setters of the outer class.
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
            this.shopCodeIndex = addColumnDetails(table, "shopCode", RealmFieldType.STRING);
            this.customerBudgetIndex = addColumnDetails(table, "customer_budget", RealmFieldType.BOOLEAN);
            this.customerBrandSeriesIndex = addColumnDetails(table, "customer_brandSeries", RealmFieldType.BOOLEAN);
            this.carVinIndex = addColumnDetails(table, "car_vin", RealmFieldType.BOOLEAN);
            this.assessVinIndex = addColumnDetails(table, "assess_vin", RealmFieldType.BOOLEAN);
            this.followVisitIndex = addColumnDetails(table, "follow_visit", RealmFieldType.BOOLEAN);
            this.assessBuyPriceIndex = addColumnDetails(table, "assess_buy_price", RealmFieldType.BOOLEAN);
            this.assessColorIndex = addColumnDetails(table, "assess_color", RealmFieldType.BOOLEAN);
            this.assessEstimateFixPriceIndex = addColumnDetails(table, "assess_estimate_fix_price", RealmFieldType.BOOLEAN);
            this.assessInteriorColorIndex = addColumnDetails(table, "assess_interior_color", RealmFieldType.BOOLEAN);
            this.assessKeysIndex = addColumnDetails(table, "assess_keys", RealmFieldType.BOOLEAN);
            this.assessPlateNumberIndex = addColumnDetails(table, "assess_plate_number", RealmFieldType.BOOLEAN);
            this.assessProductionDateIndex = addColumnDetails(table, "assess_production_date", RealmFieldType.BOOLEAN);
            this.assessRemarkIndex = addColumnDetails(table, "assess_remark", RealmFieldType.BOOLEAN);
            this.assessSellerNameIndex = addColumnDetails(table, "assess_seller_name", RealmFieldType.BOOLEAN);
            this.assessPhoneIndex = addColumnDetails(table, "assess_phone", RealmFieldType.BOOLEAN);
            this.payIndex = addColumnDetails(table, "pay", RealmFieldType.BOOLEAN);
            this.payeeIndex = addColumnDetails(table, "payee", RealmFieldType.BOOLEAN);
            this.bankCardNumberIndex = addColumnDetails(table, "bank_card_number", RealmFieldType.BOOLEAN);
        }

        /**
         * Copy constructor used by copy(boolean). The superclass receives the source and the
         * mutable flag, then the two-argument copy transfers the index fields.
         */
        RequireControllerModelColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            // Without this call every index of the new instance would stay at Java's default of
            // zero, so all its accessors would address column 0.
            copy(src, this);
        }

        /**
         * Returns a fresh instance carrying the same indices; the mutable flag is only passed on
         * to the superclass constructor.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new RequireControllerModelColumnInfo(this, mutable);
        }

        /**
         * Overwrites every index of rawDst with the matching one from rawSrc. Any field added to
         * the outer class must also be copied here, or the destination keeps its previous value
         * for it (zero in a fresh copy).
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be RequireControllerModelColumnInfo; passing any other
            // ColumnInfo subclass makes one of these casts throw ClassCastException.
            final RequireControllerModelColumnInfo src = (RequireControllerModelColumnInfo) rawSrc;
            final RequireControllerModelColumnInfo dst = (RequireControllerModelColumnInfo) rawDst;
            dst.idIndex = src.idIndex;
            dst.shopCodeIndex = src.shopCodeIndex;
            dst.customerBudgetIndex = src.customerBudgetIndex;
            dst.customerBrandSeriesIndex = src.customerBrandSeriesIndex;
            dst.carVinIndex = src.carVinIndex;
            dst.assessVinIndex = src.assessVinIndex;
            dst.followVisitIndex = src.followVisitIndex;
            dst.assessBuyPriceIndex = src.assessBuyPriceIndex;
            dst.assessColorIndex = src.assessColorIndex;
            dst.assessEstimateFixPriceIndex = src.assessEstimateFixPriceIndex;
            dst.assessInteriorColorIndex = src.assessInteriorColorIndex;
            dst.assessKeysIndex = src.assessKeysIndex;
            dst.assessPlateNumberIndex = src.assessPlateNumberIndex;
            dst.assessProductionDateIndex = src.assessProductionDateIndex;
            dst.assessRemarkIndex = src.assessRemarkIndex;
            dst.assessSellerNameIndex = src.assessSellerNameIndex;
            dst.assessPhoneIndex = src.assessPhoneIndex;
            dst.payIndex = src.payIndex;
            dst.payeeIndex = src.payeeIndex;
            dst.bankCardNumberIndex = src.bankCardNumberIndex;
        }
    }

    /**
     * Names of the 20 persisted fields, exposed through getFieldNames. The single shared list is
     * built once in the static initializer below.
     */
    private static final List<String> FIELD_NAMES;
    static {
        // Filled in the same order as the columns registered in the ColumnInfo constructor and the
        // fields declared in createRealmObjectSchema.
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("id");
        fieldNames.add("shopCode");
        fieldNames.add("customer_budget");
        fieldNames.add("customer_brandSeries");
        fieldNames.add("car_vin");
        fieldNames.add("assess_vin");
        fieldNames.add("follow_visit");
        fieldNames.add("assess_buy_price");
        fieldNames.add("assess_color");
        fieldNames.add("assess_estimate_fix_price");
        fieldNames.add("assess_interior_color");
        fieldNames.add("assess_keys");
        fieldNames.add("assess_plate_number");
        fieldNames.add("assess_production_date");
        fieldNames.add("assess_remark");
        fieldNames.add("assess_seller_name");
        fieldNames.add("assess_phone");
        fieldNames.add("pay");
        fieldNames.add("payee");
        fieldNames.add("bank_card_number");
        // The local ArrayList is reachable only through this wrapper, so after class loading the
        // contents are fixed; any add or remove through FIELD_NAMES throws
        // UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices for this object's table, taken from the object context in
     * realm$injectObjectContext; every getter and setter reads its index from here.
     */
    private RequireControllerModelColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm and row and records whether construction is still in progress.
     * It stays null until realm$injectObjectContext runs, and every accessor, hashCode and equals
     * dereference it.
     */
    private ProxyState<RequireControllerModel> proxyState;

    /**
     * Package-private, so instances come from code in this package such as the static helpers
     * below. proxyState is assigned only in realm$injectObjectContext, so that method must already
     * have run when this body executes. Marking construction finished switches the setters from
     * their construction-time branch to normal writes.
     */
    RequireControllerModelRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded field list from the
     * current BaseRealm.objectContext into this proxy. The callers in this class set the context
     * just before the constructor and clear it in finally, so the context has to be read while it
     * is still set.
     */
    @Override
    public void realm$injectObjectContext() {
        // A second call leaves the existing binding intact, so a proxy cannot be rebound to
        // another row once its state exists.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this class's column info, as the callers in this
        // class arrange by passing realm.schema.d(RequireControllerModel.class) when they set the
        // context.
        this.columnInfo = (RequireControllerModelColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<RequireControllerModel>(this);
        proxyState.setRealm$realm(context.a());
        proxyState.setRow$realm(context.getRow());
        // Decides whether setter calls made while construction is still in progress may write to
        // the row; see the isUnderConstruction branches of the setters.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row at idIndex. The result may be null because
     * validateTable requires the id column to be nullable.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idIndex);
    }

    /**
     * The key is fixed once the row exists. A call during construction is ignored, and any later
     * call throws RealmException, which is why update() copies every field except id.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field 'id' is not used because it is a @PrimaryKey field.
            return;
        } else {
            // Runs the same checkIfValid as every other accessor before the exception is raised.
            proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * Returns shopCode from the row. A null cell comes back as Java null, which toString and the
     * insert helpers handle separately.
     */
    @SuppressWarnings("cast")
    @Override
    public String realmGet$shopCode() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.shopCodeIndex);
    }

    /**
     * Writes shopCode either into a row still under construction or into a finished one. In both
     * paths null maps to a null cell, which is allowed because validateTable requires the column
     * to be nullable.
     */
    @Override
    public void realmSet$shopCode(String value) {
        if (proxyState.isUnderConstruction()) {
            // During construction a value is stored only if the object context accepted default
            // values; otherwise the call returns and leaves the row unchanged.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Construction-time writes go through the row's table, with an explicit row index and
            // a trailing true argument, and no checkIfValid is called first.
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.shopCodeIndex, row.getIndex(), true);
            } else {
                row.getTable().setString(columnInfo.shopCodeIndex, row.getIndex(), value, true);
            }
            return;
        }
        // Only fully built proxies reach this point; the validity check comes before the write,
        // just as it comes before every read.
        proxyState.getRealm$realm().checkIfValid();

        // Null and non-null values take different row methods because the string setter takes an
        // object value and the null case needs its own call.
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.shopCodeIndex);
        } else {
            proxyState.getRow$realm().setString(columnInfo.shopCodeIndex, value);
        }

    }

    /**
     * Every boolean getter has the same shape: check validity, then read the BOOLEAN cell at the
     * cached index. validateTable rejects nullable boolean columns, so the cell is expected to
     * hold true or false.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$customer_budget() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.customerBudgetIndex);
    }

    /**
     * Sets customer_budget. There is no null branch because the parameter is primitive and the
     * column is required to be non-nullable.
     */
    @Override
    public void realmSet$customer_budget(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // Construction-time write for customer_budget, reached only when
            // getAcceptDefaultValue$realm() returned true.
            row.getTable().setBoolean(columnInfo.customerBudgetIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        // Normal write path for a finished proxy; Row.setBoolean addresses the cell through the
        // row this proxy was bound to at injection.
        proxyState.getRow$realm().setBoolean(columnInfo.customerBudgetIndex, value);

    }

    /**
     * Returns customer_brandSeries. The mixed-case column name has to match exactly the string
     * used in FIELD_NAMES, validateTable and both JSON parsers.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$customer_brandSeries() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.customerBrandSeriesIndex);
    }

    /**
     * Stores customer_brandSeries. Before construction finishes it writes only when defaults are
     * accepted; afterwards it checks validity and writes through the row.
     */
    @Override
    public void realmSet$customer_brandSeries(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.customerBrandSeriesIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.customerBrandSeriesIndex, value);

    }

    /**
     * Returns car_vin as a primitive boolean, so toString appends it directly and prints true or
     * false rather than null.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$car_vin() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.carVinIndex);
    }

    /**
     * Stores car_vin at carVinIndex. createOrUpdateUsingJsonObject, copy and update all reach the
     * row through setters like this one rather than through native calls.
     */
    @Override
    public void realmSet$car_vin(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.carVinIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.carVinIndex, value);

    }

    /**
     * Returns assess_vin. The insert helpers read this same getter from the source object before
     * passing the value to Table.nativeSetBoolean.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_vin() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessVinIndex);
    }

    /**
     * Stores assess_vin. When the JSON input holds null for this key, the parsers throw before
     * reaching this setter, so it never receives a converted null.
     */
    @Override
    public void realmSet$assess_vin(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessVinIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessVinIndex, value);

    }

    /**
     * Returns follow_visit from followVisitIndex. The index comes from the column info injected
     * with the proxy, not from a lookup by name on each call.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$follow_visit() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.followVisitIndex);
    }

    /**
     * Stores follow_visit. A call made while isUnderConstruction is true and defaults are refused
     * leaves the cell untouched.
     */
    @Override
    public void realmSet$follow_visit(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.followVisitIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.followVisitIndex, value);

    }

    /**
     * Returns assess_buy_price from its BOOLEAN column; createRealmObjectSchema and validateTable
     * fix that type.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_buy_price() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessBuyPriceIndex);
    }

    /**
     * Stores assess_buy_price. On a finished proxy it writes with Row.setBoolean after
     * checkIfValid.
     */
    @Override
    public void realmSet$assess_buy_price(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessBuyPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessBuyPriceIndex, value);

    }

    /**
     * Returns assess_color. createDetachedCopy copies this value into the unmanaged object through
     * the matching setter.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_color() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessColorIndex);
    }

    /**
     * Stores assess_color. The construction-time branch addresses the cell by table, column index
     * and row index because it writes through row.getTable().
     */
    @Override
    public void realmSet$assess_color(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessColorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessColorIndex, value);

    }

    /**
     * Returns assess_estimate_fix_price. The name is spelled the same way in schema creation,
     * validation, both JSON parsers and toString.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_estimate_fix_price() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessEstimateFixPriceIndex);
    }

    /**
     * Stores assess_estimate_fix_price. The single-object insert helpers bypass this setter and
     * write the same column with nativeSetBoolean.
     */
    @Override
    public void realmSet$assess_estimate_fix_price(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessEstimateFixPriceIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessEstimateFixPriceIndex, value);

    }

    /**
     * Returns assess_interior_color, read at assessInteriorColorIndex after the realm validity
     * check.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_interior_color() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessInteriorColorIndex);
    }

    /**
     * Stores assess_interior_color. The early return during construction means a refused default
     * never reaches the table.
     */
    @Override
    public void realmSet$assess_interior_color(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessInteriorColorIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessInteriorColorIndex, value);

    }

    /**
     * Returns assess_keys; update() uses getters like this one on the source object to overwrite
     * an existing managed row.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_keys() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessKeysIndex);
    }

    /**
     * Stores assess_keys. The value reaches the row either through the table during construction
     * or through the row afterwards, never both.
     */
    @Override
    public void realmSet$assess_keys(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessKeysIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessKeysIndex, value);

    }

    /**
     * Returns assess_plate_number from its BOOLEAN column.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_plate_number() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessPlateNumberIndex);
    }

    /**
     * Stores assess_plate_number. A column that is nullable in the file would already have been
     * rejected by validateTable before this write could happen.
     */
    @Override
    public void realmSet$assess_plate_number(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessPlateNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessPlateNumberIndex, value);

    }

    /**
     * Returns assess_production_date from its BOOLEAN column; the index is the one copied by
     * ColumnInfo.copy when column info is duplicated.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_production_date() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessProductionDateIndex);
    }

    /**
     * Stores assess_production_date following the same two-branch pattern as the other boolean
     * setters.
     */
    @Override
    public void realmSet$assess_production_date(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessProductionDateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessProductionDateIndex, value);

    }

    /**
     * Returns assess_remark; the value is read fresh from the row on every call, not kept in a
     * Java field.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_remark() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessRemarkIndex);
    }

    /**
     * Stores assess_remark. When construction is finished, checkIfValid runs before the row write.
     */
    @Override
    public void realmSet$assess_remark(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessRemarkIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessRemarkIndex, value);

    }

    /**
     * Returns assess_seller_name at assessSellerNameIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_seller_name() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessSellerNameIndex);
    }

    /**
     * Stores assess_seller_name. Construction-time calls pass true as the last argument of
     * Table.setBoolean, while the bulk insert helpers pass false to nativeSetBoolean.
     */
    @Override
    public void realmSet$assess_seller_name(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessSellerNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessSellerNameIndex, value);

    }

    /**
     * Returns assess_phone; toString reads it the same way, so toString also calls checkIfValid
     * once per field.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$assess_phone() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.assessPhoneIndex);
    }

    /**
     * Stores assess_phone, dropping the value during construction unless defaults are accepted.
     */
    @Override
    public void realmSet$assess_phone(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.assessPhoneIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.assessPhoneIndex, value);

    }

    /**
     * Returns pay. In the JSON parsers pay is handled before payee, so a null payee throws only
     * after pay has been applied.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$pay() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.payIndex);
    }

    /**
     * Stores pay at payIndex through the construction-time table write or the normal row write.
     */
    @Override
    public void realmSet$pay(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.payIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.payIndex, value);

    }

    /**
     * Returns payee from payeeIndex.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$payee() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.payeeIndex);
    }

    /**
     * Stores payee; in both parsers a JSON null for payee raises IllegalArgumentException before
     * this setter is called.
     */
    @Override
    public void realmSet$payee(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.payeeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.payeeIndex, value);

    }

    /**
     * Returns bank_card_number, the last of the 20 columns in FIELD_NAMES order.
     */
    @SuppressWarnings("cast")
    @Override
    public boolean realmGet$bank_card_number() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.bankCardNumberIndex);
    }

    /**
     * Stores bank_card_number. As the last setter called by copy, update and createDetachedCopy,
     * it completes each field-by-field copy.
     */
    @Override
    public void realmSet$bank_card_number(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.bankCardNumberIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();

        proxyState.getRow$realm().setBoolean(columnInfo.bankCardNumberIndex, value);

    }

    /**
     * Returns the schema entry named RequireControllerModel, creating it first if realmSchema does
     * not already contain one. On creation it calls b once per field, in FIELD_NAMES order,
     * passing the field's name, its RealmFieldType and three flags.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("RequireControllerModel")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("RequireControllerModel");
            // The flags passed for id are true, true, false, which no other field shares; shopCode
            // gets false three times, and each boolean field gets false, false, true.
            realmObjectSchema.b("id", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.b("shopCode", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.b("customer_budget", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("customer_brandSeries", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("car_vin", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_vin", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("follow_visit", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_buy_price", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_color", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_estimate_fix_price", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_interior_color", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_keys", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_plate_number", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_production_date", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_remark", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_seller_name", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("assess_phone", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("pay", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("payee", RealmFieldType.BOOLEAN, false, false, true);
            realmObjectSchema.b("bank_card_number", RealmFieldType.BOOLEAN, false, false, true);
            return realmObjectSchema;
        }
        // An existing entry is returned as found, without comparing its fields; only validateTable
        // checks that the stored table matches.
        return realmSchema.get("RequireControllerModel");
    }

    /**
     * Checks that the stored class_RequireControllerModel table matches this model and returns the
     * column indices for it; any mismatch raises RealmMigrationNeededException carrying the
     * realm's path. The checks run in order: table presence, column count, primary key, then each
     * field's presence, type and nullability. The first failing check decides the message.
     */
    @SuppressWarnings("cast")
    public static RequireControllerModelColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // A realm file that has no table for this class at all fails before any column is looked
        // at.
        if (!sharedRealm.hasTable("class_RequireControllerModel")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'RequireControllerModel' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_RequireControllerModel");
        final long columnCount = table.getColumnCount();
        // Example: 19 columns always fail; 21 columns with allowExtraColumns true are only logged
        // as "expected 20 but was 21" and validation continues; 21 columns with it false throw.
        if (columnCount != 20) {
            if (columnCount < 20) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 20 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 20 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 20 but was " + columnCount);
            }
        }
        // Collects each column's type by name, so the field checks below can test presence and
        // type through a map instead of repeated table lookups.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The indices are resolved before the field checks, so the nullability tests below can
        // pass a column's index directly.
        final RequireControllerModelColumnInfo columnInfo = new RequireControllerModelColumnInfo(sharedRealm, table);

        // A table with no primary key fails, and so does one whose key sits on a column other than
        // the index resolved for id; the second message names the column that currently holds the
        // key.
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
        } else {
            if (table.getPrimaryKey() != columnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            }
        }

        // Rules for id: it must be present, of type STRING, nullable and have a search index.
        // Because it must be nullable, a row may hold a null key, which the lookup paths find with
        // findFirstNull.
        if (!columnTypes.containsKey("id")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("id") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.idIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        // shopCode must exist as a STRING column and be nullable, which matches the setter and
        // insertOrUpdate writing null when the value is null.
        if (!columnTypes.containsKey("shopCode")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'shopCode' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("shopCode") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'shopCode' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.shopCodeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'shopCode' is required. Either set @Required to field 'shopCode' or migrate using RealmObjectSchema.setNullable().");
        }
        // The eighteen checks from here on share one shape: the column must exist, be BOOLEAN and
        // not be nullable, because the primitive boolean accessors cannot represent a null cell.
        if (!columnTypes.containsKey("customer_budget")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'customer_budget' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customer_budget") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'customer_budget' in existing Realm file.");
        }
        // A nullable customer_budget column is rejected even if no row holds null; only the column
        // definition is examined.
        if (table.isColumnNullable(columnInfo.customerBudgetIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'customer_budget' does support null values in the existing Realm file. Use corresponding boxed type for field 'customer_budget' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("customer_brandSeries")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'customer_brandSeries' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("customer_brandSeries") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'customer_brandSeries' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.customerBrandSeriesIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'customer_brandSeries' does support null values in the existing Realm file. Use corresponding boxed type for field 'customer_brandSeries' or migrate using RealmObjectSchema.setNullable().");
        }
        // Same presence, type and non-null rules for car_vin; a column with the same name but
        // another type fails at the type check.
        if (!columnTypes.containsKey("car_vin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'car_vin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("car_vin") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'car_vin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.carVinIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'car_vin' does support null values in the existing Realm file. Use corresponding boxed type for field 'car_vin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_vin")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_vin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_vin") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_vin' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessVinIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_vin' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_vin' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("follow_visit")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'follow_visit' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("follow_visit") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'follow_visit' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.followVisitIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'follow_visit' does support null values in the existing Realm file. Use corresponding boxed type for field 'follow_visit' or migrate using RealmObjectSchema.setNullable().");
        }
        // Example: a file whose assess_buy_price column is STRING passes the presence check and
        // then fails here with the "Invalid type 'boolean'" message.
        if (!columnTypes.containsKey("assess_buy_price")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_buy_price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_buy_price") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_buy_price' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessBuyPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_buy_price' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_buy_price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_color") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_color' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_color' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_estimate_fix_price")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_estimate_fix_price' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_estimate_fix_price") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_estimate_fix_price' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessEstimateFixPriceIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_estimate_fix_price' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_estimate_fix_price' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_interior_color")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_interior_color' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_interior_color") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_interior_color' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessInteriorColorIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_interior_color' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_interior_color' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_keys")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_keys' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_keys") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_keys' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessKeysIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_keys' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_keys' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_plate_number")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_plate_number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_plate_number") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_plate_number' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessPlateNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_plate_number' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_plate_number' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_production_date")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_production_date' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_production_date") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_production_date' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessProductionDateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_production_date' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_production_date' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_remark")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_remark' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_remark") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_remark' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessRemarkIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_remark' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_remark' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_seller_name")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_seller_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_seller_name") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_seller_name' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessSellerNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_seller_name' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_seller_name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("assess_phone")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'assess_phone' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("assess_phone") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'assess_phone' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.assessPhoneIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'assess_phone' does support null values in the existing Realm file. Use corresponding boxed type for field 'assess_phone' or migrate using RealmObjectSchema.setNullable().");
        }
        // The pay, payee and bank_card_number checks follow the same rules as the boolean columns
        // above.
        if (!columnTypes.containsKey("pay")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'pay' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("pay") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'pay' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.payIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'pay' does support null values in the existing Realm file. Use corresponding boxed type for field 'pay' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("payee")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'payee' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("payee") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'payee' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.payeeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'payee' does support null values in the existing Realm file. Use corresponding boxed type for field 'payee' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("bank_card_number")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'bank_card_number' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("bank_card_number") != RealmFieldType.BOOLEAN) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'boolean' for field 'bank_card_number' in existing Realm file.");
        }
        // The last nullability check; reaching the return below means every one of the 20 fields
        // passed.
        if (table.isColumnNullable(columnInfo.bankCardNumberIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'bank_card_number' does support null values in the existing Realm file. Use corresponding boxed type for field 'bank_card_number' or migrate using RealmObjectSchema.setNullable().");
        }
        // The returned object is the one built from this table earlier in the method, ready to be
        // handed to proxies as their column info.
        return columnInfo;
    }

    /**
     * Returns the shared unmodifiable FIELD_NAMES list; every call returns the same instance.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * The table name is the model name with the class_ prefix, the same string validateTable looks
     * up.
     */
    public static String getTableName() {
        return "class_RequireControllerModel";
    }

    /**
     * Applies a JSONObject to a managed RequireControllerModel and returns it. With update true it
     * first looks for a row whose id equals the JSON id and writes into that row if found;
     * otherwise it creates a new object keyed by the JSON id. Only keys present in the JSON are
     * written, so on update absent keys keep the row's current values. A JSON null for any boolean
     * key throws IllegalArgumentException after earlier fields have already been written.
     */
    public static RequireControllerModel createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // No field is excluded; this empty list is passed to realm.a when a new object has to be
        // made.
        final List<String> excludeFields = Collections.<String> emptyList();
        RequireControllerModel obj = null;
        if (update) {
            Table table = realm.a(RequireControllerModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            // JSONObject.isNull is true both for an explicit null and for a missing key, so JSON
            // without an id searches for the row whose key is null. Example: {"shopCode":"x"} with
            // update true picks up an existing null-key row if one exists; if none exists, the has
            // check further down throws.
            if (json.isNull("id")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("id"));
            }
            // -1 means no row carries that key; obj then stays null and the creation branch below
            // runs.
            if (rowIndex != -1L) {
                // The proxy takes its realm, row and column info from the shared object context
                // while it is constructed, so the context is set immediately before new and
                // cleared in finally, even if construction throws.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.d(RequireControllerModel.class), false, Collections.<String> emptyList());
                    obj = new io.realm.RequireControllerModelRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Creation path, used when update is false or no matching row was found. Unlike the lookup
        // above, has() tells a missing id (an error) apart from an explicit null id (an object
        // with a null key).
        if (obj == null) {
            if (!json.has("id")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
            if (json.isNull("id")) {
                obj = realm.a(RequireControllerModel.class, null, true, excludeFields);
            } else {
                obj = realm.a(RequireControllerModel.class, json.getString("id"), true, excludeFields);
            }
        }
        // shopCode accepts null and stores a null cell; a missing key leaves the field as it is.
        if (json.has("shopCode")) {
            if (json.isNull("shopCode")) {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$shopCode(null);
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$shopCode((String) json.getString("shopCode"));
            }
        }
        // For each boolean key: missing means no write, null means IllegalArgumentException, and
        // anything else goes through json.getBoolean and the proxy setter. Example:
        // {"id":"a","pay":true,"payee":null} writes pay and then throws on payee.
        if (json.has("customer_budget")) {
            if (json.isNull("customer_budget")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'customer_budget' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$customer_budget((boolean) json.getBoolean("customer_budget"));
            }
        }
        if (json.has("customer_brandSeries")) {
            if (json.isNull("customer_brandSeries")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'customer_brandSeries' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$customer_brandSeries((boolean) json.getBoolean("customer_brandSeries"));
            }
        }
        if (json.has("car_vin")) {
            if (json.isNull("car_vin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'car_vin' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$car_vin((boolean) json.getBoolean("car_vin"));
            }
        }
        if (json.has("assess_vin")) {
            if (json.isNull("assess_vin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_vin' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_vin((boolean) json.getBoolean("assess_vin"));
            }
        }
        if (json.has("follow_visit")) {
            if (json.isNull("follow_visit")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'follow_visit' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$follow_visit((boolean) json.getBoolean("follow_visit"));
            }
        }
        if (json.has("assess_buy_price")) {
            if (json.isNull("assess_buy_price")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_buy_price' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_buy_price((boolean) json.getBoolean("assess_buy_price"));
            }
        }
        if (json.has("assess_color")) {
            if (json.isNull("assess_color")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_color' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_color((boolean) json.getBoolean("assess_color"));
            }
        }
        if (json.has("assess_estimate_fix_price")) {
            if (json.isNull("assess_estimate_fix_price")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_estimate_fix_price' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_estimate_fix_price((boolean) json.getBoolean("assess_estimate_fix_price"));
            }
        }
        if (json.has("assess_interior_color")) {
            if (json.isNull("assess_interior_color")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_interior_color' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_interior_color((boolean) json.getBoolean("assess_interior_color"));
            }
        }
        if (json.has("assess_keys")) {
            if (json.isNull("assess_keys")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_keys' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_keys((boolean) json.getBoolean("assess_keys"));
            }
        }
        if (json.has("assess_plate_number")) {
            if (json.isNull("assess_plate_number")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_plate_number' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_plate_number((boolean) json.getBoolean("assess_plate_number"));
            }
        }
        if (json.has("assess_production_date")) {
            if (json.isNull("assess_production_date")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_production_date' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_production_date((boolean) json.getBoolean("assess_production_date"));
            }
        }
        if (json.has("assess_remark")) {
            if (json.isNull("assess_remark")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_remark' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_remark((boolean) json.getBoolean("assess_remark"));
            }
        }
        if (json.has("assess_seller_name")) {
            if (json.isNull("assess_seller_name")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_seller_name' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_seller_name((boolean) json.getBoolean("assess_seller_name"));
            }
        }
        if (json.has("assess_phone")) {
            if (json.isNull("assess_phone")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'assess_phone' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_phone((boolean) json.getBoolean("assess_phone"));
            }
        }
        if (json.has("pay")) {
            if (json.isNull("pay")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'pay' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$pay((boolean) json.getBoolean("pay"));
            }
        }
        if (json.has("payee")) {
            if (json.isNull("payee")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'payee' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$payee((boolean) json.getBoolean("payee"));
            }
        }
        // The last key checked; once it has been applied, every key present in the JSON has been
        // written.
        if (json.has("bank_card_number")) {
            if (json.isNull("bank_card_number")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'bank_card_number' to null.");
            } else {
                ((RequireControllerModelRealmProxyInterface) obj).realmSet$bank_card_number((boolean) json.getBoolean("bank_card_number"));
            }
        }
        // The result is always the managed proxy, whether it was found by key or newly created.
        return obj;
    }

    @SuppressWarnings("cast")
    @TargetApi(11)
    public static RequireControllerModel createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Set as soon as an id key is seen, even when its value is null; the check after the loop
        // reads it.
        boolean jsonHasPrimaryKey = false;
        // obj is a plain model instance, so its realmSet$ calls run on the model class and not
        // under this proxy's rule that id cannot be set after construction.
        final RequireControllerModel obj = new RequireControllerModel();
        // beginObject requires the next token to start an object; the loop then runs once per name
        // in that object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id is consumed with skipValue and stored as null, so copyToRealm later
                // receives an object with a null key.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$id(null);
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("shopCode")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$shopCode(null);
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$shopCode((String) reader.nextString());
                }
            } else if (name.equals("customer_budget")) {
                // A null boolean is consumed before the throw, so the reader stands after the
                // offending value. The partly filled obj is discarded, and nothing from this
                // object has reached the realm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'customer_budget' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$customer_budget((boolean) reader.nextBoolean());
                }
            } else if (name.equals("customer_brandSeries")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'customer_brandSeries' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$customer_brandSeries((boolean) reader.nextBoolean());
                }
            } else if (name.equals("car_vin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'car_vin' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$car_vin((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_vin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_vin' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_vin((boolean) reader.nextBoolean());
                }
            } else if (name.equals("follow_visit")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'follow_visit' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$follow_visit((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_buy_price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_buy_price' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_buy_price((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_color' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_color((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_estimate_fix_price")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_estimate_fix_price' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_estimate_fix_price((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_interior_color")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_interior_color' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_interior_color((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_keys")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_keys' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_keys((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_plate_number")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_plate_number' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_plate_number((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_production_date")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_production_date' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_production_date((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_remark")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_remark' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_remark((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_seller_name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_seller_name' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_seller_name((boolean) reader.nextBoolean());
                }
            } else if (name.equals("assess_phone")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'assess_phone' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$assess_phone((boolean) reader.nextBoolean());
                }
            } else if (name.equals("pay")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'pay' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$pay((boolean) reader.nextBoolean());
                }
            } else if (name.equals("payee")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'payee' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$payee((boolean) reader.nextBoolean());
                }
            } else if (name.equals("bank_card_number")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'bank_card_number' to null.");
                } else {
                    ((RequireControllerModelRealmProxyInterface) obj).realmSet$bank_card_number((boolean) reader.nextBoolean());
                }
            } else {
                // An unknown name has its whole value skipped, including any nested object or
                // array.
                reader.skipValue();
            }
        }
        // endObject consumes the closing brace. It runs before the id check, so a missing id is
        // reported only after the whole object has been read.
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Only here does the data reach the realm; the caller receives the managed object returned
        // by copyToRealm.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed object in this realm holding object's data. A proxy already belonging to a
     * realm at the same path is returned as is, and an object already in cache returns its cached
     * counterpart. With update true and an existing row with the same id, that row's proxy is
     * overwritten by update(); otherwise copy() creates a new row.
     */
    public static RequireControllerModel copyOrUpdate(Realm realm, RequireControllerModel object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        // Rejects a proxy whose realm's c field differs from the target realm's c field; this
        // check comes before the same-path shortcut.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().c != realm.c) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same path means the object already lives in this realm file, so no copy is made; the
        // object is returned even when update is true.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return object;
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the managed object made for it during this
        // operation, so the same source is handled only once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RequireControllerModel) cachedRealmObject;
        }
        RequireControllerModel realmObject = null;
        // canUpdate starts out equal to update and becomes false when no row carries the object's
        // id, which sends the call to copy().
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.a(RequireControllerModel.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
            long rowIndex;
            // A null id is looked up with findFirstNull and a non-null one with findFirstString,
            // on the primary key column.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // Same context protocol as in createOrUpdateUsingJsonObject: set just before
                    // constructing the proxy and cleared in finally.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.d(RequireControllerModel.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.RequireControllerModelRealmProxy();
                    // Cached before update() runs, so later references to the same source in this
                    // operation resolve to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Example: update true with id "a" already stored leads to update(realm, proxyForA,
        // object, cache); update true with "a" absent, or update false, leads to copy(realm,
        // object, update, cache).
        return (canUpdate) ? update(realm, realmObject, object, cache) : copy(realm, object, update, cache);
    }

    /**
     * Creates a new managed row keyed by newObject's id and fills the other 19 fields from
     * newObject through the proxy setters. If newObject was already copied in this operation, the
     * cached result is returned instead.
     */
    public static RequireControllerModel copy(Realm realm, RequireControllerModel newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RequireControllerModel) cachedRealmObject;
        }
        // The row is created with its key value at once because the proxy's realmSet$id throws
        // after construction. The third argument here is false, unlike the true passed by
        // createOrUpdateUsingJsonObject.
        RequireControllerModel realmObject = realm.a(RequireControllerModel.class, ((RequireControllerModelRealmProxyInterface) newObject).realmGet$id(), false, Collections.<String>emptyList());
        // Cached before the fields are filled, so the mapping already exists if one of the setters
        // below throws.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$shopCode(((RequireControllerModelRealmProxyInterface) newObject).realmGet$shopCode());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$customer_budget(((RequireControllerModelRealmProxyInterface) newObject).realmGet$customer_budget());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$customer_brandSeries(((RequireControllerModelRealmProxyInterface) newObject).realmGet$customer_brandSeries());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$car_vin(((RequireControllerModelRealmProxyInterface) newObject).realmGet$car_vin());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_vin(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_vin());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$follow_visit(((RequireControllerModelRealmProxyInterface) newObject).realmGet$follow_visit());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_buy_price(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_buy_price());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_color(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_color());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_estimate_fix_price(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_estimate_fix_price());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_interior_color(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_interior_color());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_keys(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_keys());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_plate_number(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_plate_number());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_production_date(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_production_date());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_remark(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_remark());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_seller_name(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_seller_name());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_phone(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_phone());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$pay(((RequireControllerModelRealmProxyInterface) newObject).realmGet$pay());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$payee(((RequireControllerModelRealmProxyInterface) newObject).realmGet$payee());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$bank_card_number(((RequireControllerModelRealmProxyInterface) newObject).realmGet$bank_card_number());
        // The caller receives the managed object, not newObject, which is left unchanged.
        return realmObject;
    }

    /**
     * Writes object into a new row using native table calls, without building a proxy, and returns
     * the row index. A proxy already managed by this realm file is not written again; its existing
     * row index is returned.
     */
    public static long insert(Realm realm, RequireControllerModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.a(RequireControllerModel.class);
        // The native pointer, column info and key column are read once and reused for every cell
        // write below.
        long tableNativePtr = table.getNativePtr();
        RequireControllerModelColumnInfo columnInfo = (RequireControllerModelColumnInfo) realm.schema.d(RequireControllerModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
        long rowIndex;
        // Key lookup: a non-null id uses nativeFindFirstString and a null id uses
        // nativeFindFirstNull; -1 means no such row.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        } else {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        }
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        } else {
            // When the key already exists, this branch creates no row and calls
            // Table.throwDuplicatePrimaryKeyException with the key value, whereas insertOrUpdate
            // reuses the row it found.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records source object to row index in the caller's cache.
        cache.put(object, rowIndex);
        String realmGet$shopCode = ((RequireControllerModelRealmProxyInterface) object).realmGet$shopCode();
        // A null shopCode is skipped rather than written as null, so the newly created row keeps
        // its initial value in that cell.
        if (realmGet$shopCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, realmGet$shopCode, false);
        }
        // The eighteen booleans are copied with no condition and a trailing false argument, unlike
        // the construction-time setters, which pass true.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBudgetIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_budget(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBrandSeriesIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_brandSeries(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.carVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$car_vin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_vin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followVisitIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$follow_visit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessBuyPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_buy_price(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_color(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessEstimateFixPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_estimate_fix_price(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessInteriorColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_interior_color(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessKeysIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_keys(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPlateNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_plate_number(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessProductionDateIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_production_date(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessRemarkIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_remark(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessSellerNameIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_seller_name(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPhoneIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_phone(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.payIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$pay(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.payeeIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$payee(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.bankCardNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$bank_card_number(), false);
        // The returned index is the row created above, in the table looked up at the start.
        return rowIndex;
    }

    /**
     * Runs the single-object insert steps for every object from the iterator, with the table,
     * pointer and column info looked up once. Objects already in cache are skipped, so a source
     * that appears twice is written once. Managed objects of this realm file are only recorded in
     * the cache with their existing row index.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(RequireControllerModel.class);
        long tableNativePtr = table.getNativePtr();
        RequireControllerModelColumnInfo columnInfo = (RequireControllerModelColumnInfo) realm.schema.d(RequireControllerModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        RequireControllerModel object = null;
        while (objects.hasNext()) {
            // Each element is cast to RequireControllerModel; an element of another model type
            // throws ClassCastException here.
            object = (RequireControllerModel) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    // continue skips the key lookup and all writes for an object that already
                    // lives in this realm file.
                    continue;
                }
                String primaryKeyValue = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
                long rowIndex;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                } else {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                }
                // As in the single insert, a missing key creates the row and an existing key goes
                // to throwDuplicatePrimaryKeyException.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                // The cache is updated before the cell writes, matching the single-object insert.
                cache.put(object, rowIndex);
                String realmGet$shopCode = ((RequireControllerModelRealmProxyInterface) object).realmGet$shopCode();
                // As in the single insert, a null shopCode produces no write.
                if (realmGet$shopCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, realmGet$shopCode, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBudgetIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_budget(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBrandSeriesIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_brandSeries(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.carVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$car_vin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_vin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.followVisitIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$follow_visit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessBuyPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_buy_price(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_color(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessEstimateFixPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_estimate_fix_price(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessInteriorColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_interior_color(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessKeysIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_keys(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPlateNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_plate_number(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessProductionDateIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_production_date(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessRemarkIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_remark(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessSellerNameIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_seller_name(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPhoneIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_phone(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.payIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$pay(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.payeeIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$payee(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.bankCardNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$bank_card_number(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of being
     * treated as a duplicate. Every column except the key is written, so the row ends up holding
     * exactly the object's values. Example: a stored row {id:"a", shopCode:"s1", pay:true} and an
     * object {id:"a", shopCode:null, pay:false} leave {id:"a", shopCode:null, pay:false}.
     */
    public static long insertOrUpdate(Realm realm, RequireControllerModel object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.a(RequireControllerModel.class);
        long tableNativePtr = table.getNativePtr();
        RequireControllerModelColumnInfo columnInfo = (RequireControllerModelColumnInfo) realm.schema.d(RequireControllerModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
        long rowIndex;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        } else {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        }
        // Only a missing key creates a row; an existing one is kept and its index reused for the
        // writes.
        if (rowIndex == -1L) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$shopCode = ((RequireControllerModelRealmProxyInterface) object).realmGet$shopCode();
        if (realmGet$shopCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, realmGet$shopCode, false);
        } else {
            // Null is written explicitly here, unlike in insert, because a reused row may still
            // hold an old shopCode that has to be cleared.
            Table.nativeSetNull(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBudgetIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_budget(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBrandSeriesIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_brandSeries(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.carVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$car_vin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_vin(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.followVisitIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$follow_visit(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessBuyPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_buy_price(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_color(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessEstimateFixPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_estimate_fix_price(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessInteriorColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_interior_color(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessKeysIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_keys(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPlateNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_plate_number(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessProductionDateIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_production_date(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessRemarkIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_remark(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessSellerNameIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_seller_name(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPhoneIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_phone(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.payIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$pay(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.payeeIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$payee(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.bankCardNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$bank_card_number(), false);
        return rowIndex;
    }

    /**
     * Iterator form of insertOrUpdate. Each object not yet in cache is matched by id, a row is
     * created only for keys not found, and all 19 non-key columns are overwritten.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.a(RequireControllerModel.class);
        long tableNativePtr = table.getNativePtr();
        RequireControllerModelColumnInfo columnInfo = (RequireControllerModelColumnInfo) realm.schema.d(RequireControllerModel.class);
        long pkColumnIndex = table.getPrimaryKey();
        RequireControllerModel object = null;
        while (objects.hasNext()) {
            object = (RequireControllerModel) objects.next();
            // Two different source objects with the same id both pass this check; the first
            // creates the row, and the second finds it and overwrites it, so the later one's
            // values win.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy)object).realmGet$proxyState().getRow$realm().getIndex());
                    continue;
                }
                String primaryKeyValue = ((RequireControllerModelRealmProxyInterface) object).realmGet$id();
                long rowIndex;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                } else {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                }
                // A found row is reused silently; there is no duplicate-key branch here.
                if (rowIndex == -1L) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$shopCode = ((RequireControllerModelRealmProxyInterface) object).realmGet$shopCode();
                if (realmGet$shopCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, realmGet$shopCode, false);
                } else {
                    // The explicit null clears a shopCode left by an earlier write to a reused
                    // row.
                    Table.nativeSetNull(tableNativePtr, columnInfo.shopCodeIndex, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBudgetIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_budget(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.customerBrandSeriesIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$customer_brandSeries(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.carVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$car_vin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessVinIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_vin(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.followVisitIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$follow_visit(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessBuyPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_buy_price(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_color(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessEstimateFixPriceIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_estimate_fix_price(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessInteriorColorIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_interior_color(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessKeysIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_keys(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPlateNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_plate_number(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessProductionDateIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_production_date(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessRemarkIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_remark(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessSellerNameIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_seller_name(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.assessPhoneIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$assess_phone(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.payIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$pay(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.payeeIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$payee(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.bankCardNumberIndex, rowIndex, ((RequireControllerModelRealmProxyInterface) object).realmGet$bank_card_number(), false);
            }
        }
    }

    /**
     * Builds an unmanaged RequireControllerModel holding realmObject's values, using cache to keep
     * one copy per source object. Returns null when realmObject is null or currentDepth exceeds
     * maxDepth. This model has no link fields, so the depths only decide the cut-off and whether a
     * cached copy is reused.
     */
    public static RequireControllerModel createDetachedCopy(RequireControllerModel realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // minDepth in a cache entry is the shallowest depth at which that copy has been filled.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RequireControllerModel unmanagedObject = null;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RequireControllerModel)cachedObject.object;
            }
            // Example: a copy cached at minDepth 2 and reached now at depth 1 is refilled below
            // and gets minDepth 1; reached at depth 3, the check above returns it untouched
            // because 3 >= 2.
            unmanagedObject = (RequireControllerModel)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // First visit: a new unmanaged object is cached with the current depth before its
            // fields are filled.
            unmanagedObject = new RequireControllerModel();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$id(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$id());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$shopCode(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$shopCode());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$customer_budget(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$customer_budget());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$customer_brandSeries(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$customer_brandSeries());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$car_vin(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$car_vin());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_vin(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_vin());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$follow_visit(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$follow_visit());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_buy_price(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_buy_price());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_color(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_color());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_estimate_fix_price(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_estimate_fix_price());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_interior_color(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_interior_color());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_keys(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_keys());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_plate_number(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_plate_number());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_production_date(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_production_date());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_remark(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_remark());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_seller_name(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_seller_name());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$assess_phone(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$assess_phone());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$pay(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$pay());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$payee(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$payee());
        ((RequireControllerModelRealmProxyInterface) unmanagedObject).realmSet$bank_card_number(((RequireControllerModelRealmProxyInterface) realmObject).realmGet$bank_card_number());
        // The result is the plain instance created above or taken from cache, not a proxy.
        return unmanagedObject;
    }

    /**
     * Overwrites the 19 non-key fields of the managed realmObject with newObject's values through
     * the proxy setters and returns realmObject. id is left out because the proxy's realmSet$id
     * throws once construction is finished.
     */
    static RequireControllerModel update(Realm realm, RequireControllerModel realmObject, RequireControllerModel newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$shopCode(((RequireControllerModelRealmProxyInterface) newObject).realmGet$shopCode());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$customer_budget(((RequireControllerModelRealmProxyInterface) newObject).realmGet$customer_budget());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$customer_brandSeries(((RequireControllerModelRealmProxyInterface) newObject).realmGet$customer_brandSeries());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$car_vin(((RequireControllerModelRealmProxyInterface) newObject).realmGet$car_vin());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_vin(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_vin());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$follow_visit(((RequireControllerModelRealmProxyInterface) newObject).realmGet$follow_visit());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_buy_price(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_buy_price());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_color(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_color());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_estimate_fix_price(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_estimate_fix_price());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_interior_color(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_interior_color());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_keys(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_keys());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_plate_number(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_plate_number());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_production_date(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_production_date());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_remark(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_remark());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_seller_name(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_seller_name());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$assess_phone(((RequireControllerModelRealmProxyInterface) newObject).realmGet$assess_phone());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$pay(((RequireControllerModelRealmProxyInterface) newObject).realmGet$pay());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$payee(((RequireControllerModelRealmProxyInterface) newObject).realmGet$payee());
        ((RequireControllerModelRealmProxyInterface) realmObject).realmSet$bank_card_number(((RequireControllerModelRealmProxyInterface) newObject).realmGet$bank_card_number());
        // Returns the same managed object it was given, now holding newObject's values.
        return realmObject;
    }

    /**
     * Renders one line describing a valid proxy, or the text Invalid object. Example: id "a",
     * shopCode null and every boolean false gives RequireControllerModel =
     * proxy[{id:a},{shopCode:null},{customer_budget:false},...,{bank_card_number:false}].
     */
    @Override
    public String toString() {
        // Checked first because every getter below calls checkIfValid and reads the row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RequireControllerModel = proxy[");
        stringBuilder.append("{id:");
        // For a non-null id the getter is called twice; a null value is shown as the word null.
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{shopCode:");
        stringBuilder.append(realmGet$shopCode() != null ? realmGet$shopCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer_budget:");
        stringBuilder.append(realmGet$customer_budget());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{customer_brandSeries:");
        stringBuilder.append(realmGet$customer_brandSeries());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{car_vin:");
        stringBuilder.append(realmGet$car_vin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_vin:");
        stringBuilder.append(realmGet$assess_vin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{follow_visit:");
        stringBuilder.append(realmGet$follow_visit());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_buy_price:");
        stringBuilder.append(realmGet$assess_buy_price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_color:");
        stringBuilder.append(realmGet$assess_color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_estimate_fix_price:");
        stringBuilder.append(realmGet$assess_estimate_fix_price());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_interior_color:");
        stringBuilder.append(realmGet$assess_interior_color());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_keys:");
        stringBuilder.append(realmGet$assess_keys());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_plate_number:");
        stringBuilder.append(realmGet$assess_plate_number());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_production_date:");
        stringBuilder.append(realmGet$assess_production_date());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_remark:");
        stringBuilder.append(realmGet$assess_remark());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_seller_name:");
        stringBuilder.append(realmGet$assess_seller_name());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{assess_phone:");
        stringBuilder.append(realmGet$assess_phone());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pay:");
        stringBuilder.append(realmGet$pay());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{payee:");
        stringBuilder.append(realmGet$payee());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{bank_card_number:");
        stringBuilder.append(realmGet$bank_card_number());
        stringBuilder.append("}");
        // Closes the bracket opened in the first append; each field sits in its own braces,
        // separated by commas.
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's realm and row binding to the static helpers, such as insert and
     * copyOrUpdate; it returns null until realm$injectObjectContext has run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, the table name and the row index, the same three values equals
     * compares, so proxies that are equal get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getIndex();

        // 17 and 31 are the customary seed and multiplier; a null path or table name adds 0.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by xoring its two halves. Example: row 5 gives 5;
        // row 4294967297 (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, whose low 32 bits are 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row: same realm path, same table name and
     * same row index. Field values are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass must match exactly, so an unmanaged RequireControllerModel never equals a
        // proxy, even with identical values.
        if (o == null || getClass() != o.getClass()) return false;

        RequireControllerModelRealmProxy aRequireControllerModel = (RequireControllerModelRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRequireControllerModel.proxyState.getRealm$realm().getPath();
        // Null-safe path comparison: two null paths count as equal, while one null and one
        // non-null path do not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRequireControllerModel.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Row indices are compared last. Example: two proxies with the same path and table but
        // rows 3 and 4 are not equal.
        if (proxyState.getRow$realm().getIndex() != aRequireControllerModel.proxyState.getRow$realm().getIndex()) return false;

        return true;
    }

}
