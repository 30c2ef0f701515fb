package com.zennolor.psn.android.hmdect.middle;

/**
 * progress 
 * 
 * <pre>
 * - This interface is used for transfered.
 * </pre>
 * 
 */
public interface Progress {
    /**
     * <pre>
     * - get progress value.
     * </pre>
     * 
     * @return progress value
     */
    public int getProgress();

    /**
     * <pre>
     * - get progress total.
     * </pre>
     * 
     * @return progress total
     */
    public int getTotal();

}
