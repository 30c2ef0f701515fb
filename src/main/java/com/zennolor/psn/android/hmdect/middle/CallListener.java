package com.zennolor.psn.android.hmdect.middle;

/**
 * Interface for callback from MAC Layer when including Call related events.
 */
public interface CallListener {
    /**
     * Send EVENT.
     *
     * @param event
     *            Event param.
     * @param reasonCode
     *            Integer param.
     * @param reasonCode2
     *            Integer param.
     * @param reasonStr
     *            String param.
     * @param remoteDisplayName
     *            String param.
     */
    void sendEvent2(CALL_EVENT_2 event, int reasonCode, int reasonCode2,
            String reasonStr, String remoteDisplayName);

}
