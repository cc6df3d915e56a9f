/*
 * Plain holder for four string values jcbg_1 to jcbg_4, each with a getter and setter that store
 * and return it unchanged.
 */
package com.welrolia.tsdpfcommittest.bean;

public class UserBean {
    /**
     * All four fields stay null until their setter is called; nothing checks the values.
     */
    private String jcbg_1;
    private String jcbg_2;
    private String jcbg_3;
    private String jcbg_4;

    public String getJcbg_1() {
        return jcbg_1;
    }

    public void setJcbg_1(String jcbg_1) {
        this.jcbg_1 = jcbg_1;
    }

    public String getJcbg_2() {
        return jcbg_2;
    }

    public void setJcbg_2(String jcbg_2) {
        this.jcbg_2 = jcbg_2;
    }

    public String getJcbg_3() {
        return jcbg_3;
    }

    public void setJcbg_3(String jcbg_3) {
        this.jcbg_3 = jcbg_3;
    }

    public String getJcbg_4() {
        return jcbg_4;
    }

    public void setJcbg_4(String jcbg_4) {
        this.jcbg_4 = jcbg_4;
    }
}
