/*
 * Maps the SIM's MCC-MNC code to an operator label and checks such labels.
 */
package com.geetest.onelogin.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.geetest.onelogin.bean.OperatorConfig;

public class OperatorUtils {
    /** The SIM's operator (MCC-MNC) as CM, CU, CT, or "". */
    public static OperatorConfig getSimInfo(Context context) {
        // String.valueOf turns a null operator into the text null, which matches no pattern and so
        // gives the empty label.
        String sim = String.valueOf(context.getSystemService(TelephonyManager.class).getSimOperator());
        OperatorConfig info = new OperatorConfig();
        // Example: 46001 matches 4600[16] and gives CU, 46011 gives CT, and a code matching none
        // gives "".
        info.setOperator(sim.matches("4600[027]") ? "CM" : sim.matches("4600[16]") ? "CU" : sim.matches("4600[35]|46011") ? "CT" : "");
        return info;
    }

    /**
     * The empty label getSimInfo gives for an unknown SIM is not valid.
     */
    public static boolean isValidOperator(String operator) {
        return "CM".equals(operator) || "CU".equals(operator) || "CT".equals(operator);
    }
}
