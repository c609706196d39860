/*
 * IsOrderData's only field, sdktype, matches the key in JSON entries such as {"sdktype":3}, so
 * Gson fills it by name.
 */
package com.jalbedor.lib.bean;

public class NewHttpResultBean {

    /** One entry of the rewarded-video waterfall that the server sends, read by Gson. */
    public static class IsOrderData {
        private int sdktype;

        public int getSdktype() {
            return sdktype;
        }

        public void setSdktype(int sdktype) {
            this.sdktype = sdktype;
        }
    }
}
