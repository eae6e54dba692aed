/*
 * Holds process-wide values in static fields: fixed integer codes, and mutable settings such as
 * currency, weight unit, owner and store details, revenue figures, and restore and storage flags.
 * Most of these are read and written through static getters and setters. The values live only in
 * memory, so they start at the defaults below each time the class loads, and other code must set
 * them again. ProductAdapter reads currency and weightU when it builds its price and quantity
 * text.
 */
package duy.com.cons;

public class Cons {
    /**
     * Each of these integer codes differs from every other public code in this class, so a code
     * that comes back can be matched to a single constant.
     */
    public static final int GET_PRODUCT = 10;
    public static final int GET_PRODUCT_TC = 11;
    public static final int GET_KH = 20;
    public static final int GET_KH_TC = 21;
    public static final int GET_NCC = 99;
    public static final int NCC_TC = 991;
    public static final int THEM_DANH_MUC_TC = 31;
    public static final int THEM_HANG_MOI_TC = 41;
    public static final int THEM_NGUOI_TC = 51;

    public static final int CHI_TIET = 100;
    public static final int SUA = 101;
    public static final int CHI_TIET_HANG = 200;
    public static final int CHI_TIET_HANG_RT = 201;
    public static final int SUA_DON_GIA = 62;
    public static final int SUA_DON_TC = 63;
    public static final int SUA_THEM_HANG = 60;
    public static final int SUA_THEM_HANG_TC = 61;
    public static final int SUA_RT = 1010;
    public static final int CHI_TIET_RT = 1000;


    /**
     * Empty by default, so until they are set, price rows show no currency and quantity rows show
     * no unit.
     */
    private static String currency = "";
    private static String weightU = "";
    private static String yourName = "";
    private static String yourPhone = "";
    private static String yourStoreName = "";
    private static String yourStoreEmail = "";
    /**
     * Both revenue totals start at zero and change only through their setters.
     */
    private static double doanhThu = 0;
    private static double doanhThuTruoc = 0;
    //báo phải khôi phục hay không, mặc định 0 nghĩa là không
    private static int restoreOrNot = 0;
    private static int restored = 0;
    private static int sdCard = 0;
    private static int dropBox = 0;


    //drop box
    private static String DrbxKEY = "YOUR_DROPBOX_APP_KEY";
    private static String DrbxSECRET = "YOUR_DROPBOX_APP_SECRET";

    public static String getDrbxKEY() {
        return DrbxKEY;
    }

    public static String getDrbxSECRET() {
        return DrbxSECRET;
    }

    /**
     * Private codes 1 to 5, reachable only through getters. None of them equals any public code
     * above.
     */
    private static int CUS_ACTI_SIGNAL = 1,
            SUP_ACTI_SIGNAL = 2,
            THEM_DANH_MUC = 3,
            THEM_HANG_MOI = 4,
            THEM_NGUOI = 5;

    public static int getCUS_ACTI_SIGNAL() {
        return CUS_ACTI_SIGNAL;
    }

    public static int getSUP_ACTI_SIGNAL() {
        return SUP_ACTI_SIGNAL;
    }

    public static int getTHEM_DANH_MUC() {
        return THEM_DANH_MUC;
    }

    public static int getTHEM_HANG_MOI() {
        return THEM_HANG_MOI;
    }

    /**
     * Returns the public THEM_DANH_MUC_TC (31), not the private THEM_DANH_MUC (3) that
     * getTHEM_DANH_MUC returns.
     */
    public static int getThemDanhMucTc() {
        return THEM_DANH_MUC_TC;
    }

    public static int getTHEM_NGUOI() {
        return THEM_NGUOI;
    }

    public static String getCurrency() {
        return currency;
    }

    public static void setCurrency(String currency) {
        Cons.currency = currency;
    }

    public static String getWeightU() {
        return weightU;
    }

    public static void setWeightU(String weightU) {
        Cons.weightU = weightU;
    }

    public static String getYourName() {
        return yourName;
    }

    public static void setYourName(String yourName) {
        Cons.yourName = yourName;
    }

    public static String getYourPhone() {
        return yourPhone;
    }

    public static void setYourPhone(String yourPhone) {
        Cons.yourPhone = yourPhone;
    }

    public static String getYourStoreName() {
        return yourStoreName;
    }

    public static void setYourStoreName(String yourStoreName) {
        Cons.yourStoreName = yourStoreName;
    }

    public static String getYourStoreEmail() {
        return yourStoreEmail;
    }

    public static void setYourStoreEmail(String yourStoreEmail) {
        Cons.yourStoreEmail = yourStoreEmail;
    }

    public static double getDoanhThu() {
        return doanhThu;
    }

    public static void setDoanhThu(double doanhThu) {
        Cons.doanhThu = doanhThu;
    }

    public static double getDoanhThuTruoc() {
        return doanhThuTruoc;
    }

    public static void setDoanhThuTruoc(double doanhThuTruoc) {
        Cons.doanhThuTruoc = doanhThuTruoc;
    }

    public static int getRestoreOrNot() {
        return restoreOrNot;
    }

    public static void setRestoreOrNot(int restoreOrNot) {
        Cons.restoreOrNot = restoreOrNot;
    }

    public static int getRestored() {
        return restored;
    }

    public static void setRestored(int restored) {
        Cons.restored = restored;
    }

    public static int getSdCard() {
        return sdCard;
    }

    public static void setSdCard(int sdCard) {
        Cons.sdCard = sdCard;
    }

    public static int getDropBox() {
        return dropBox;
    }

    public static void setDropBox(int dropBox) {
        Cons.dropBox = dropBox;
    }

    /**
     * Public mutable fields with no accessors. Any class can change them directly; they start at 0
     * and at an empty string.
     */
    public static int RQ_TO_DB = 0;

    public static String ACCESS_TOKEN = "";
}
