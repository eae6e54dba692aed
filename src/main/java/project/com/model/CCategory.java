/*
 * Holds a category code and name with its own product list; add links each product back to this
 * category through setDm, and toString returns the name.
 */
package project.com.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CCategory implements Serializable {
    public CCategory(String maDM, String tenDm) {
        this.maDM = maDM;
        this.tenDm = tenDm;
        dsSp=new ArrayList<CProducts>();
    }

    private String maDM;
    private String tenDm;
    private ArrayList<CProducts> dsSp;

    /**
     * Swaps the product at an index; unlike add, it does not call setDm, and a bad index throws
     * IndexOutOfBoundsException.
     */
    public void replace(int position, CProducts newSp){
        dsSp.set(position,newSp);
    }

    public void delete(int position) {
        dsSp.remove(position);
    }

    public void add(CProducts newSp) {
        dsSp.add(newSp);
        newSp.setDm(this);
    }

    /**
     * Compares codes ignoring case, so "sp01" matches a product coded "SP01".
     */
    public boolean containSp(String maSp) {
        for (CProducts p : dsSp) {
            if (p.getMaSP().equalsIgnoreCase(maSp)) return true;
        }
        return false;
    }

    public String getMaDM() {
        return maDM;
    }

    public void setMaDM(String maDM) {
        this.maDM = maDM;
    }

    public ArrayList<CProducts> getDsSp() {
        return dsSp;
    }

    public String toString(){
        return tenDm;
    }

    public String getTenDm() {
        return tenDm;
    }

    public void setTenDm(String tenDm) {
        this.tenDm = tenDm;
    }
}
