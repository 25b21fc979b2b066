/*
 * A Parcelable value for one customizable field entry. It holds the field's code, the chosen
 * value's code and display name, an integer order, a modifiable flag kept as a string, and a
 * rebate price kept as a string. The fields have no defaults beyond null and 0, and nothing in the
 * class validates them.
 */
package com.lanvitor.fengche.lib.base.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomizedFields implements Parcelable{
    private String fieldCode;
    private String valueCode;
    private String valueName;
    /**
     * Defaults to 0; it is the only numeric field and is written with writeInt.
     */
    private int orderNumber;
    private String modifiable;
    private String rebatePrice;

    /**
     * Named keys for six field kinds; this class only declares them and never compares them with
     * fieldCode itself.
     */
    public static final String CUSTOMIZED_FIELDS_SALES_TYPE = "salesType";
    public static final String CUSTOMIZED_FIELDS_PURCHASE_TYPE = "purchaseType";
    public static final String CUSTOMIZED_FIELDS_RECEIPT_TYPE = "receiptType";
    public static final String CUSTOMIZED_FIELDS_SALES_CHANNELS = "salesChannels";
    public static final String CUSTOMIZED_FIELDS_PAY_TYPE = "payType";
    public static final String CUSTOMIZED_FIELDS_REBATE_POLICY = "rebatePolicy";

    public String getFieldCode() {
        return fieldCode;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    public String getValueCode() {
        return valueCode;
    }

    public void setValueCode(String valueCode) {
        this.valueCode = valueCode;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getModifiable() {
        return modifiable;
    }

    public void setModifiable(String modifiable) {
        this.modifiable = modifiable;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    public CustomizedFields() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldCode);
        dest.writeString(this.valueCode);
        dest.writeString(this.valueName);
        // The int sits fourth in the stream, and the Parcel constructor reads it in the same slot.
        // Adding a field means inserting it at the same position in both methods.
        dest.writeInt(this.orderNumber);
        dest.writeString(this.modifiable);
        dest.writeString(this.rebatePrice);
    }

    protected CustomizedFields(Parcel in) {
        this.fieldCode = in.readString();
        this.valueCode = in.readString();
        this.valueName = in.readString();
        this.orderNumber = in.readInt();
        this.modifiable = in.readString();
        this.rebatePrice = in.readString();
    }

    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CustomizedFields> CREATOR = new Parcelable.Creator<CustomizedFields>() {
        @Override
        public CustomizedFields createFromParcel(Parcel source) {
            return new CustomizedFields(source);
        }

        @Override
        public CustomizedFields[] newArray(int size) {
            return new CustomizedFields[size];
        }
    };
}
