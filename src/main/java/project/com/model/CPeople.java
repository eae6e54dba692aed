/*
 * Holds a person's name, phone number, email, running total tongNo and list of CLog entries.
 * Relationship_Nhap reads and edits it and passes it between activities as a Serializable extra.
 */
package project.com.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CPeople implements Serializable{
	private String name;
    private String phone_num;	
    private String email;
    private double tongNo;
    private ArrayList<CLog> logList;

    /**
     * Sets only the total to 0; name, phone, email and logList stay null until set.
     */
    public CPeople(){
        this.tongNo=0;
    }

    public CPeople(String name, String phone_num, String email, double tongNo, ArrayList<CLog> logList) {
        this.name = name;
        this.phone_num = phone_num;
        this.email = email;
        this.tongNo = tongNo;
        this.logList = logList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public double getTongNo() {
        return tongNo;
    }

    public void setTongNo(double tongNo) {
        this.tongNo = tongNo;
    }

    public ArrayList<CLog> getLogList() {
        return logList;
    }

    public void setLogList(ArrayList<CLog> logList) {
        this.logList = logList;
    }
    @Override
    public String toString(){
    	// Falls back to the phone number when the name is empty; name must be non-null here.
    	return name.length()==0?phone_num:name;
    }
    
}
