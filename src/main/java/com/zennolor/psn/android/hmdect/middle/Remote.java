/*
 * Declares the vocabulary of remote-device events as nested enums, each pairing an int code with a
 * text label. Every enum offers fromInt, which scans values() in declaration order and returns the
 * constant whose code matches, or throws IllegalArgumentException when none does. An implementer
 * of Remote reports its category through getEventType and a list through getStateList. State is an
 * empty marker shared by the state enums and VoiceMailStateImpl, so they can be handled as one
 * type; DTMFState and MessageState do not implement it. Several enums also carry accessors for
 * per-event detail such as progress, caller data or handset numbers.
 */
package com.zennolor.psn.android.hmdect.middle;

import android.util.SparseArray;

import java.util.List;

/**
 * Implementers expose one event category together with a list of associated entries.
 */
public interface Remote {
    EventType getEventType();

    /**
     * Raw List, so callers must cast each element themselves; the marker State is the common type
     * of most candidates.
     */
    List getStateList();

    /**
     * Codes run from 0 to 9 without gaps, so fromInt accepts exactly that range.
     */
    static enum EventType {
        // handset
        HEADSET_REGISTRATION(0, "handset registration"),
        // line
        LINE_STATE(1, "request unregister handset"),
        // talk
        TALK_STATE(2, ""),
        // caller
        CALLER_STATE(3, ""),
        // outgoing
        OUTGOING_STATE(4, ""),
        // call waiting
        CALL_WAITING_STATE(5, ""),
        // datatransfer
        DATA_STATE(6, ""),
        // tam
        TAM_STATE(7, ""),
        // vm
        VM_STATE(8, ""),
        // unit
        UNIT_STATE(9, "");

        /**
         * Protected in an enum gives package-level access, so other classes in this package can
         * read the code directly without going through fromInt.
         */
        protected final int mValue;
        private final String mStringValue;

