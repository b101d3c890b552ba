/*
 * Pairs a previous-page number with a next-page number, and makes equality switch between the two
 * according to one static flag.
 */
package com.galridex.doctor.model;

public class SkipModel {

    private int previousPage;
    private int nextPage;

    public SkipModel(int previousPage, int nextPage) {
        this.previousPage = previousPage;
        this.nextPage = nextPage;
    }

    public int getPreviousPage() {
        return previousPage;
    }

    public void setPreviousPage(int previousPage) {
        this.previousPage = previousPage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    /**
     * Static, so one value is shared by every instance. Setting it changes how all later equals
     * calls compare: with the flag false, (1, 5) equals (1, 9); after setFlag(true), the same pair
     * differs because 5 is not 9.
     */
    private static boolean flag;

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        SkipModel.flag = flag;
    }

    // Compares by next page while the shared flag is set, otherwise by previous page
    @Override
    public boolean equals(Object obj) {
        if (flag)
            return ((SkipModel) obj).nextPage == this.nextPage;
        else
            return ((SkipModel) obj).previousPage == this.previousPage;
    }
}
