/*
 * Holds a product's code, name, current and original unit price, current and original quantity,
 * unit, image path, and a reference to its CCategory. The copy constructor duplicates another
 * product field by field, keeping the same category object, and toString formats name, quantity
 * and line total for display.
 */
package project.com.model;

import java.io.Serializable;

public class CProducts implements Serializable {
    /**
     * The copy's quantity is taken from the source's original quantity rather than its current
     * one, so the copy starts at the original amount; Dm points to the same CCategory object as
     * the source.
     */
    public CProducts(CProducts cpyOne) {
        this.maSP = cpyOne.getMaSP();
        this.name = cpyOne.getName();
        this.unitPrice = cpyOne.getUnitPrice();
        this.oriUniPrice =cpyOne.getOriUniPrice();
        this.quantity = cpyOne.getOriQuantity();
        this.Dm = cpyOne.getDm();
        this.imgPath = cpyOne.getImgPath();
        this.oriQuantity=cpyOne.getOriQuantity();
        this.unit=cpyOne.getUnit();
    }

    private String maSP;
    private String name;
    private double unitPrice;
    private double oriUniPrice;
    private double quantity;
    private CCategory Dm;
    private String imgPath;
    private String unit;
    private double oriQuantity;

    /**
     * oriQuantity and unit come last among the parameters, after imgPath, in a different order
     * from the field declarations.
     */
    public CProducts(String maSP, String name, double unitPrice, double oriUniPrice, double quantity, CCategory dm, String imgPath, double oriQuantity,String unit) {
        this.maSP = maSP;
        this.name = name;
        this.unitPrice = unitPrice;
        this.oriUniPrice = oriUniPrice;
        this.quantity = quantity;
        this.oriQuantity=oriQuantity;
        Dm = dm;
        this.imgPath = imgPath;
        this.unit=unit;
    }

    public CProducts() {

    }

    public String getMaSP() {
        return maSP;
    }

    public void setMaSP(String maSP) {
        this.maSP = maSP;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getOriUniPrice() {
        return oriUniPrice;
    }

    public void setOriUniPrice(double oriUniPrice) {
        this.oriUniPrice = oriUniPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public CCategory getDm() {
        return Dm;
    }

    public void setDm(CCategory dm) {
        Dm = dm;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    /**
     * Pads with fixed spaces and ends with quantity times unit price, so 4 units at 2.5 show 4.0
     * and 10.0 after the name.
     */
    public String toString() {
        return name + "            " + Double.toString(quantity) + "          " + Double.toString(quantity * unitPrice);

    }

    public double getOriQuantity() {
        return oriQuantity;
    }

    public void setOriQuantity(double oriQuantity) {
        this.oriQuantity = oriQuantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
