/*
 * Carries one delivery bill's values as a Serializable bean. Six of the string getters replace a
 * null field with a default and store it, so reading can change the object: after the first call
 * the field is no longer null. The long and int fields have no such defaults and stay 0 until set.
 */
package com.lorvato.xfsapp.model;

import java.io.Serializable;

public class DeliveryInfo implements Serializable{
    private String billId;
    private long billDate;
    private int customerId;
    private int saleCompanyId;
    private String carMessage;
    private int dispvehId;
    /**
     * A plain int with no default logic; this class does not interpret its values.
     */
    private int status;

    /**
     * Fills a null name with an empty string and writes it back to the field. A later
     * setSaleCompanyName(null) makes the next call fill it again.
     */
    public String getSaleCompanyName() {
        if (saleCompanyName == null)
            saleCompanyName = "";
        return saleCompanyName;
    }

    public void setSaleCompanyName(String saleCompanyName) {
        this.saleCompanyName = saleCompanyName;
    }

    private String saleCompanyName;
    private String driverPhone;
    private String driverName;

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public long getBillDate() {
        return billDate;
    }

    public void setBillDate(long billDate) {
        this.billDate = billDate;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getSaleCompanyId() {
        return saleCompanyId;
    }

    public void setSaleCompanyId(int saleCompanyId) {
        this.saleCompanyId = saleCompanyId;
    }

    public String getCarMessage() {
        // The car message, driver phone and driver name getters default to the placeholder "无"
        // instead of "". A null field is therefore shown as that text rather than as a blank.
        if (carMessage == null)
            carMessage = "无";
        return carMessage;
    }

    public void setCarMessage(String carMessage) {
        this.carMessage = carMessage;
    }

    public int getDispvehId() {
        return dispvehId;
    }

    public void setDispvehId(int dispvehId) {
        this.dispvehId = dispvehId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverPhone() {
        if (driverPhone == null)
            driverPhone = "无";
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverName() {
        if (driverName == null)
            driverName = "无";
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    /**
     * Each of these three fields gets "" from its getter when null, by the same store-on-read rule
     * as getSaleCompanyName.
     */
    private String customerName;
    private String renterDriverName;
    private String customerNumber;

    public String getRenterDriverName() {
        if (renterDriverName == null)
            renterDriverName = "";
        return renterDriverName;
    }

    public void setRenterDriverName(String renterDriverName) {
        this.renterDriverName = renterDriverName;
    }

    public String getCustomerName() {
        if (customerName == null)
            customerName = "";
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerNumber() {
        if (customerNumber == null)
            customerNumber = "";
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }
}
