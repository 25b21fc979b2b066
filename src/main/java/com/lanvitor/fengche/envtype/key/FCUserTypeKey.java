/*
 * Two int codes, 0 and 1, telling the two app editions apart.
 */
package com.lanvitor.fengche.envtype.key;

public interface FCUserTypeKey {
    /**
     * DFC版int类型
     */
    int VERSION_DFC_INT = 0;
    /**
     * DFB版int类型
     */
    int VERSION_DFB_INT = 1;
}
