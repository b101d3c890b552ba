package com.branoza.models;

/**
 * The data number and the two record ids a band read or delete command asks for. All start at 0.
 */
public class GetData extends SendData {

    private int dataNum;
    private int id1;
    private int id2;

    public int getDataNum() {
        return dataNum;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public int getId1() {
        return id1;
    }

    public void setId1(int id1) {
        this.id1 = id1;
    }

    public int getId2() {
        return id2;
    }

    public void setId2(int id2) {
        this.id2 = id2;
    }
}
