/*
 * Holds an order record, one-off or subscription: prices, dates, status, product and video titles
 * in English and local text, promotion, payment channel and an optional invoice. Only billing
 * carries @SerializedName; Gson maps the other fields by their own names. The Parcelable methods
 * write and read everything except billing in one fixed order, nesting the invoice through its own
 * Parcelable code. As a result, a parcelled Order comes back with billing null. The nested
 * interfaces hold string values for orderStatus, paymentChannelCode and suspendedStatus, and two
 * constants give orderType values.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Order implements Parcelable {

    /**
     * Values for orderStatus. The names are upper case while the values mix case, so stored data
     * must hold the value, not the name.
     */
    public interface OrderStatus {
        String ACTIVE = "Active"; //有效
        String EXPIRED = "Expired";//無效
        String PAID = "Paid";
        String SUSPENDED = "Suspended";
        String RENEW_PENDING = "RenewPending";
        String RENEW_FAILED = "RenewFailed";
        String PAYING = "Paying";
    }

    /**
     * Codes for paymentChannelCode. Several constant names differ from the strings they hold, so
     * storing or matching a channel must use the string value.
     */
    public interface PaymentChannelCodeType {
        String TAIWAN_STAR = "TStar_Activation";
        String APTG_ACTIVATION = "APTG_Activation";
        String INDIHOME_CHARGE = "IndiHome_Charge";
        String NORDERIA_CHARGE = "NordeRia_Charge";
        String INDIHOME_HARDBUNDLE = "IndiHome_Hardbundling";
        String INDIHOME_IPCHECK = "IndiHome_IPcheck";
        String INDIHOME_PROVISION = "IndiHome_Provision";
        String KET_PARTNER_INDIHOME = "IndiHome";
        String KET_PARTNER_FIRSTMEDIA = "FirstMedia";
        String Adyen = "Adyen";
        String FoxConn = "FoxConn";
        String FoxConn_GT = "FoxConn_GT";
        String FoxConn_Activation = "FoxConn_Activation";
        String LINE_PAY = "LinePay";
        String SoNetMicro = "So-net-micro";
        String Apple_IAP = "Apple_IAP";
        String AllPay = "AllPay";

        String FIRSTMEDIA_GT = "FirstMedia_GT";
        String FIRSTMEDIA_ACTIVATION = "FirstMedia_Activation";

        String PAYMENT_CHANNEL_CODE_TOPMSO_GT = "TopMSO_GT";
        String PAYMENT_CHANNEL_CODE_TOPMSO_ACTIVATION = "TopMSO_Activation";
    }

    /**
     * Upper-case values, unlike OrderStatus.SUSPENDED whose value is "Suspended". The two sets
     * belong to different fields.
     */
    public interface SuspendedStatus {
        String NONE = "NONE";
        String SUSPENDED = "SUSPENDED";
    }

    public static final String ORDER_TYPE_SINGLE_MONTH = "SVOD_No_AutoRenew"; //單月
    public static final String ORDER_TYPE_AUTO_RENEW = "SVOD_Auto_Renew"; //自動續訂

    /**
     * The only field with an explicit JSON key. writeToParcel and the Parcel constructor leave it
     * out, so it is null after a parcel round trip.
     */
    @SerializedName("billing")
    public Billing billing;
    public String cancelDate; //(訂閱型) 取消訂貨日期
    /**
     * A primitive, so both Gson and the no-arg constructor leave it false when no value is given.
     */
    public boolean cancelOrder; //(訂閱型) 是否取消訂閱

    public Invoice invoice;
    public String listPrice;
    public String orderDate;
    public String orderEndDate;
    public String orderId;
    public String orderPrice;
    public String currencyCode;
    public String orderStartDate;//(訂閱型)訂閱開始日
    public String orderStatus;
    public String orderType;
    public String productDescEng;
    public String productDescLocal;
    public String productNameEng;
    public String productNameLocal;
    public String productTitleEng;
    public String productTitleLocal;
    public String promotionCode;
    public String promotionName;
    public String promotionNameEng;
    public String renew_duration;
    public String ticketId;
    public String videoId;
    public String videoTitleEng;
    public String videoTitleLocal;
    public String paymentChannelCode;//付款管道代碼
    public String suspendedStatus; // "NONE"/"SUSPENDED"
    public String svodPricePlanId;//SVOD Plan Id
    public String sharedCode;

    public Order() {
    }

    /**
     * Concatenates every field, printing billing and invoice through their own toString. A null
     * field prints as null.
     */
    @Override
    public String toString() {
        return "Order{" +
                "billing=" + billing +
                ", cancelDate='" + cancelDate + '\'' +
                ", cancelOrder=" + cancelOrder +
                ", invoice=" + invoice +
                ", listPrice='" + listPrice + '\'' +
                ", orderDate='" + orderDate + '\'' +
                ", orderEndDate='" + orderEndDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderPrice='" + orderPrice + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", orderStartDate='" + orderStartDate + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderType='" + orderType + '\'' +
                ", productDescEng='" + productDescEng + '\'' +
                ", productDescLocal='" + productDescLocal + '\'' +
                ", productNameEng='" + productNameEng + '\'' +
                ", productNameLocal='" + productNameLocal + '\'' +
                ", productTitleEng='" + productTitleEng + '\'' +
                ", productTitleLocal='" + productTitleLocal + '\'' +
                ", promotionCode='" + promotionCode + '\'' +
                ", promotionName='" + promotionName + '\'' +
                ", promotionNameEng='" + promotionNameEng + '\'' +
                ", renew_duration='" + renew_duration + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoTitleEng='" + videoTitleEng + '\'' +
                ", videoTitleLocal='" + videoTitleLocal + '\'' +
                ", paymentChannelCode='" + paymentChannelCode + '\'' +
                ", suspendedStatus='" + suspendedStatus + '\'' +
                ", svodPricePlanId='" + svodPricePlanId + '\'' +
                ", sharedCode='" + sharedCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancelDate);
        // cancelOrder goes out as one byte, 1 for true. The constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.cancelOrder ? (byte) 1 : (byte) 0);
        // writeParcelable records the Invoice class name before its fields. A null invoice writes
        // only a null marker and reads back as null.
        dest.writeParcelable(this.invoice, flags);
        dest.writeString(this.listPrice);
        dest.writeString(this.orderDate);
        dest.writeString(this.orderEndDate);
        dest.writeString(this.orderId);
        dest.writeString(this.orderPrice);
        dest.writeString(this.currencyCode);
        dest.writeString(this.orderStartDate);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderType);
        dest.writeString(this.productDescEng);
        dest.writeString(this.productDescLocal);
        dest.writeString(this.productNameEng);
        dest.writeString(this.productNameLocal);
        dest.writeString(this.productTitleEng);
        dest.writeString(this.productTitleLocal);
        dest.writeString(this.promotionCode);
        dest.writeString(this.promotionName);
        dest.writeString(this.promotionNameEng);
        dest.writeString(this.renew_duration);
        dest.writeString(this.ticketId);
        dest.writeString(this.videoId);
        dest.writeString(this.videoTitleEng);
        dest.writeString(this.videoTitleLocal);
        dest.writeString(this.paymentChannelCode);
        dest.writeString(this.suspendedStatus);
        dest.writeString(this.svodPricePlanId);
        dest.writeString(this.sharedCode);
    }

    /**
     * Every read mirrors writeToParcel position by position: 28 strings, one byte and one nested
     * Invoice, with billing absent from both sides.
     */
    public Order(Parcel in) {
        this.cancelDate = in.readString();
        this.cancelOrder = in.readByte() != 0;
        // Invoice's class loader lets readParcelable resolve the class named in the parcel. This
        // read must stay third, where the write put it.
        this.invoice = in.readParcelable(Invoice.class.getClassLoader());
        this.listPrice = in.readString();
        this.orderDate = in.readString();
        this.orderEndDate = in.readString();
        this.orderId = in.readString();
        this.orderPrice = in.readString();
        this.currencyCode = in.readString();
        this.orderStartDate = in.readString();
        this.orderStatus = in.readString();
        this.orderType = in.readString();
        this.productDescEng = in.readString();
        this.productDescLocal = in.readString();
        this.productNameEng = in.readString();
        this.productNameLocal = in.readString();
        this.productTitleEng = in.readString();
        this.productTitleLocal = in.readString();
        this.promotionCode = in.readString();
        this.promotionName = in.readString();
        this.promotionNameEng = in.readString();
        this.renew_duration = in.readString();
        this.ticketId = in.readString();
        this.videoId = in.readString();
        this.videoTitleEng = in.readString();
        this.videoTitleLocal = in.readString();
        this.paymentChannelCode = in.readString();
        this.suspendedStatus = in.readString();
        this.svodPricePlanId = in.readString();
        this.sharedCode = in.readString();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
