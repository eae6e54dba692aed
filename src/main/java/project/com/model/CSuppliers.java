/*
 * Declares only a private static list of CPeople records.
 */
package project.com.model;

import java.util.ArrayList;

public class CSuppliers {
    private static ArrayList<CPeople> supList;
}