        EventType(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Linear search over the ten constants. For example, fromInt(7) returns TAM_STATE, while
         * fromInt(10) or fromInt(-1) throws IllegalArgumentException with the value in the
         * message.
         */
        public static EventType fromInt(int value) {
            for (EventType status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }
    };

    /**
     * Has no methods; it only groups the state enums under one type.
     */
    static interface State {
        // Tag
    };

    /**
     * DataState
     * 
     * <pre>
     * - contain Event [TRANSFER_PROGRESS/TRANSFER_ERROR/TRANSFER_END]
     * </pre>
     */
    static enum DataState implements State, Progress {
        // transfer progress
        TRANSFER_PROGRESS(0, "transfer progress"),
        // transfer error
        TRANSFER_ERROR(1, "transfer error"),
        // transfer error file access
        TRANSFER_ERROR_FILE_ACCESS(2, "transfer error file access"),
        // notify send count
        TRANSFER_SEND_COUNT(3, "notifiy send count"),
        // transfer end
        TRANSFER_END(4, "transfer end"),
        // transfer firmware start
        TRANSFER_FIRMWARE_START(5, "transfer firmware start");

        /**
         * Codes 0 to 5 follow declaration order, so each code maps to exactly one constant.
         */
        protected final int mValue;
        private final String mStringValue;

        DataState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Same lookup as EventType.fromInt over six constants. For example, 4 gives TRANSFER_END
         * and 6 throws.
         */
        public static DataState fromInt(int value) {
            for (DataState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        public int getErrorCode() {
            return 0;
        }

        public int getSendCount() {
            return 0;
        }

        /**
         * Implements Progress, so a DataState can be passed wherever a Progress is expected.
         */
        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public int getTotal() {
            return 0;
        }

        /**
         * DataType
         */
        public static enum DataType {
            // phone book contacts
            PHONE_BOOK_CONTACTS(0, "phone book contacts"),
            // phone book photo
            PHONE_BOOK_PHOTO(1, "phone book photo"),
            // all
            PHONE_BOOK_ALL(2, "notifiy send count");

            /**
             * Codes 0 to 2 cover contacts, photos and both together.
             */
            protected final int mValue;
            private final String mStringValue;

            DataType(int value, String stringValue) {
                mValue = value;
                mStringValue = stringValue;
            }

            /**
             * Three constants, so any value outside 0 to 2 throws IllegalArgumentException.
             */
            public static DataType fromInt(int value) {
                for (DataType status : values()) {
                    if (status.mValue == value) {
                        return status;
                    }
                }
                throw new IllegalArgumentException("value not found [" + value + "]");
            }
        }
    }

    /**
     * HandsetRegistrationState HandsetRegistrationState
     * 
     * <pre>
     * - contain Event[HEADSET_REGISTRATION]
     * </pre>
     */
    static enum HandsetRegistrationState implements State {
        // notify handset list
        NOTITY_HANDSET_LIST(0, "notify handset list"),
        // request unregister handset
        REQUEST_UNREGISTER_HANDSET(1, "request unregister handset");

        /**
         * Codes 0 and 1; fromInt(2) already throws.
         */
        protected final int mValue;
        private final String mStringValue;

        HandsetRegistrationState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        public static HandsetRegistrationState fromInt(int value) {
            for (HandsetRegistrationState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        public int getInternalNumber() {
            return 0;
        }

        /**
         * Creates a new empty SparseArray on each call, so callers never share one instance.
         */
        public SparseArray<String> getInternalArray() {
            return new SparseArray<String>();
        }
    }

    /**
     * Some of these constant names repeat names used in CallerState and OutgoingState. Because
     * they live in separate enums, they are distinct values that must be converted explicitly.
     */
    static enum LineState implements State {
        // idle
        PSTN_STATE(0, "idle"),
        // talk
        T_STATE(1, "talk"),
        // CALLER_ID
        CALLER_ID(2, "outside call"),
        // READ_CID
        READ_CID(3, "hold"),
        // RETRIEVE_CID
        RETRIEVE_CID(4, "tam"),
        // OUTGOING_NUM
        OUTGOING_NUM(5, "tam"),
        // END_DIALING
        END_DIALING(6, "tam"),
        // CALL_WAITING
        CALL_WAITING(7, "tam");

        protected final int mValue;
        private final String mStringValue;

        LineState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Accepts codes 0 to 7; anything else throws IllegalArgumentException.
         */
        public static LineState fromInt(int value) {
            for (LineState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }
    }

    /**
     * DTMFState DTMFState
     * 
     * <pre>
     * - contain Event [DTMF_OK/DTMF_NG]
     * </pre>
     */
    static enum DTMFState {
        // OK
        DTMF_OK(0, "OK"),
        // NG
        DTMF_NG(1, "NG");

        /**
         * DTMFState does not implement State, so it is not part of the State marker type.
         */
        protected final int mValue;
        private final String mStringValue;

        DTMFState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Two constants: 0 gives DTMF_OK and 1 gives DTMF_NG.
         */
        public static DTMFState fromInt(int value) {
            for (DTMFState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }
    }

    /**
     * MessageState MessageState
     * 
     * <pre>
     * - contain Event [MESSAGE_OK/MESSAGE_NG/MESSAGE_TO/MESSAGE_BUSY/MESSAGE_FORBIDDEN]
     * </pre>
     */
    static enum MessageState {
        // OK
        MESSAGE_OK(0, "OK"),
        // NG
        MESSAGE_NG(1, "NG"),
        // TO
        MESSAGE_TO(2, "TO"),
        // BUSY
        MESSAGE_BUSY(3, "BUSY"),
        // FORBIDDEN
        MESSAGE_FORBIDDEN(4, "FORBIDDEN");

        /**
         * MessageState also stands outside State and is used as a plain result code.
         */
        protected final int mValue;
        private final String mStringValue;

        MessageState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Five constants with codes 0 to 4; for example, fromInt(3) returns MESSAGE_BUSY.
         */
        public static MessageState fromInt(int value) {
            for (MessageState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }
    }

    /**
     * TalkState TalkState
     */
    static enum TalkState implements State {
        // pstn
        PSTN(0, "pstn"),
        // int
        INT(1, "int"),
        // conf
        CONF(2, "conf");

        /**
         * Codes 0 to 2 cover pstn, int and conf talk modes.
         */
        protected final int mValue;
        private final String mStringValue;

        TalkState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        public static TalkState fromInt(int value) {
            for (TalkState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        /**
         * Each talk mode carries accessors for the handset number, hold status and ownership.
         */
        public int getHandsetIntNum() {
            return 0;
        }

        public boolean hasHold() {
            return false;
        }

        public boolean isOwner() {
            return false;
        }
    }

    /**
     * PstnState PstnState
     */
    static enum PstnState implements State {
        // idle
        IDLE(0, "idle"),
        // talk
        TALK(1, "talk"),
        // outside call
        INCOM(2, "outside call"),
        // hold
        HOLD(3, "hold"),
        // tam
        TAM(4, "tam");

        /**
         * Codes 0 to 4 in declaration order.
         */
        protected final int mValue;
        private final String mStringValue;

        PstnState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * For example, fromInt(2) returns INCOM and fromInt(5) throws.
         */
        public static PstnState fromInt(int value) {
            for (PstnState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }
    }

    /**
     * Only two codes: 0 for an outgoing number and 1 for end of dialing.
     */
    static enum OutgoingState implements State {
        // outgoing number
        OUTGOING_NUM(0, ""),
        // end dialing
        END_DIALING(1, "");

        protected final int mValue;
        private final String mStringValue;

        OutgoingState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        public static OutgoingState fromInt(int value) {
            for (OutgoingState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        /**
         * The dialled number is exposed as a String, so an absent number comes back as null rather
         * than as an empty value.
         */
        public String getOutgoingNumber() {
            return null;
        }
    }

    /**
     * CallerState CallerState
     */
    static enum CallerState implements State {
        // caller info
        CALLER_INFO(0, ""),
        // already read cid
        ALREADY_READ_CID(1, ""),
        // cid retrieve
        CID_RETRIEVE(2, ""),
        // call waiting
        CALL_WAITING(3, "");

        /**
         * Codes 0 to 3 in declaration order.
         */
        protected final int mValue;
        private final String mStringValue;

        CallerState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        public static CallerState fromInt(int value) {
            for (CallerState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        /**
         * Ring, reminder and block flags plus caller data are read separately from the constant.
         */
        public boolean needRing() {
            return false;
        }

        public boolean isReminder() {
            return false;
        }

        public boolean isBlocked() {
            return false;
        }

        public CallerId getCallerId() {
            return null;
        }
    }

    /**
     * Implements both State and Message, so it can appear in a state list and also be handled as a
     * message.
     */
    static enum TamState implements State, Message {
        // message waiting
        MESSAGE_WAITING(0, "message waiting"),
        // message num
        MESSAGE_NUM(1, "message num"),
        // message end
        MESSAGE_END(2, "message end"),
        // message res
        MESSAGE_RES(3, "message res"),
        // message memory full
        MESSAGE_MEMORY_FULL(4, "message memory full");

        protected final int mValue;
        private final String mStringValue;

        TamState(int value, String stringValue) {
            mValue = value;
            mStringValue = stringValue;
        }

        /**
         * Codes 0 to 4; for example, fromInt(4) returns MESSAGE_MEMORY_FULL.
         */
        public static TamState fromInt(int value) {
            for (TamState status : values()) {
                if (status.mValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("value not found [" + value + "]");
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public int getTotal() {
            return 0;
        }

        /**
         * The index and command accessors sit beside the Message methods but are not declared on
         * Message, so callers need the TamState type to reach them.
         */
        public int getIndex() {
            return 0;
        }

        @Override
        public boolean isMessageWaiting() {
            return false;
        }

        public Command getCommand() {
            return null;
        }

        /**
         * Command Command
         */
        public static enum Command {
            // answer_on
            ANSWER_ON(0, "answer_on"),
            // answer_off
            ANSWER_OFF(1, "answer_off"),
            // all_erase
            ALL_ERASE(2, "all_erase"),
            // erase
            ERASE(3, "erase");

            /**
             * Codes 0 to 3 for answer on, answer off, erase all and erase one.
             */
            protected final int mValue;
            private final String mStringValue;

            Command(int value, String stringValue) {
                mValue = value;
                mStringValue = stringValue;
            }

            /**
             * Same lookup pattern; any value outside 0 to 3 throws.
             */
            public static Command fromInt(int value) {
                for (Command status : values()) {
                    if (status.mValue == value) {
                        return status;
                    }
                }
                throw new IllegalArgumentException("value not found [" + value + "]");
            }
        }
    }

    /**
     * A separate interface type for voice mail, kept apart from State and Message.
     */
    static interface VoiceMailState {}

    /**
     * The only class in Remote and the only State that is not an enum. It is final, so no subclass
     * can change its behaviour.
     */
    final static class VoiceMailStateImpl implements VoiceMailState, State, Message {
        /**
         * Private, so only code inside Remote can create instances.
         */
        private VoiceMailStateImpl(boolean messageWaiting, int progress, int total) {}

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public int getTotal() {
            return 0;
        }

        @Override
        public boolean isMessageWaiting() {
            return false;
        }
    }
}
