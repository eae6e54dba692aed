/*
 * Holds one logged transaction: product name, quantity, total price, a time-stamp string, a phone
 * number and a boolean flag stored as nhapXuat. The product-based constructor computes the total
 * and stamps the current time, and toString gives a tab-separated line.
 */
package project.com.model;

import java.io.Serializable;

public class CLog implements Serializable{
    private String sanPham;
    private double soLuong;
    private double tongGia;
    private String date;
    private String sdt;
    private boolean nhapXuat;

    public CLog() {
    }

    /**
     * Takes name and quantity from the product; the total is quantity times unit price, so 3 × 2.5
     * gives 7.5.
     */
    public CLog(CProducts cpLog, String sdt, boolean nx){
        this.sanPham = cpLog.getName();
        this.soLuong = cpLog.getQuantity();
        this.tongGia = (cpLog.getQuantity())*(cpLog.getUnitPrice());
        // The date is the current epoch milliseconds as text, which Relationship_Nhap uses to
        // match Log rows when deleting.
        Long ts = System.currentTimeMillis();
        date = Long.toString(ts);
        this.sdt = sdt;
        nhapXuat = nx;
    }

    public CLog(String sanPham, double soLuong, double tongGia, String date, String sdt, boolean nx){
        this.sanPham = sanPham;
        this.soLuong = soLuong;
        this.tongGia = tongGia;
        this.date = date;
        this.sdt = sdt;
        nhapXuat = nx;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSanPham() {
        return sanPham;
    }

    public void setSanPham(String sanPham) {
        this.sanPham = sanPham;
    }

    public double getSoLuong() {
        return soLuong;
    }

    public boolean isNhapXuat() {
        return nhapXuat;
    }

    public void setNhapXuat(boolean nhapXuat) {
        this.nhapXuat = nhapXuat;
    }

    public void setSoLuong(double soLuong) {
        this.soLuong = soLuong;
    }

    public double getTongGia() {
        return tongGia;
    }

    public void setTongGia(double tongGia) {
        this.tongGia = tongGia;
    }

    public String getSdt() {
        return sdt;
    }

    public void setSdt(String sdt) {
        this.sdt = sdt;
    }
    @Override
    public String toString(){
        // With quantity 0 the middle column is blank, so a log for "Rice" totalling 50 prints
        // "Rice", an empty field, then 50.0, separated by tabs.
        return sanPham+"\t"+(soLuong==0?"":(soLuong+""))+"\t"+tongGia;
    }
}
